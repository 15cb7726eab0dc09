// Stand-in for the Bukkit API (org.bukkit.attribute.Attributable), written for this project's tests and console; not Bukkit's code.
package org.bukkit.attribute;

public interface Attributable {
    AttributeInstance getAttribute(Attribute attribute);
}
