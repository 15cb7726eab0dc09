// Stand-in for the Bukkit API (org.bukkit.inventory.ShapedRecipe), written for this project's tests and console; not Bukkit's code.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/** Rows of characters; each character other than a space stands for the material set for it. */
public class ShapedRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows = new String[0];
    private final Map<Character, ItemStack> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    /** Sets the rows and forgets earlier ingredients; every character in them starts with no ingredient. */
    public ShapedRecipe shape(String... shape) {
        rows = shape.clone();
        ingredients.clear();
        for (String row : rows) {
            for (char c : row.toCharArray()) {
                if (c != ' ') {
                    ingredients.put(c, null);
                }
            }
        }
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        if (!ingredients.containsKey(key)) {
            throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
        }
        ingredients.put(key, new ItemStack(ingredient));
        return this;
    }

    public String[] getShape() {
        return rows.clone();
    }

    /** Each character's ingredient as a stack of one (null when none was set). */
    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> copy = new HashMap<>();
        ingredients.forEach((c, item) -> copy.put(c, item == null ? null : item.clone()));
        return copy;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }
}
