package de.ralrovia.recipes.recipe.craft;

import de.ralrovia.recipes.recipe.craft.specific.OwnCraftingRecipe;

import java.util.Collection;
import java.util.HashSet;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftingRecipeManager {
	
	/**
	 * All Recipes registered in this manager
	 */
	private final Collection<OwnCraftingRecipe> recipes = new HashSet<OwnCraftingRecipe>();
	
	
	/**
	 * Removes a recipe from the internal recipe List
	 * 
	 * @param recipe
	 */
	public void removeRecipe(OwnCraftingRecipe recipe) {
		recipes.remove(recipe);
	}

	/**
	 * @return a copy of the registered recipes
	 */
	public Collection<OwnCraftingRecipe> getRecipes() {
		return new HashSet<OwnCraftingRecipe>(recipes);
	}

	/**
	 * Clears the internal cache
	 */
	public void clearRecipes(){
		recipes.clear();
	}
	
	/**
	 * Returns the ownRecipe whose result is similar to the given item.
	 * Null if none
	 * 
	 * @param item
	 * @return
	 */
	public OwnCraftingRecipe getRecipeFor(ItemStack item){
		if(item == null || item.getType() == Material.AIR)
			return null;
		
		for(OwnCraftingRecipe recipe : recipes)
			if(recipe.getRecipe().getResult().isSimilar(item))
				return recipe;
		
		return null;
	}
	

	/**
	 * Returns a collection with all OwnRecipes that would fit to the given craftingMatrix.
	 * 
	 * @param craftingMatrix
	 * @return
	 */
	public Collection<OwnCraftingRecipe> getRecipesFor(ItemStack[] craftingMatrix) {
		return recipes.stream().filter(r -> r.fits(craftingMatrix)).collect(Collectors.toList());
	}


	/**
	 * Adds a recipe to the internal recipe List
	 * 
	 * @param recipe
	 */
	public void addRecipe(OwnCraftingRecipe recipe) {
		recipes.add(recipe);
	}

}
