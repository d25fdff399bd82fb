/*
 * Runs one shared repeating task that refreshes registered crafting inventories through
 * RecipeUtils.updateInventory. init or registerInventory starts it lazily, and shutdown cancels
 * it.
 */
package de.ralrovia.recipes.task;

import de.ralrovia.recipes.ExtendedRecipes;
import de.ralrovia.recipes.util.RecipeUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.scheduler.BukkitRunnable;

public class RecipeUpdateTask extends BukkitRunnable {
	
	/**
	 * Null means no task is scheduled; a new instance starts with an empty set, so registrations
	 * do not survive shutdown.
	 */
	private static RecipeUpdateTask instance;
	private final Set<CraftingInventory> inventories = new HashSet<CraftingInventory>();

	@Override
	public void run() {
		if(inventories.isEmpty()) return;
		
		
		Iterator<CraftingInventory> it = inventories.iterator();
		while(it.hasNext()){
			CraftingInventory next = it.next();
			// Unviewed inventories are dropped through the iterator to avoid a
			// ConcurrentModificationException.
			if(next == null || next.getViewers().isEmpty()){
				it.remove();
				continue;
			}
			
			// Only the first viewer is updated, and it is cast to Player.
			RecipeUtils.updateInventory((Player)next.getViewers().get(0), next);
		}
	}
	

	public static void registerInventory(CraftingInventory inv){
		init();
		instance.inventories.add(inv);
	}
	
	
	public static void shutdown() {
		if(instance != null){
			instance.cancel();
			instance = null;
		}
	}
	
	
	public static void init(){
		if(instance == null){
			instance = new RecipeUpdateTask();
			// Starts after 10 ticks and repeats every 10 ticks, which is half a second at the
			// normal 20 ticks per second.
			instance.runTaskTimer(ExtendedRecipes.get(), 10, 10);
		}
	}
	
}
