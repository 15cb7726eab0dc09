// Stand-in for the Bukkit API (org.bukkit.inventory.meta.ItemMeta), written for this project's tests and console; not Bukkit's code.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.inventory.meta.components.CustomModelDataComponent;

/**
 * Display name, lore, unbreakable and custom model data: the number, and the component whose strings it carries.
 * The number is the component's first value: setting it replaces the component, strings too.
 * A meta with none of them set is empty, and an ItemStack given an empty meta keeps none.
 */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private boolean unbreakable;
    private Integer customModelData;
    private List<String> modelStrings;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    /** The name, or "" when none is set. */
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    /** null clears the name. */
    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasLore() {
        return lore != null;
    }

    /** A copy of the lore, or null when there is none. */
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    public int getCustomModelData() {
        if (customModelData == null) {
            throw new IllegalStateException("No custom model data; check hasCustomModelData first");
        }
        return customModelData;
    }

    /** Replaces the component with one holding only this number; null clears it. */
    public void setCustomModelData(Integer data) {
        customModelData = data;
        modelStrings = null;
    }

    /** True once a number or a component has been set. */
    public boolean hasCustomModelDataComponent() {
        return customModelData != null || modelStrings != null;
    }

    /** A copy of the component (with no strings when none was set); setCustomModelDataComponent stores a change. */
    public CustomModelDataComponent getCustomModelDataComponent() {
        return new Component(modelStrings == null ? List.of() : modelStrings);
    }

    /** Stores the component's strings; null clears the number and the strings. */
    public void setCustomModelDataComponent(CustomModelDataComponent component) {
        if (component == null) {
            customModelData = null;
            modelStrings = null;
        } else {
            modelStrings = new ArrayList<>(component.getStrings());
        }
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.modelStrings = modelStrings == null ? null : new ArrayList<>(modelStrings);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta m && m.getClass() == getClass() && Objects.equals(m.displayName, displayName)
                && Objects.equals(m.lore, lore) && m.unbreakable == unbreakable
                && Objects.equals(m.customModelData, customModelData) && Objects.equals(m.modelStrings, modelStrings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, unbreakable, customModelData, modelStrings);
    }

    @Override
    public String toString() {
        return "{" + (displayName == null ? "" : "name=" + displayName) + (lore == null ? "" : " lore=" + lore.size() + " lines")
                + (unbreakable ? " unbreakable" : "") + (customModelData == null ? "" : " model=" + customModelData)
                + (modelStrings == null ? "" : " modelStrings=" + modelStrings) + "}";
    }

    private static final class Component implements CustomModelDataComponent {
        private List<String> strings;

        Component(List<String> strings) {
            this.strings = new ArrayList<>(strings);
        }

        @Override
        public List<String> getStrings() {
            return new ArrayList<>(strings);
        }

        @Override
        public void setStrings(List<String> strings) {
            this.strings = new ArrayList<>(strings);
        }
    }
}
