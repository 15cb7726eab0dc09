// Stand-in for the Bukkit API (org.bukkit.profile.PlayerProfile), written for this project's tests and console; not Bukkit's code.
package org.bukkit.profile;

import java.util.UUID;

/** A player's id, name and textures; getTextures hands out the same textures each time. */
public class PlayerProfile {
    private final UUID uniqueId;
    private final String name;
    private final PlayerTextures textures = new PlayerTextures();

    public PlayerProfile(UUID uniqueId, String name) {
        this.uniqueId = uniqueId;
        this.name = name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public PlayerTextures getTextures() {
        return textures;
    }
}
