// Stand-in for the Bukkit API (org.bukkit.inventory.meta.SkullMeta), written for this project's tests and console; not Bukkit's code.
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.OfflinePlayer;

/** A player head's meta: the item meta plus the owning player, compared by UUID. */
public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    public boolean hasOwner() {
        return owner != null;
    }

    public OfflinePlayer getOwningPlayer() {
        return owner;
    }

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public SkullMeta clone() {
        return (SkullMeta) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(ownerId(), ((SkullMeta) o).ownerId());
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(ownerId());
    }

    @Override
    public String toString() {
        return super.toString() + (owner == null ? "" : " owner=" + owner.getName());
    }

    private Object ownerId() {
        return owner == null ? null : owner.getUniqueId();
    }
}
