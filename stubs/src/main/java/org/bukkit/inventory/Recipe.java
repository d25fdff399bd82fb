// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.inventory;

/**
 * A recipe that the server knows.
 */
public interface Recipe {

    ItemStack getResult();
}
