/*
 * Cancels a furnace smelt when its output matches a custom furnace recipe but the smelted item is
 * not that recipe's input, so a custom result only comes from its own input.
 */
package de.ralrovia.recipes.listener;

import de.ralrovia.recipes.recipe.RecipeManager;
import de.ralrovia.recipes.recipe.furnace.FurnaceRecipeManager;
import de.ralrovia.recipes.recipe.furnace.OwnFurnaceRecipe;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.inventory.ItemStack;

public class Listener_Furnace implements Listener {
	
	private final FurnaceRecipeManager manager;
	
	public Listener_Furnace(RecipeManager recipeManager) {
		this.manager = recipeManager.getFurnaceRecipeManager();
	}

	@EventHandler
	public void onSmelt(FurnaceSmeltEvent event){
		if(event.isCancelled()) return;
		
		ItemStack source = event.getSource();
		ItemStack result = event.getResult();
		
		OwnFurnaceRecipe resultRecipe = manager.getRecipeByResult(result);
		// A null lookup means no custom recipe makes this result, so ordinary smelts pass;
		// isSimilar compares item type and meta but ignores stack amount.
		if(resultRecipe != null && !source.isSimilar(resultRecipe.getInput())){
			event.setResult(null); event.setCancelled(true);
		}
	}
	
}
