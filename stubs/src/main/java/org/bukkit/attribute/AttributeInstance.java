// Stand-in for the Bukkit API (org.bukkit.attribute.AttributeInstance), written for this project's tests and console; not Bukkit's code.
package org.bukkit.attribute;

/** An attribute's base value over its default; with no modifiers here, the value is the base. */
public class AttributeInstance {
    private final Attribute attribute;
    private final double defaultValue;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double defaultValue) {
        this.attribute = attribute;
        this.defaultValue = defaultValue;
        this.baseValue = defaultValue;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public void setBaseValue(double value) {
        baseValue = value;
    }

    public double getValue() {
        return baseValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }
}
