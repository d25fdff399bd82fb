// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/**
 * A crafting table's inventory: slot 0 is the result, 1 to 9 the grid row by row.
 */
public class CraftingInventory extends Inventory {

    public CraftingInventory(InventoryHolder holder) {
        super(holder, InventoryType.WORKBENCH, 10, "Crafting");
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

    public void setMatrix(ItemStack[] contents) {
        for (int i = 0; i < 9; i++) {
            setItem(i + 1, i < contents.length ? contents[i] : null);
        }
    }
}
