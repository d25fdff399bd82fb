/*
 * Common contract for custom recipes: name, Bukkit recipe and result item.
 */
package de.ralrovia.recipes.recipe;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public interface OwnRecipe {

	public String getName();
	
	public Recipe getRecipe();

	public ItemStack getResult();
	
}
