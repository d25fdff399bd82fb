/*
 * Takes over workbench crafting of the plugin's own recipes. When the result belongs to such a
 * recipe, onRecipeBuild cancels the normal craft and does it by hand: it decides how many times to
 * craft, and runs the recipe's commands, messages and Vault charge that many times. It then
 * removes the ingredients and puts the result on the cursor. A task one tick later strips spent
 * items from the matrix and refreshes each viewer's inventory.
 */
package de.ralrovia.recipes.listener;

import de.ralrovia.recipes.ExtendedRecipes;
import de.ralrovia.recipes.money.VaultMoney;
import de.ralrovia.recipes.recipe.RecipeManager;
import de.ralrovia.recipes.recipe.craft.CraftingRecipeManager;
import de.ralrovia.recipes.recipe.craft.specific.OwnCraftingRecipe;
import de.ralrovia.recipes.util.ItemUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

public class Listener_RecipeRemoveStuffAfter implements Listener{

	
	private final CraftingRecipeManager recipeManager;
	
	
	public Listener_RecipeRemoveStuffAfter(RecipeManager recipeManager) {
		this.recipeManager = recipeManager.getCraftRecipeManager();
	}
	
	@EventHandler
	public void onRecipeBuild(CraftItemEvent event){
		if(event.isCancelled()) return;
		
		CraftingInventory inv = event.getInventory();
		ItemStack result = inv.getResult();
		
		if(result == null ) return;
		
		OwnCraftingRecipe recipe = recipeManager.getRecipeFor(inv.getResult());
		if(recipe != null){
			Player crafter = (Player) event.getWhoClicked();
			boolean supportMultiCreate = result.getType().getMaxStackSize() > 1;
			ItemStack cursor = event.getView().getCursor();
			int cursorPresent = 0;
			
			//the cursor has to be empty or hold the same item as the result, with room for it
			if(!ItemUtils.empty(cursor) && (!result.isSimilar(cursor) || cursor.getAmount() + result.getAmount() > result.getMaxStackSize())){
				// For example, 60 of the item on the cursor plus a result of 8 makes 68, which is
				// over a stack of 64, so the craft is refused.
				event.setCancelled(true);
				return;
			}
			
			
			//remember how much is already on the cursor
			if(result.isSimilar(cursor))
				cursorPresent = cursor.getAmount();
			
			
			// A shift-click; only then, and only for stackable results, several crafts happen at
			// once. Their count is limited by ingredients and money and by the room left on the
			// cursor.
			boolean wantsAll = event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY;
			int timesCrafted = 1;
			if(supportMultiCreate && wantsAll){
				int canBeCrafted = howOftenCanBeCrafted(inv.getMatrix(), recipe, crafter);
				int maxCraftable = getMaxCraftingNumber(cursorPresent, result.getAmount(), result.getMaxStackSize());
				timesCrafted = Math.min(maxCraftable, canBeCrafted);
			}
			
			for(int i = 0; i < timesCrafted; i++){
				for(String command : recipe.getCommands()){
					// Each @p becomes the crafter's name, and the command runs as the console.
					command = command.replace("@p", crafter.getName());
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
				}
				for(String message : recipe.getMessages()){
					message = message.replace("@p", crafter.getName());
					crafter.sendMessage(message);
				}
				if(recipe.getMoney() > 0 && ExtendedRecipes.isVaultPresent()){
					VaultMoney.get().removeMoney(crafter, recipe.getMoney());
				}
			}
			
			
			ItemStack[] matrix = inv.getMatrix();
			// Ingredients are removed once per craft, then items with a negative amount are
			// dropped from the matrix.
			for(int i = 0; i < timesCrafted; i++) recipe.removeIngredients(matrix);
			inv.setMatrix(ItemUtils.removeNegativeAmountItems(matrix));
			inv.setResult(null);
			cleanupMatrixNextTick(inv);
			
			event.setCurrentItem(null);
			result.setAmount(result.getAmount() * timesCrafted);
			
			if(result.isSimilar(cursor))
				result.setAmount(result.getAmount() + cursorPresent);
			
			event.getView().setCursor(result);
			inv.setResult(null);
			// Cancelling keeps the game from doing its own craft on top of the one done here.
			event.setCancelled(true);
		}
	}
	
	
	
	/**
	 * Integer division rounds down: with 10 on the cursor, 4 per craft and a stack of 64, (64 -
	 * 10) / 4 = 13 crafts fit.
	 */
	private int getMaxCraftingNumber(int before, int resultAmount, int maxStackSize) {
		return (maxStackSize - before) / resultAmount;
	}
	
	/**
	 * Simulates crafts on a clone of the matrix until the recipe no longer fits or the money runs
	 * out. For example, 25 money at 10 per craft allows 2 crafts. Without Vault the cost is 0 and
	 * money is effectively unlimited. The loop stops once the count passes 9*64.
	 */
	private int howOftenCanBeCrafted(ItemStack[] matrix, OwnCraftingRecipe recipe, Player player){
		matrix = ItemUtils.clone(matrix);
		int craftable = 0;
		
		double needsMoney = recipe.getMoney();
		double hasMoney = Double.MAX_VALUE / 2;
		
		if(!ExtendedRecipes.isVaultPresent()) needsMoney = 0;
		if(ExtendedRecipes.isVaultPresent()) hasMoney = VaultMoney.get().getMoney(player);
		
		while(recipe.fits(matrix) && hasMoney >= needsMoney){
			recipe.removeIngredients(matrix);
			hasMoney -= needsMoney;
			
			craftable ++;
			if(craftable > 9*64){
				break;
			}
		}
		
		return craftable;
	}

	private void cleanupMatrixNextTick(final CraftingInventory inv){
		Bukkit.getScheduler().runTaskLater(ExtendedRecipes.get(), () -> cleanupCraftingMatrix(inv), 1);
	}
	
	/**
	 * Does nothing once nobody views the inventory; otherwise it strips negative-amount items and
	 * pushes the inventory to each viewer, ignoring any failure for a viewer.
	 */
	private void cleanupCraftingMatrix(CraftingInventory inv){
		if(inv.getViewers().isEmpty()) return;
		
		ItemStack[] items = inv.getMatrix();
		inv.setMatrix(ItemUtils.removeNegativeAmountItems(items));
		
		for(HumanEntity entity : inv.getViewers()){
			try{
				((Player) entity).updateInventory();
			}catch(Throwable e){}
		}
	}

}
