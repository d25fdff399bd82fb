/*
 * Defines a 3x3 crafting recipe. Its ingredient array maps cell by cell onto the crafting grid and
 * comes with commands, messages, money and a permission. The constructor stores the data and then
 * builds a Bukkit ShapedRecipe from it, which registers only item type and durability. fits then
 * checks the real grid slot by slot, including stack amounts, and removeIngredients subtracts the
 * needed amounts from the grid's stacks.
 */
package de.ralrovia.recipes.recipe.craft.specific;

import de.ralrovia.recipes.util.ItemUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;

public class OwnShapedCraftingRecipe implements OwnCraftingRecipe {

	private final String name;
	private final ItemStack   [] needed;
	private final ItemStack result;
	private final List<String> commands = new LinkedList<>();
	private final List<String> messages = new LinkedList<>();
	private final double       money;
	private final String permission;
	
	private final Recipe usedRecipe;
	
	
	public OwnShapedCraftingRecipe(String name, ItemStack[] needed, ItemStack result, List<String> commands, List<String> messages, double money, String permission) {
		this.name = name;
		this.needed = needed;
		this.result = result;
		this.commands.addAll(commands);
		this.messages.addAll(messages);
		this.money = money;
		this.permission = permission;
		
		// Built last because generateShapedRecipe reads result and needed, which must already be
		// assigned.
		this.usedRecipe = generateShapedRecipe();
	}
	
	
	/**
	 * Gives each non-null slot its own letter in reading order, so needed = [X, null, Y, null,
	 * null, null, Z, null, null] yields rows "a b", "   ", "c  "; needed must hold at least nine
	 * entries, read at row*3+column.
	 */
	private Recipe generateShapedRecipe(){
		ShapedRecipe recipe = new ShapedRecipe(result.clone());
		
		String[] pattern = new String[]{
			"   ",
			"   ",
			"   "
		};
		Map<Character, ItemStack> toSet = new HashMap<>();
		int patternIndex = 0;
		for(int row = 0; row < 3; row ++){
			String toRegister = "";
			
			for(int column = 0; column < 3; column++){
				int i = row * 3 + column;
				
				ItemStack item = this.needed[i];
				char patternChar = (char)('a' + patternIndex);
				
				toRegister = toRegister + (item == null ? " " : patternChar);
				if(item != null) {
					toSet.put(patternChar, item);
					patternIndex++;
				}
			}
			
			pattern[row] = toRegister;
		}
		
		recipe.shape(pattern);
		for(Entry<Character, ItemStack> entry : toSet.entrySet()){
			// Only type and durability reach the Bukkit recipe; required amounts are checked in
			// fits.
			recipe.setIngredient(entry.getKey(), entry.getValue().getType(), entry.getValue().getDurability());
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
		// Returns the stored list itself, so edits by callers change this recipe.
		return this.commands;
	}

	@Override
	public double getMoney() {
		return this.money;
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
	public boolean isShaped() {
		return true;
	}



	@Override
	public boolean fits(ItemStack[] matrix) {
		matrix      = ItemUtils.clone(matrix);
		
		ItemStack[] needed = getClonedNeeded();
		
		// Loops over needed.length, so matrix needs at least that many slots; a cell passes only
		// if both sides are empty, or the stacks pass the similarity check and the grid has at
		// least the needed amount (need 2, have 1 gives false).
		for(int i = 0; i < needed.length; i++){
			ItemStack need = needed[i];
			ItemStack has = matrix[i];
			
			if(ItemUtils.empty(need) && ItemUtils.empty(has)) continue;
			if(ItemUtils.empty(need) || ItemUtils.empty(has)) return false;
			
			if(ItemUtils.isSimilarWithoutColorCodes(need, has)){
				if(has.getAmount() < need.getAmount()){
					return false;
				}
			}else{
				return false;
			}
		}
		
		return true;
	}



	@Override
	public void removeIngredients(ItemStack[] matrix) {
		ItemStack[] needed = getClonedNeeded();
		
		for(int i = 0; i < needed.length; i++){
			ItemStack need  = needed[i]; 
			ItemStack has   = matrix[i];
			
			if(ItemUtils.empty(need) && ItemUtils.empty(has)) continue;
			// Unlike fits, mismatched or half-empty cells are skipped, not rejected, so this
			// method checks nothing by itself.
			if(ItemUtils.empty(need) || ItemUtils.empty(has)) continue;
			
			if(ItemUtils.isSimilarWithoutColorCodes(need, has)){
				// Changes the caller's stack objects in place; a cell whose amount drops to zero
				// or below is set to null.
				has.setAmount(has.getAmount()-need.getAmount());
				if(has.getAmount() <= 0){
					matrix[i] = null;
				}
			}
		}
	}

}
