// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * A smelting recipe: an input material and data (32767 for any) give the result.
 */
public class FurnaceRecipe implements Recipe {

    private final ItemStack result;
    private final ItemStack input;

    public FurnaceRecipe(ItemStack result, Material source, int data) {
        this.result = result.clone();
        this.input = new ItemStack(source, 1, (short) data);
    }

    public ItemStack getInput() {
        return input.clone();
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }
}
