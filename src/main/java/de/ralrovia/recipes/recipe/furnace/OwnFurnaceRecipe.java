/*
 * Adds a name to a Bukkit furnace recipe and keeps cloned input and result stacks, handing out
 * fresh clones so the stored stacks cannot be changed from outside.
 */
package de.ralrovia.recipes.recipe.furnace;

import de.ralrovia.recipes.recipe.OwnRecipe;

import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class OwnFurnaceRecipe extends FurnaceRecipe implements OwnRecipe {

	
	private final String name;
	private final ItemStack input;
	private final ItemStack result; 
	
	
	
	public OwnFurnaceRecipe(String name, ItemStack result, ItemStack input) {
		// Only the input's type and durability are passed to the superclass.
		super(result, input.getType(), input.getDurability());
		
		this.name = name;
		
		this.input = input.clone();
		this.result = result.clone();
	}

	
	public ItemStack getInput() {
		return input.clone();
	}

	@Override
	public ItemStack getResult() {
		return result.clone();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Recipe getRecipe() {
		// It already is a Bukkit recipe, so it returns itself.
		return this;
	}

}
