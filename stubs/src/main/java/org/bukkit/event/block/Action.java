// Stand-in for the Bukkit API (org.bukkit.event.block.Action), written for this project's tests and console; not Bukkit's code.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_AIR, LEFT_CLICK_BLOCK, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
