// Stand-in for the Bukkit API (org.bukkit.inventory.CraftingInventory), written for this project's tests and console; not Bukkit's code.
package org.bukkit.inventory;

/** A crafting table: slot 0 the result, slots 1 to 9 the grid. */
public class CraftingInventory extends Inventory {
    public CraftingInventory() {
        super(10);
    }

    public ItemStack getResult() {
        return getItem(0);
    }

    public void setResult(ItemStack result) {
        setItem(0, result);
    }

    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[9];
        for (int i = 0; i < 9; i++) {
            matrix[i] = getItem(i + 1);
        }
        return matrix;
    }
}
