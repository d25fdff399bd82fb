package de.ralrovia.recipes.gui;

import de.ralrovia.recipes.ExtendedRecipes;
import de.ralrovia.recipes.recipe.OwnRecipeBuilder;
import de.ralrovia.recipes.recipe.OwnRecipe;
import de.ralrovia.recipes.util.ItemUtils;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Chest GUI for building one recipe. Slots 0-2, 9-11 and 18-20 form the 3x3 ingredient matrix, 8
 * is the shaped toggle, 12 the arrow, 13 the result and 26 the create button. The listener
 * identifies its inventory only by title.
 */
public class NewRecipeGui implements Listener {
	
	private static final String GUI_PRE = ChatColor.RED + "New Recipe: " + ChatColor.DARK_PURPLE;
	private static final String EMPTY_PRE = ChatColor.AQUA + "Slot: " + ChatColor.RED;
	
	/**
	 * The item to create the recipe
	 */
	private final ItemStack createButton;

	
	/**
	 * The arrow item
	 */
	private final ItemStack arrowItem;
	
	
	/**
	 * The Shaped/Shapeless button
	 */
	private ItemStack shapedButton;
	
	
	/**
	 * is shaped recipe?
	 */
	private boolean shaped = true;
	
	
	/**
	 * True if successfully created
	 */
	private boolean created = false;
	
	
	/**
	 * The name of the new Recipe
	 */
	private final String name;
	
	
	/**
	 * Creates a gui for the player with the details
	 * 
	 * @param player to create the gui for
	 * @param name of the new recipe
	 */
	public NewRecipeGui(Player player, String name){
		this.name = name;
		
		// Registered before the inventory opens so the first clicks already reach this instance.
		// It is unregistered again when the inventory closes.
		Bukkit.getPluginManager().registerEvents(this, ExtendedRecipes.get());
		this.createButton = generateCreateButton();
		this.arrowItem = generateArrowItem();
		this.shapedButton = generateShapedItem(shaped);
		
		// 27 slots are three rows of 9. The title GUI_PRE + name is what isOwnInv matches, so it
		// has to stay in that form.
		Inventory inv = Bukkit.createInventory(player, 27, GUI_PRE + name);
		inv.clear();
		redraw(inv);
		
		player.openInventory(inv);
	}
	
	
	/**
	 * Will clear the inventory and draw anew
	 * 
	 * @param inv to redraw
	 */
	private void redraw(Inventory inv){
		inv.clear();
		for(int i = 0; i < 9; i++){
			// Matrix index i maps to raw slot i % 3 + (i / 3) * 9, e.g. i = 5 gives 2 + 9 = 11.
			// invClickSlot and generateRecipe use the same mapping.
			inv.setItem(i % 3 + ((i/3) * 9), generateEmptyItem(i));
		}
		
		inv.setItem(8, shapedButton);
		inv.setItem(12, arrowItem);
		inv.setItem(13, generateResultItem());
		inv.setItem(26, createButton);
	}
	
	
	/**
	 * Generate a arrow item
	 * 
	 * @return arrow item
	 */
	@SuppressWarnings("deprecation")
	private ItemStack generateArrowItem() {
		ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta meta = (SkullMeta) item.getItemMeta();
		meta.setDisplayName(ChatColor.AQUA + "Splitter");
		meta.setOwner("MHF_ArrowRight");
		meta.setLore(Arrays.asList(
				ChatColor.AQUA + "<--  Left side Recipe",
				ChatColor.AQUA + "-->  Right side Result"
				));
		
		item.setItemMeta(meta);
		return item;
	}


	/**
	 * Creates a result item
	 * 
	 * @return the result Item
	 */
	private ItemStack generateResultItem(){
		ItemStack item = new ItemStack(Material.BARRIER);
		
		ItemMeta meta = item.getItemMeta();
		// Uses the same EMPTY_PRE prefix, so an empty result slot also counts as a generated item.
		meta.setDisplayName(EMPTY_PRE + "Result");
		item.setItemMeta(meta);
		
		return item;
	}
	
	
	/**
	 * Returns an ItemStack for a shaped/shapeless switch button.
	 * 
	 * @param shaped or not
	 * @return the ItemStack to display for the shaped button
	 */
	@SuppressWarnings("deprecation")
	private ItemStack generateShapedItem(boolean shaped){
		ItemStack item;
		if(shaped){
			item = new ItemStack(Material.WOOL, 1, DyeColor.BROWN.getWoolData());
		}else{
			item = new ItemStack(Material.WOOL, 1, DyeColor.YELLOW.getWoolData());			
		}

		
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.AQUA + (shaped ? "Shaped Recipe" : "Shapeless Recipe"));
		meta.setLore(Arrays.asList(
				ChatColor.AQUA + "Click to change to " + ChatColor.RED + (shaped ? "Shapeless" : "Shaped") + ChatColor.AQUA + " recipe"
				));
		item.setItemMeta(meta);
		
