/*
 * Defines an order-free crafting recipe: each non-null entry of the ingredient array may sit in
 * any grid slot. The constructor copies the lists and builds a Bukkit ShapelessRecipe with one
 * unit per ingredient's type and durability. fits and removeIngredients use the same slot choice,
 * so the slot that fits picks for an ingredient is the one removeIngredients reduces, as long as
 * the grid is unchanged in between.
 */
package de.ralrovia.recipes.recipe.craft.specific;

import de.ralrovia.recipes.util.ItemUtils;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;

public class OwnShapelessCraftingRecipe implements OwnCraftingRecipe {

	private final String name;
	private final ItemStack   [] needed;
	private final ItemStack result;
	private final List<String> commands = new LinkedList<>();
	private final List<String> messages = new LinkedList<>();
	private final double       money;
	private final String permission;
	
	private final Recipe usedRecipe;
	
	
	public OwnShapelessCraftingRecipe(String name, ItemStack[] needed, ItemStack result, List<String> commands, List<String> messages, double money, String permission) {
		this.name = name;
		this.needed = needed;
		this.result = result;
		this.commands.addAll(commands);
		this.messages.addAll(messages);
		this.money = money;
		this.permission = permission;
		
		// Built last because generateShapelessRecipe reads result and needed.
		this.usedRecipe = generateShapelessRecipe();
	}
	
	
	private Recipe generateShapelessRecipe(){
		ShapelessRecipe recipe = new ShapelessRecipe(result.clone());
		
		for(ItemStack need : this.needed){
			// Each entry adds exactly one unit whatever its amount, and getType is called on every
			// entry, so none may be null here.
			recipe.addIngredient(1, need.getType(), need.getDurability());
		}
		
		return recipe;
	}
	
	
	@Override
	public ItemStack[] getClonedNeeded() {
		return ItemUtils.clone(this.needed);
	}

	@Override
	public ItemStack getResult() {
		return this.result;
	}

	@Override
	public List<String> getCommands() {
		return this.commands;
	}

	@Override
	public double getMoney() {
		return this.money;
	}
	
	

	@Override
	public boolean isShaped() {
		return false;
	}


	@Override
	public String getPermission() {
		return permission;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Recipe getRecipe() {
		return this.usedRecipe;
	}

	@Override
	public List<String> getMessages() {
		return this.messages;
	}


	@Override
	public boolean fits(ItemStack[] matrix) {
		matrix      = ItemUtils.clone(matrix);
		
		ItemStack[] needed = ItemUtils.clone(this.needed);
		
		for(ItemStack need : needed){
			if(need == null) continue;
			
			int neededAmount = need.getAmount();
			
			// Picks the similar stack with the smallest amount that still covers the need;
			// leastSize starts at 65, so a stack of 64 can still win. Needing 2 with grid stacks
			// of 5, 3 and 1, the 3 is chosen.
			int leastSize = 65, foundSlot = -1;
			for(int i = 0; i < matrix.length; i++){
				ItemStack search = matrix[i];
				
				if(search == null) continue;
				
				if(ItemUtils.isSimilarWithoutColorCodes(need, search)){
					int hasAmount = search.getAmount();
					if(hasAmount < leastSize && hasAmount >= neededAmount){
						leastSize = hasAmount;
						foundSlot = i;
					}
				}
			}
			
			if(foundSlot < 0) return false;
			// Clears the used slot in the local copy so one grid stack cannot satisfy two
			// ingredients.
			matrix[foundSlot] = null;
		}
		
		return true;
	}


	@Override
	public void removeIngredients(ItemStack[] matrix) {
		// newMatrix collects the outcome while matrix has its used slots nulled to stop reuse; the
		// last loop copies newMatrix back.
		ItemStack[] newMatrix = new ItemStack[matrix.length];
		
		ItemStack[] needed = ItemUtils.clone(this.needed);
		
		for(int i = 0; i < matrix.length; i++){
			newMatrix[i] = matrix[i];
		}
		
		for(ItemStack need : needed){
			if(need == null) continue;
			
			int neededAmount = need.getAmount();
			
			int leastSize = 65, foundSlot = -1;
			for(int i = 0; i < matrix.length; i++){
				ItemStack search = matrix[i];
				
				if(search == null) continue;
				
				if(ItemUtils.isSimilarWithoutColorCodes(need, search)){
					int hasAmount = search.getAmount();
					if(hasAmount < leastSize && hasAmount >= neededAmount){
						leastSize = hasAmount;
						foundSlot = i;
					}
				}
			}
			
			
			// An ingredient with no qualifying slot is skipped silently; the chosen stack object
			// is reduced in place.
			if(foundSlot >= 0){
				ItemStack toSet = matrix[foundSlot];
				toSet.setAmount(toSet.getAmount()-need.getAmount());
				newMatrix[foundSlot] = toSet.getAmount() <= 0 ? null : toSet;
				
				matrix[foundSlot] = null;
			}
		}
		
		for(int i = 0; i < matrix.length; i++){
			matrix[i] = newMatrix[i];
		}
	}

}
