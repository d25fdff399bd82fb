// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

/**
 * Fired when a crafting grid changes, before the result is shown.
 */
public class PrepareItemCraftEvent extends InventoryEvent {

    private final Recipe recipe;

    public PrepareItemCraftEvent(Recipe recipe, InventoryView view) {
        super(view);
        this.recipe = recipe;
    }

    @Override
    public CraftingInventory getInventory() {
        return (CraftingInventory) super.getInventory();
    }

    /**
     * @return the recipe the grid matches, null for none
     */
    public Recipe getRecipe() {
        return recipe;
    }
}
