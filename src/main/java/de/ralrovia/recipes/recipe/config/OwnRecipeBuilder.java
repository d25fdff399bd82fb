package de.ralrovia.recipes.recipe.config;

import de.ralrovia.recipes.ExtendedRecipes;
import de.ralrovia.recipes.recipe.OwnRecipe;
import de.ralrovia.recipes.recipe.craft.specific.OwnCraftingRecipe;
import de.ralrovia.recipes.recipe.craft.specific.OwnShapedCraftingRecipe;
import de.ralrovia.recipes.recipe.craft.specific.OwnShapelessCraftingRecipe;
import de.ralrovia.recipes.recipe.furnace.OwnFurnaceRecipe;
import de.ralrovia.recipes.util.Bi;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * Collects recipe settings, then builds a furnace or crafting recipe from them.
 */
public class OwnRecipeBuilder {
	
	/**
	 * The needed Items
	 */
	private final Collection<Bi<ItemStack, String>> needs = new HashSet<>();
	
	/**
	 * The result
	 */
	private ItemStack result = null;
	
	/**
	 * the commands to issue on craft
	 */
	private final List<String> commands = new LinkedList<>();
	
	/**
	 * The messages to show on craft
	 */
	private final List<String> messages = new LinkedList<>();
	
	/**
	 * The money needed
	 */
	private double money = 0;
	
	/**
	 * The permission needed
	 */
	private String permission = "";

	/**
	 * If the recipe is the shaped version
	 */
	private boolean isShaped = false;

	/**
	 * If this recipe is a furnace recipe
	 */
	private boolean isFurnaceRecipe = false;
	
	/**
	 * The name of the recipe
	 */
	private String name = "recipe-" + (int) (Math.random() * 1000); 

	public OwnRecipeBuilder() {
	}

	
	/**
	 * Adds a item to the needs list.
	 * 
	 * @param item
	 * @return self
	 */
	public OwnRecipeBuilder addNeededItem(ItemStack item, String key){
		// Changes the passed item itself. Every negative durability becomes 32767; for example,
		// the parser's wrapped -25536 ends up as 32767.
		if(item.getDurability() < 0)
			item.setDurability(Short.MAX_VALUE);
		
		needs.add(new Bi<ItemStack, String>(item, key));
		return this;
	}
	

	/**
	 * Adds a command to the real commands list
	 * 
	 * @param command
	 * @return self
	 */
	public OwnRecipeBuilder addCommand(String command){
		commands.add(command);
		return this;
	}


	/**
	 * Adds commands to the real commands list
	 * 
	 * @param commands
	 * @return self
	 */
	public OwnRecipeBuilder addCommands(Collection<String> commands){
		this.commands.addAll(commands);
		return this;
	}

	/**
	 * Adds a message to the real Messages list
	 * 
	 * @param message
	 * @return self
	 */
	public OwnRecipeBuilder addMessage(String message){
		messages.add(message);
		return this;
	}

	/**
	 * Adds messages to the real Messages list
	 * 
	 * @param messages
	 * @return self
	 */
	public OwnRecipeBuilder addMessages(Collection<String> messages){
		this.messages.addAll(messages);
		return this;
	}

	/**
	 * Sets the money the user must have.
	 * 
	 * @param money
	 */
	public OwnRecipeBuilder setMoney(double money){
		this.money = money;
		return this;
	}


	/**
	 * Sets the name of the recipe
	 * 
	 * @param name
	 */
	public OwnRecipeBuilder setName(String name){
		this.name = name;
		return this;
	}


	/**
	 * Sets the permission needed
	 * 
	 * @param permission
	 * @return self
	 */
	public OwnRecipeBuilder setPermission(String permission){
		this.permission = permission;
		return this;
	}


	/**
	 * Sets the result
	 * 
	 * @param result
	 * @return self
	 */
	public OwnRecipeBuilder setResult(ItemStack result){
		this.result = result;
		return this;
	}

	/**
	 * Sets the isShaped value
	 * 
	 * @param isShaped
	 */
	public OwnRecipeBuilder setShaped(boolean isShaped){
		this.isShaped = isShaped;
		return this;
	}
	

	/**
	 * Makes the recipe a furnaceRecipe
	 * 
	 * @param isFurnaceRecipe
	 */
	public OwnRecipeBuilder setFurnaceRecipe(boolean isFurnaceRecipe){
		this.isFurnaceRecipe = isFurnaceRecipe;
		return this;
	}

	
	/**
	 * Returns the live collection, not a copy.
	 */
	public Collection<Bi<ItemStack, String>> getNeeds(){
		return needs;
	}

	public ItemStack getResult(){
		return result;
	}

	public List<String> getCommands(){
		return commands;
	}

	public List<String> getMessages(){
		return messages;
	}

	public double getMoney(){
		return money;
	}

	public String getPermission(){
		return permission;
	}

	public boolean isShaped(){
		return isShaped;
	}

	public String getName(){
		return name;
	}

	public boolean isFurnaceRecipe(){
		return isFurnaceRecipe;
	}


	/**
	 * Returns if the recipe is valid
	 * 
	 * @return
	 */
	public boolean isValid(){
		// Slot keys and the number of ingredients are not checked here.
		if(name == null || name.isEmpty()) 
			return false;
		
		if(result == null) 
			return false;
		
		if(needs.isEmpty()) 
			return false;
		
		return true;
	}
	
	/**
	 * Returns a CraftingRecipe
	 * @return
	 */
	public OwnCraftingRecipe buildCraftRecipe(){
		if(!isValid())
			return null;
		
		if(isFurnaceRecipe)
			return null;
		
		ItemStack[] items;
		
		if(isShaped){
			items = new ItemStack[9];
			for(Bi<ItemStack, String> entry : needs){
				int index = -1;
				// A key that is not a number leaves index at -1, so it is warned about and
				// dropped. If two entries name the same slot, the one iterated last wins.
				try{  index = Integer.parseInt(entry.getValue()); }catch(Throwable e){}
				if(index >= 0 && index < 9)
					items[index] = entry.getKey();
				else
					ExtendedRecipes.get().warn("Recipe " + name + ": slot " + entry.getValue() + " is not one of 0-8, its ingredient is left out.");
			}
			
		}else{
			// Keys are ignored here. The array length equals the number of ingredients.
			items = needs.stream().map(e -> e.getKey()).toArray(ItemStack[]::new);
		}
		
		if(isShaped)
			return new OwnShapedCraftingRecipe(name, items, result, commands, messages, money, permission);
		else
			return new OwnShapelessCraftingRecipe(name, items, result, commands, messages, money, permission);
	}
	
	/**
	 * Returns a FurnaceRecipe
	 * @return
	 */
	public OwnFurnaceRecipe buildFurnaceRecipe(){
		if(!isValid())
			return null;
		
		if(!isFurnaceRecipe)
			return null;
		
		// isValid guarantees at least one entry. Only one, in no defined order, is used as the
		// input; the rest are ignored.
		ItemStack input = needs.iterator().next().getKey();
		
		return new OwnFurnaceRecipe(name, result, input);
	}

	/**
	 * Returns if a furnaceRecipe or Crafting one should be build;
	 * @return
	 */
	public OwnRecipe build() {
		// Returns null when the builder is invalid.
		return isFurnaceRecipe ? buildFurnaceRecipe() : buildCraftRecipe();
	}
}
