// Stand-in for the Bukkit API (org.bukkit.attribute.Attribute), written for this project's tests and console; not Bukkit's code.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH
}
