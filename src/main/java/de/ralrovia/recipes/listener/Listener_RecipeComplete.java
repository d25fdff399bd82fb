/*
 * Recomputes the crafting result whenever a 3x3 workbench grid is prepared, clicked, dragged or
 * interacted with. Each handler takes the player and registers the inventory with
 * RecipeUpdateTask. For prepare events the player is the first viewer; for the others it is the
 * clicker. It then calls updateOnNextTick, which may clear the result and asks RecipeUtils to
 * update the inventory now and once more a tick later.
 */
package de.ralrovia.recipes.listener;

import de.ralrovia.recipes.ExtendedRecipes;
import de.ralrovia.recipes.recipe.RecipeManager;
import de.ralrovia.recipes.recipe.craft.CraftingRecipeManager;
import de.ralrovia.recipes.task.RecipeUpdateTask;
import de.ralrovia.recipes.util.RecipeUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

public class Listener_RecipeComplete implements Listener {
	
	/**
	 * The crafting side of the recipe manager, used only to ask whether the current result belongs
	 * to one of its recipes.
	 */
	private final CraftingRecipeManager recipeManager;
	
	
	public Listener_RecipeComplete(RecipeManager manager) {
		this.recipeManager = manager.getCraftRecipeManager();
	}

	@EventHandler(priority = EventPriority.LOW)
	public void setCorrectRecipe(PrepareItemCraftEvent event) {
		// With no viewer there is no player to update for, so the event is ignored; otherwise the
		// first viewer is taken as the player.
		if(event.getViewers().isEmpty()) return;
		
		Player player = (Player) event.getViewers().iterator().next();
		updateOnNextTick(player, event.getInventory());
		RecipeUpdateTask.registerInventory(event.getInventory());
	}
	
	@EventHandler(priority = EventPriority.LOW)
	public void setCorrectRecipe(InventoryClickEvent event) {
		if(event.getInventory().getType() != InventoryType.WORKBENCH) return;
		CraftingInventory inv = (CraftingInventory) event.getInventory();
		// Only the workbench grid of nine slots is handled.
		if (inv.getMatrix().length != 9) return;
		Player player = (Player) event.getWhoClicked();
		
		RecipeUpdateTask.registerInventory(inv);
		updateOnNextTick(player, inv);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void setCorrectRecipe(InventoryDragEvent event){
		if(event.getInventory().getType() != InventoryType.WORKBENCH) return;
		CraftingInventory inv = (CraftingInventory) event.getInventory();
		if (inv.getMatrix().length != 9) return;
		Player player = (Player) event.getWhoClicked();
		
		RecipeUpdateTask.registerInventory(inv);
		updateOnNextTick(player, inv);
	}
	
	@EventHandler(priority = EventPriority.LOW)
	public void setCorrectRecipe(InventoryInteractEvent event) {
		if(event.getInventory().getType() != InventoryType.WORKBENCH) return;
		CraftingInventory inv = (CraftingInventory) event.getInventory();
		if (inv.getMatrix().length != 9) return;
		Player player = (Player) event.getWhoClicked();
		
		RecipeUpdateTask.registerInventory(inv);
		updateOnNextTick(player, inv);
	}

	
	
	
	/**
	 * Empties the result slot when the crafting manager has a recipe for it; any other result,
	 * including none, stays. The update then runs at once and again through a task with no delay,
	 * so on the next tick, after the event has been processed.
	 */
	private void updateOnNextTick(Player player, CraftingInventory inv) {
		ItemStack result = inv.getResult();
		if(recipeManager.getRecipeFor(result) != null){
			inv.setResult(null);
		}
		
		RecipeUtils.updateInventory(player, inv);

		
		Bukkit.getScheduler().scheduleSyncDelayedTask(ExtendedRecipes.get(), () -> RecipeUtils.updateInventory(player, inv));
	}
	
}
