package de.ralrovia.recipes.recipe;

import de.ralrovia.recipes.recipe.craft.specific.OwnShapedCraftingRecipe;
import de.ralrovia.recipes.recipe.craft.specific.OwnShapelessCraftingRecipe;
import de.ralrovia.recipes.util.Bi;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * Builder for making recipes easier constructed.
 *
 */
public class OwnRecipeBuilder {
	
	/**
	 * The Needed Slots with an itemstack, that has to be in a slot
	 */
	private final Collection<Bi<ItemStack, String>> needs = new HashSet<Bi<ItemStack, String>>();
	
	
	/**
	 * The result as an ItemStack
	 */
	private ItemStack result = null;
	
	
	/**
	 * The commands on use
	 */
	private final List<String> commands = new LinkedList<String>();
	
	
	/**
	 * The messages on use
	 */
	private final List<String> messages = new LinkedList<String>();
	
	
	/**
	 * The money uses when using this recipe
	 */
	private double money = 0.0d;
	
	
	/**
	 * The permission node to use this recipe
	 */
	private String permission = "";
	
	
	/**
	 * Defines if the recipe is shaped
	 */
	private boolean isShaped = false;
	
	
	/**
	 * The name of the recipe
	 */
	private String name = "recipe-" + (int) (Math.random() * 1000);
	
	
	/**
	 * Adds a new required Ingredient at a slot.
	 * <br> Numbers from 0-8 identify the slots.
	 * 
	 * @param item to add at the slot
	 * @param key of the slot
	 * @return the builder itself
	 */
	public OwnRecipeBuilder addNeededItem(ItemStack item, String key){
		// Changes the passed item itself. The GUI clones damageable items before calling this.
		if(item.getDurability() < 0){
			item.setDurability(Short.MAX_VALUE);
		}

		// needs is a HashSet, so the order of ingredients is not kept. This decides the array
		// order of shapeless recipes.
		this.needs.add(new Bi<>(item, key));
		return this;
	}
	
	
	/**
	 * Adds a command to fire when using the recipe
	 * 
	 * @param command to add
	 * @return the builder itself
	 */
	public OwnRecipeBuilder addCommand(String command){
		this.commands.add(command);
		return this;
	}
	
	
	/**
	 * Adds a collection of commands to fire when using the recipe
	 * 
	 * @param commands to add
	 * @return the builder itself
	 */
	public OwnRecipeBuilder addCommands(Collection<String> commands){
		this.commands.addAll(commands);
		return this;
	}
	
	
	/**
	 * Adds a message to send when using the recipe
	 * 
	 * @param message to add
	 * @return the builder itself
	 */
	public OwnRecipeBuilder addMessage(String message){
		this.messages.add(message);
		return this;
	}
	
	
	/**
	 * Adds a collection of message to send when using the recipe
	 * 
	 * @param messages to add
	 * @return the builder itself
	 */
	public OwnRecipeBuilder addMessages(Collection<String> messages){
		this.messages.addAll(messages);
		return this;
	}
	
	
	/**
	 * Sets the money when using this recipe
	 * 
	 * @param money to get when recipe is done
	 * @return the builder itself
	 */
	public OwnRecipeBuilder setMoney(double money){
		this.money = money;
		return this;
	}
	
	
	/**
	 * Sets the name of the recipe
	 * 
	 * @param name to set
	 * @return the builder itself
	 */
	public OwnRecipeBuilder setName(String name){
		// The name may be set to null, as readRecipe does when the name is missing. isValid then
		// fails.
		this.name = name;
		return this;
	}
	
	
	/**
	 * Sets a permission for using the recipe
	 * 
	 * @param permission to set
	 * @return the builder itself
	 */
	public OwnRecipeBuilder setPermission(String permission){
		this.permission = permission;
		return this;
	}
	
	
	/**
	 * Sets the result ItemStack when using this recipe
	 * 
	 * @param result to set
	 * @return the builder itself
	 */
	public OwnRecipeBuilder setResult(ItemStack result){
		this.result = result;
		return this;
	}
	
	
	/**
	 * If true, will create a shaped recipe
	 * 
	 * @param isShaped or not
	 * @return the builder itself
	 */
	public OwnRecipeBuilder setShaped(boolean isShaped){
		this.isShaped = isShaped;
		return this;
	}
	
	
	
	
	//Getters
	/**
	 * Gets the needed Slots
	 * @return the needed slots
	 */
	public Collection<Bi<ItemStack, String>> getNeeds() {
		// Returns the live collection, not a copy.
		return needs;
	}


	/**
	 * Gets the result item
	 * @return the result ItemStack
	 */
	public ItemStack getResult() {
		return result;
	}


	/**
	 * Returns the commands
	 * @return the commands
	 */
	public List<String> getCommands() {
		return commands;
	}


	/**
	 * The messages to send
	 * @return the messages
	 */
	public List<String> getMessages() {
		return messages;
	}


	/**
	 * The money to give on crafting
	 * @return the money
	 */
	public double getMoney() {
		return money;
	}


	/**
	 * The permission node to use this recipe
	 * @return the permission
	 */
	public String getPermission() {
		return permission;
	}


	/**
	 * True if its a shaped recipe
	 * @return the isShaped
	 */
	public boolean isShaped() {
		return isShaped;
	}


	/**
	 * The name of the recipe
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	
	/**
	 * Returns true if the required parts are here
	 * 
	 * @return true when there is a name, a result and atleast an ingredient, else false
	 */
	public boolean isValid(){
		// Name, result and at least one ingredient are required. Money, permission, commands and
		// messages are optional.
		if(name == null || name.isEmpty()) return false;
		if(result == null) return false;
		if(needs.isEmpty()) return false;

		return true;
	}
	
	
	/**
	 * Tries to build the recipe using the information provided
	 * 
	 * @return the Recipe or null, if the builder is not valid
	 */
	public OwnRecipe build(){
		if(!isValid()) return null;
		
		ItemStack[] items;
		if(isShaped){
			items = new ItemStack[9];
			
			for(Bi<ItemStack, String> entry : needs){
				// A key that is not a number, or lies outside 0-8, is silently dropped. If two
				// entries share an index, the one iterated last wins, e.g. key "4" fills the
				// centre slot.
				int index = -1;
				try{
					index = Integer.parseInt(entry.getValue());
				}catch(Throwable exc){} //Index is NaN -> -1
				
				//If index is between 0 and 8 -> set it.
				if(index >= 0 && index < 9){
					items[index] = entry.getKey();
				}
			}
		}else{
			// Slot keys are ignored here. The array length equals the number of entries, and its
			// order follows HashSet iteration.
			items = needs.stream()
					.map((entry) -> entry.getKey())
					.toArray((s) -> new ItemStack[s]);
		}
		
		
		return isShaped ? 
				new OwnShapedCraftingRecipe(name, items, result, commands, messages, money, permission)
				:
				new OwnShapelessCraftingRecipe(name, items, result, commands, messages, money, permission)
				;
	}
	
	
	
}
