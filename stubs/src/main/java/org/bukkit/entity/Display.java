// Stand-in for the Bukkit API (org.bukkit.entity.Display), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.util.Transformation;

public abstract class Display extends Entity {
    /**
     * Only FIXED here; Bukkit also has VERTICAL, HORIZONTAL and CENTER.
     */
    public enum Billboard {
        FIXED
    }

    private Billboard billboard = Billboard.FIXED;
    private int interpolationDuration, interpolationDelay;
    private Transformation transformation;

    protected Display(EntityType type) {
        super(type);
    }

    public void setBillboard(Billboard billboard) {
        this.billboard = billboard;
    }

    public void setInterpolationDuration(int duration) {
        interpolationDuration = duration;
    }

    public void setInterpolationDelay(int ticks) {
        interpolationDelay = ticks;
    }

    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }
}
