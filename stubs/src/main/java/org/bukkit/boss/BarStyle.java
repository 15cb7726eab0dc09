// Stand-in for the Bukkit API (org.bukkit.boss.BarStyle), written for this project's tests and console; not Bukkit's code.
package org.bukkit.boss;

public enum BarStyle {
    SOLID
}
