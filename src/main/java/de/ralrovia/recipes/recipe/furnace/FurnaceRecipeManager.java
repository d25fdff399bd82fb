/*
 * Keeps furnace recipes in an in-memory set and looks them up by result or input item through
 * isSimilar, returning the first match found or null.
 */
package de.ralrovia.recipes.recipe.furnace;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class FurnaceRecipeManager {

	/**
	 * Duplicates collapse by the recipe's equals and hashCode; if several recipes match a lookup,
	 * hash iteration order picks the one returned.
	 */
	private final Set<OwnFurnaceRecipe> recipes = new HashSet<OwnFurnaceRecipe>();
	
	
	public OwnFurnaceRecipe getRecipeByResult(ItemStack item) {
		for(OwnFurnaceRecipe recipe : recipes){
			if(recipe.getResult().isSimilar(item)){
				return recipe;
			}
		}
		
		return null;
	}
	
	
	
	public OwnFurnaceRecipe getRecipeByInput(ItemStack item) {
		// A null input finds nothing; the result lookup has no such guard.
		if(item == null) return null;
		
		for(OwnFurnaceRecipe recipe : recipes){
			if(recipe.getInput().isSimilar(item)){
				return recipe;
			}
		}
		
		return null;
	}
	
	
	public Set<OwnFurnaceRecipe> getRecipes(){
		// Returns a copy, so callers cannot change the managed set through it.
		return new HashSet<OwnFurnaceRecipe>(recipes);
	}
	
	
	public void clearRecipes() {
		recipes.clear();
	}



	public void addRecipe(OwnFurnaceRecipe recipe) {
		recipes.add(recipe);
	}



	public void removeRecipe(OwnFurnaceRecipe recipe) {
		recipes.remove(recipe);
	}
	
}
