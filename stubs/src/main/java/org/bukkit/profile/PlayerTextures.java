// Stand-in for the Bukkit API (org.bukkit.profile.PlayerTextures), written for this project's tests and console; not Bukkit's code.
package org.bukkit.profile;

import java.net.URL;

public class PlayerTextures {
    private URL skin;

    PlayerTextures() {
    }

    public URL getSkin() {
        return skin;
    }

    public void setSkin(URL skin) {
        this.skin = skin;
    }
}
