// Part of the stand-in for the Bukkit API (host side), written for this project's tests and console; not Bukkit's code.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Something shown in the world: kind "particle" (name: the particle; data: its BlockData or null; viewer: the one
 * player it was shown to, else null), "sound" (name: the sound), "explosion" (name: BLOCK or the source entity's
 * type; data: the power) or "lightning". count is the particle count (1 otherwise).
 */
public record Effect(String kind, String name, Location location, Player viewer, int count, Object data) {
}