		return item;
	}
	
	
	/**
	 * Generates an item for a "Create recipe" button
	 * 
	 * @return the item for the Create recipe button
	 */
	@SuppressWarnings("deprecation")
	private ItemStack generateCreateButton(){
		ItemStack item = new ItemStack(Material.WOOL, 1, DyeColor.GREEN.getWoolData());
		
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.GREEN + "Create Recipe");
		meta.setLore(Arrays.asList(
				ChatColor.AQUA + "A Result + atleast 1 ingredient",
				ChatColor.AQUA + " has to be set."
				));
		item.setItemMeta(meta);
		
		return item;
	}
	
	
	/**
	 * Generates an empty slot item for the given int
	 * 
	 * @param i to generate the empty slot item with
	 * @return the empty slot item
	 */
	private ItemStack generateEmptyItem(int i){
		ItemStack item = new ItemStack(Material.BARRIER);
		ItemMeta meta = item.getItemMeta();
		
		// The EMPTY_PRE prefix is what lets isOwnGeneratedItem recognise placeholders. The shown
		// number runs from 1 to 9.
		meta.setDisplayName(EMPTY_PRE + (i + 1));
		item.setItemMeta(meta);
		return item;
	}
	
	
	
	
	//EventHandler section
	@EventHandler
	public void invClosed(InventoryCloseEvent event){
		if(!isOwnInv(event.getView())) return;
		// Any closed view with this title ends this instance's listening, whether or not a recipe
		// was created.
		HandlerList.unregisterAll(this);
		Player player = (Player) event.getPlayer();
		HandlerList.unregisterAll(this);
		
		Inventory top = event.getView().getTopInventory();
		
		PlayerInventory inventory = player.getInventory();
		top.setItem(12, null);
		
		// created is set before closeInventory on success, so this branch returns items only when
		// the player aborts.
		if(!created){
			//If we did not create the recipe: Give the items back
			for(ItemStack item : top){
				if(item != null && item.getType() != Material.AIR && !isOwnGeneratedItem(item)){
					inventory.addItem(item);
				}
			}
			player.sendMessage(ChatColor.RED + "Recipe creation aborted.");
		}


		// Generated items that the player moved into their own inventory are stripped as well.
		top.clear();
		removeOwnGeneratedItems(player);
	}
	
	
	
	/**
	 * Removes all own generated Items from the Player,
	 * 
	 * @param player to remove the Items from
	 */
	private void removeOwnGeneratedItems(Player player){
		PlayerInventory inventory = player.getInventory();
		
		for(int i = 0; i < inventory.getSize(); i++){
			ItemStack item = inventory.getItem(i);
			if(isOwnGeneratedItem(item)){
				inventory.setItem(i, null);
			}
		}
	}

	
	/**
	 * Returns if a Item is generated by this Plugin
	 * 
	 * @param item to check
	 * @return true if it is own gen, else false
	 */
	private boolean isOwnGeneratedItem(ItemStack item){
		// Buttons are matched by isSimilar. Any item whose display name starts with EMPTY_PRE
		// counts as generated, whatever its type.
		if(item == null || item.getType() == Material.AIR || !item.hasItemMeta()) return false;
		
		if(item.isSimilar(createButton) || item.isSimilar(arrowItem) || item.isSimilar(shapedButton)) return true;
		
		ItemMeta meta = item.getItemMeta();
		if(!meta.hasDisplayName()) return false;
		String name = meta.getDisplayName();
		
		if(name.startsWith(EMPTY_PRE))
			return true;
		return false;
	}
	
	
	
	@EventHandler
	public void invClickSlot(InventoryClickEvent event){
		if(!isOwnInv(event.getView())) return;
		Inventory inv = event.getView().getTopInventory();

		// A generated item held on the cursor and dropped outside is erased instead of being
		// dropped.
		if(event.getSlotType() == InventoryType.SlotType.OUTSIDE){
			ItemStack item = event.getCursor();
			if(isOwnGeneratedItem(item)){
				event.setCursor(null);
			}
			return;
		}
		
		int rawSlot = event.getRawSlot();
		// Raw slots from 27 up belong to the player's inventory. Only a shift-click there is
		// cancelled, because it would move the item into the GUI.
		if(rawSlot >= inv.getSize()){
			//a shift-click would move the item into an unused slot
			if(event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) event.setCancelled(true);
			return;
		}
	
		
		if(rawSlot == 8){
			this.shaped = !shaped;
			shapedButton = generateShapedItem(shaped);
			inv.setItem(8, shapedButton);
			event.setCancelled(true);
			return;
		}
		
		// The click is cancelled first so the button stays in place whether or not creation works.
		if(rawSlot == 26){
			event.setCancelled(true);
			boolean worked = generateRecipe(inv);
			if(worked){
				event.getWhoClicked().sendMessage(ChatColor.GREEN + "Recipe created and registered.");
				this.created = true;
				event.getWhoClicked().closeInventory();
			}else{
				event.getWhoClicked().sendMessage(ChatColor.RED + "Error while creating recipe. Look in the Console for the error.");
			}

			return;
		}
		

		ItemStack clicked = event.getCurrentItem();
		
		if(!isAnyUsedSlot(rawSlot)){
			event.setCancelled(true);
			event.getWhoClicked().sendMessage(ChatColor.RED + "You may only use the predefined Fields.");
			return;
		}
		
		if(rawSlot == 12){
			event.setCancelled(true);
			return;
		}
		
		// With an empty cursor, a placeholder cannot be picked up. The check at 346 extends this
		// to the result slot.
		if(ItemUtils.empty(event.getCursor()) && isOwnGeneratedItem(clicked) && isMatrixSlot(rawSlot)){
			event.setCancelled(true);
			return;
		}

		
		if(ItemUtils.empty(event.getCursor()) && isOwnGeneratedItem(clicked)){
			event.setCancelled(true);
			return;
		}
		
		// Putting an item onto a placeholder removes the placeholder first. The event stays
		// uncancelled so the server places the cursor item into the emptied slot.
		if(isOwnGeneratedItem(clicked) && isMatrixSlot(rawSlot)){
			event.setCurrentItem(null);
		}
		
		if(isOwnGeneratedItem(clicked) && rawSlot == 13){
			event.setCurrentItem(null);
		}
		

		// Taking a real item out of the matrix is done by hand so a fresh placeholder refills the
		// slot. Raw slot 11 gives matrix slot 2 + 1 * 3 = 5, the inverse of redraw.
		if(isMatrixSlot(rawSlot) && ItemUtils.empty(event.getCursor())){
			int matrixSlot = (rawSlot % 3) + (rawSlot / 9 * 3);
			event.getView().setCursor(clicked);
			event.getView().setItem(rawSlot, generateEmptyItem(matrixSlot));
			event.setCancelled(true);
			return;
		}
		
		if(rawSlot == 13 && ItemUtils.empty(event.getCursor())){
			event.getView().setCursor(clicked);
			event.getView().setItem(rawSlot, generateResultItem());
			event.setCancelled(true);
			return;
		}
		
		
	}
	
	
	
	/**
	 * Applies the Recipe in the inventory
	 * 
	 * @param inv to generate
	 * @return true if it worked, else false.
	 */
	@SuppressWarnings("deprecation")
	private boolean generateRecipe(Inventory inv) {
		OwnRecipeBuilder builder = new OwnRecipeBuilder().setName(name).setShaped(shaped);
		
		ItemStack result = inv.getItem(13);
		// A placeholder in slot 13 leaves the result unset, so isValid fails below.
		if(!isOwnGeneratedItem(result)){
			builder.setResult(result);
		}
		
		for(int matrixSlot = 0; matrixSlot < 9; matrixSlot++){
			int rawSlot = (matrixSlot % 3) + (9 * (matrixSlot / 3));
			
			ItemStack ingredient = inv.getItem(rawSlot);
			if(ingredient == null || isOwnGeneratedItem(ingredient)) continue;
			
			// The GUI item is cloned before its durability is set to -1, which leaves the GUI item
			// unchanged. addNeededItem then turns the negative durability into Short.MAX_VALUE.
			if(ItemUtils.DAMAGEABLE_ITEMS.contains(ingredient.getType())){
				ingredient = ingredient.clone();
				ingredient.setDurability((short) -1);
			}
			
			builder.addNeededItem(ingredient, String.valueOf(matrixSlot));
		}

		
		// The holder is the player passed to createInventory. Any failure while messaging is
		// swallowed, so an invalid recipe still returns false.
		if(!builder.isValid()){
			try{
				Player player = (Player) inv.getHolder();
				player.sendMessage(ChatColor.RED + "Recipe is not valid! You need at least 1 Ingredient and a Result.");
			}catch(Throwable exc){}
			return false;
		}
		
		OwnRecipe recipe = builder.build();
		return ExtendedRecipes.get().getRecipeManager().addRecipe(recipe, true);
	}
	
	
	/**
	 * Returns if the view is for this Gui
	 * 
	 * @param view to check
	 * @return true if its for this gui, else false
	 */
	private boolean isOwnInv(InventoryView view){
		if(view == null) return false;
		String title = view.getTitle();
		// Every occurrence of GUI_PRE is removed before the comparison, so two GUIs for the same
		// name both receive each other's events.
		return title.replace(GUI_PRE, "").equals(name);
	}
	
	
	/**
	 * Returns if the slot is a slot that is in the 3x3 matrix.
	 * 
	 * @param slot to check
	 * @return true if its in the matrix
	 */
	private boolean isMatrixSlot(int slot){
		// Only columns 0-2 are tested, not the row. Callers pass only slots below 27, so this
		// covers exactly the nine matrix slots, e.g. slot 20 gives 2.
		return (slot % 9) < 3;
	}
	
	
	/**
	 * Returns true if the slot is used for items that are not the ingredients.
	 * 
	 * @param slot to check
	 * @return true if its used
	 */
	private boolean isOtherUsedSlot(int slot){
		switch(slot){
			// These numbers must match the positions used in redraw.
			case 8: case 12: case 13: case 26: return true;
		}
		
		return false;
	}
	
	
	/**
	 * Returns if the slot is used for any reason
	 * 
	 * @param slot to check
	 * @return true if its used
	 */
	private boolean isAnyUsedSlot(int slot){
		return isOtherUsedSlot(slot) || isMatrixSlot(slot);
	}
	
}
