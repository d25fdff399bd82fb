/*
 * Describes a custom crafting recipe that extends OwnRecipe with a fitting check, ingredient
 * removal and a shaped flag, plus extra data such as commands, messages, a money amount and a
 * permission.
 */
package de.ralrovia.recipes.recipe.craft.specific;

import de.ralrovia.recipes.recipe.OwnRecipe;

import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public interface OwnCraftingRecipe extends OwnRecipe {

	
	public ItemStack[] getClonedNeeded();
	@Override
	public ItemStack getResult();
	public List<String> getCommands();
	public double getMoney();
	public String getPermission();
	@Override
	public String getName();
	@Override
	public Recipe getRecipe();
	public List<String> getMessages();
	public boolean fits(ItemStack[] items);
	public void removeIngredients(ItemStack[] matrix);
	
	public boolean isShaped();
	
}
