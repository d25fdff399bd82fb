/*
 * Enforces custom crafting recipes that carry a permission or need more than one of an item,
 * looked up by the crafted result. While the grid is filled, the preview result is cleared if the
 * viewer lacks the permission or the grid cannot supply every needed stack. When the craft is
 * taken, the recipe's commands and messages run, and needed amounts beyond one per stack are
 * removed from the grid.
 */
package de.ralrovia.recipes.listener;

import de.ralrovia.recipes.recipe.craft.specific.OwnCraftingRecipe;
import de.ralrovia.recipes.recipe.RecipeManager;
import de.ralrovia.recipes.util.ItemUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

/**
 * Listeners that manage the recipe building.
 */
public class Listener_Recipe implements Listener {
	
	private final RecipeManager recipeManager;

	public Listener_Recipe(RecipeManager recipeManager){
		this.recipeManager = recipeManager;
	}
	
	@EventHandler
	public void onRecipeBuild(PrepareItemCraftEvent event){
		if(event.getRecipe() == null) return;
		OwnCraftingRecipe recipe = recipeManager.getCraftRecipeManager().getRecipeFor(event.getRecipe().getResult());
		if(recipe == null) return;
		
		Player player = (Player) event.getViewers().get(0);
		CraftingInventory inv = event.getInventory();
		
		String perm = recipe.getPermission();
		// An empty permission means anyone may craft; the first viewer is taken as the crafter.
		if(!perm.isEmpty() && !player.hasPermission(perm)){
			//not allowed to use.
			inv.setResult(null);
			return;
		}
		
		ItemStack[] placed = inv.getMatrix();
		ItemStack[] needed = recipe.getClonedNeeded();
		
		//Cloning the state.
		ItemStack[] clonedPlaced = ItemUtils.clone(placed);
				
		for(ItemStack item : needed){
			if(item == null) continue;
			
			// Removing from the copy lets each needed stack draw down a shared pool, so two needs
			// of the same item must both fit, while the real grid stays untouched.
			if(!ItemUtils.removeItemFromCollection(clonedPlaced, item)){
				//could not remove one item. So recipe illegal
				inv.setResult(null);
				return;
			}
		}
	}
	
	
	@EventHandler
	public void onRecipeBuild(CraftItemEvent event){
		if(event.isCancelled()) return;
		if(event.getInventory().getResult() == null) return;
		
		OwnCraftingRecipe recipe = recipeManager.getCraftRecipeManager().getRecipeFor(event.getRecipe().getResult());
		if(recipe == null) return;
		
		Player crafter = (Player) event.getWhoClicked();
		CraftingInventory inv = event.getInventory();

		//run commands
		for(String command : recipe.getCommands()){
			// String.replace swaps every @p for the name, and the command runs as the console.
			command = command.replace("@p", crafter.getName());
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
		}
		
		//Send messages.
		for(String message : recipe.getMessages()){
			message = message.replace("@p", crafter.getName());
			crafter.sendMessage(message);
		}
		
		ItemStack[] placed = inv.getMatrix();
		ItemStack[] needed = recipe.getClonedNeeded();
		
		//Reduce every needed amount by one.
		for(int i = 0; i < needed.length; i++){
			if(needed[i] == null) continue;
			
			//vanilla removes one of each item itself, we remove the rest below.
			int newAmount = needed[i].getAmount() -1;
			// For example, a needed amount of 3 leaves 2 to remove below, while an amount of 1
			// becomes null and is skipped.
			if(newAmount <= 0){
				needed[i] = null;
			}else{
				needed[i].setAmount(newAmount);
			}
		}
		
		//now we remove all remaining needed items from the clone
		ItemStack[] clonedPlaced = ItemUtils.clone(placed);
		for(ItemStack item : needed){
			if(item == null) continue;
			
			ItemUtils.removeItemFromCollection(clonedPlaced, item);
		}
		
		// Writing the reduced copy back is what takes the extra items from the grid.
		inv.setMatrix(clonedPlaced);
	}
}
