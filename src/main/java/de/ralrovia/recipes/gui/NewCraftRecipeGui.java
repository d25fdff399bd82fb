package de.ralrovia.recipes.gui;

import de.ralrovia.recipes.ExtendedRecipes;
import de.ralrovia.recipes.recipe.config.OwnRecipeBuilder;
import de.ralrovia.recipes.recipe.craft.specific.OwnCraftingRecipe;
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
 * Editor for one crafting recipe in a 27-slot chest. Columns 0-2 of the three rows form the 3x3
 * matrix, slot 8 is the shaped toggle, 12 the splitter, 13 the result and 26 the create button.
 * Unfilled slots hold marker items that isOwnGeneratedItem recognises.
 */
public class NewCraftRecipeGui implements Listener{

    private static final String GUI_PRE = ChatColor.RED + "New Craft Recipe: " + ChatColor.DARK_PURPLE;
    /**
     * Every matrix and result marker name starts with this prefix. isOwnGeneratedItem treats any
     * item whose display name starts with it as a marker.
     */
    private static final String EMPTY_PRE = ChatColor.AQUA + "Slot: " + ChatColor.RED;

    /**
     * The arrow item used.
     */
    private final ItemStack arrowItem;

    /**
     * Button to create the Recipe
     */
    private final ItemStack createButton;

    /**
     * the shaped button item
     */
    private ItemStack shapedButton;

    /**
     * The name of the recipe we are creating
     */
    private final String name;

    /**
     * Determines the recipe to be shaped
     */
    private boolean shaped = true;

    /**
     * Determines if the recipe was created
     */
    private boolean created = false;

    /**
     * Creates the GUI and shows it
     *
     * @param player to show it to
     */
    public NewCraftRecipeGui(Player player, String name){
        this.name = name;

        Bukkit.getPluginManager().registerEvents(this, ExtendedRecipes.get());

        //Generate items
        createButton = generateCreateButton();
        arrowItem = generateArrowItem();
        // Must exist before redraw, which places it in slot 8. The field is replaced on every
        // toggle, and marker checks compare against the current instance.
        shapedButton = generateShapedItem(shaped);

        Inventory inv = Bukkit.createInventory(player, 27, GUI_PRE + name);
        inv.clear();

        redraw(inv);

        player.openInventory(inv);
    }

    /**
     * Redraws the Items to the Inventory
     *
     * @param inv to redraw the items to
     */
    private void redraw(Inventory inv){
        inv.clear();

        for(int i = 0; i < 9; i++){
            // Maps matrix index 0-8 to chest slots row by row. For example, i=4 gives 1*9+1 = 10
            // and i=8 gives 2*9+2 = 20, so the matrix fills slots 0-2, 9-11 and 18-20.
            int index = i / 3 * 9 + (i % 3);
            inv.setItem(index, generateEmptyItem(i));
        }

        inv.setItem(8, shapedButton);
        inv.setItem(12, arrowItem);
        inv.setItem(13, generateResultItem());
        inv.setItem(26, createButton);
    }

    /**
     * Generates the Arrow-Item
     *
     * @return the Arrow-Item
     */
    private ItemStack generateArrowItem(){
        ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        meta.setDisplayName(ChatColor.AQUA + "Splitter");
        meta.setOwner("MHF_ArrowRight");
        meta.setLore(Arrays.asList(ChatColor.AQUA + "<--  Left side Recipe", ChatColor.AQUA + "-->  Right side Result"));
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Generates the Result-Item
     *
     * @return the Result-Item
     */
    private ItemStack generateResultItem(){
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(EMPTY_PRE + "Result");
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Generates the Shaped-Item
     *
     * @param shaped to show
     * @return the item representing it
     */
    private ItemStack generateShapedItem(boolean shaped){
        ItemStack item = new ItemStack(Material.WOOL, 1, (shaped ? DyeColor.BROWN : DyeColor.YELLOW).getWoolData());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.AQUA + (shaped? "Shaped Recipe" : "Shapeless Recipe"));
        meta.setLore(Arrays.asList(ChatColor.AQUA + "Click to change to " + ChatColor.RED + (shaped ? "Shapeless" : "Shaped") + ChatColor.AQUA + " recipe"));
        item.setItemMeta(meta);

        return item;
    }


    /**
     * Generates the Create-Button
     *
     * @return the Create-Button
     */
    private ItemStack generateCreateButton(){
        ItemStack item = new ItemStack(Material.WOOL, 1, DyeColor.GREEN.getWoolData());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.GREEN + "Create Recipe");
        meta.setLore(Arrays.asList(ChatColor.AQUA + "A Result + atleast 1 ingredient", ChatColor.AQUA + " has to be set."));
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Generates an Empty-Item
     *
     * @param slot to generate for
     * @return the Empty-Item
     */
    private ItemStack generateEmptyItem(int slot){
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        // Labels are 1-based: matrix index 0 is shown as "Slot: 1".
        meta.setDisplayName(EMPTY_PRE + (slot + 1));
        item.setItemMeta(meta);

        return item;
    }


//    ################ Event-Handlers ################


    @EventHandler
    public void invClosed(InventoryCloseEvent event){
        if(!isOwnInv(event.getView())){
            return;
        }

        HandlerList.unregisterAll(this);
        Player player = (Player) event.getPlayer();

        //Remove Events (reentrance)
        HandlerList.unregisterAll(this);

        //Remove the Splitter
        Inventory top = event.getView().getTopInventory();
        PlayerInventory inventory = player.getInventory();
        top.setItem(12, null);

        //If not created, add Items again.
        if(!created){
            // Only real items are returned. Markers, the create button and the shaped button are
            // skipped by isOwnGeneratedItem.
            for(ItemStack item : top){
                if(item == null || item.getType() == Material.AIR){
                    continue;
                }

                //not owns, re-add
                if(!isOwnGeneratedItem(item)){
                    inventory.addItem(item);
                }
            }

            player.sendMessage(ChatColor.RED + "Recipe creation aborted.");
        }

        //Clear, so it is none dropping out
        top.clear();

        //Also remove any generated items, if placed out of GUI.
        removeOwnGeneratedItems(player);
    }

    /**
     * Removes all Items from the given player's inventory that are placeholders
     *
     * @param player to remove the Items from
     */
    private void removeOwnGeneratedItems(Player player){
        PlayerInventory inventory = player.getInventory();
        for(int slot = 0; slot < inventory.getSize(); slot++){
            ItemStack item = inventory.getItem(slot);
            if(isOwnGeneratedItem(item)){
                inventory.setItem(slot, null);
            }
        }
    }

    /**
     * Checks if an item will be generated by this GUI.
     *
     * @param item to check
     * @return true if this is a marker item.
     */
    private boolean isOwnGeneratedItem(ItemStack item){
        if(item == null || item.getType() == Material.AIR){
            return false;
        }

        if(!item.hasItemMeta()){
            return false;
        }

        // isSimilar ignores stack size, so a marker is recognised at any amount.
        if(item.isSimilar(createButton) || item.isSimilar(arrowItem) || item.isSimilar(shapedButton)){
            return true;
        }

        ItemMeta meta = item.getItemMeta();
        if(!meta.hasDisplayName()){
            return false;
        }


        String name = meta.getDisplayName();
        if(name.startsWith(EMPTY_PRE)){
            return true;
        }

        return false;
    }

    @EventHandler
    public void invClickSlot(InventoryClickEvent event){
        if(!isOwnInv(event.getView())){
            return;
        }

        Inventory inv = event.getView().getTopInventory();

        //If clicked outside and its our Item, delete it
        if(event.getSlotType() == InventoryType.SlotType.OUTSIDE){
            ItemStack item = event.getCursor();
            if(isOwnGeneratedItem(item)){
                event.setCursor(null);
            }

            return;
        }

        //check if slot is in Inv
        int rawSlot = event.getRawSlot();
        // Raw slots 27 and up are the player's own inventory, where normal clicks are allowed. A
        // shift-click there is cancelled because it would move the item into a free top slot.
        if(rawSlot >= inv.getSize()){
            //a shift-click would move the item into an unused slot
            if(event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY){
                event.setCancelled(true);
            }
            return;
        }

        //Toggle between shaped and shapeless
        if(rawSlot == 8){
            shaped = !shaped;
            shapedButton = generateShapedItem(shaped);
            inv.setItem(8, shapedButton);

            event.setCancelled(true);
            return;
        }

        //Check for recipe Create
        if(rawSlot == 26){
            event.setCancelled(true);
            boolean worked = generateRecipe(inv);
            if(worked){
                event.getWhoClicked().sendMessage(ChatColor.GREEN + "Recipe created and registered.");
                // Set before closeInventory, because closing fires invClosed synchronously and it
                // reads created to decide whether to hand items back.
                created = true;
                event.getWhoClicked().closeInventory();
            }else{
                event.getWhoClicked().sendMessage(ChatColor.RED + "Error while creating recipe. Look in the Console for the error.");
            }

            return;
        }

        //If not in a used slot, cancel:
        ItemStack clicked = event.getCurrentItem();
        // Only the matrix and slots 8, 12, 13 and 26 are usable. Clicks on 8 and 26 have already
        // been handled at this point.
        if(!isAnyUsedSlot(rawSlot)){
            event.setCancelled(true);
            event.getWhoClicked().sendMessage(ChatColor.RED + "You may only use the predefined Fields.");
            return;
        }

        //Edit Ignore the Splitter
        if(rawSlot == 12){
            event.setCancelled(true);
            return;
        }


        //Markers can not be picked up with an empty hand
        if(ItemUtils.empty(event.getCursor()) && isOwnGeneratedItem(clicked) && isMatrixSlot(rawSlot)){
            event.setCancelled(true);
            return;
        }

        //Markers can not be picked up with an empty hand
        if(ItemUtils.empty(event.getCursor()) && isOwnGeneratedItem(clicked)){
            event.setCancelled(true);
            return;
        }

        //Remove the marker from the crafting space before placing an item.
        if(isOwnGeneratedItem(clicked) && isMatrixSlot(rawSlot)){
            event.setCurrentItem(null);
        }

        //Remove the Result marker before placing an item.
        if(isOwnGeneratedItem(clicked) && rawSlot == 13){
            event.setCurrentItem(null);
        }

        //the item gets thrown in the hand and the marker is put back
        if(isMatrixSlot(rawSlot) && ItemUtils.empty(event.getCursor())){
            // Inverse of the redraw mapping. For example, raw slot 19 gives (19/9)*3 + 19%3 = 7,
            // whose marker reads "Slot: 8".
            int slot = (rawSlot / 9) * 3 +  (rawSlot % 3);
            event.getView().setCursor(clicked);
            event.getView().setItem(rawSlot, generateEmptyItem(slot));
            // Cancelled so the default click handling does not move the item again after it was
            // moved to the cursor by hand.
            event.setCancelled(true);

            return;
        }

        //Result taken out? -> put the Result marker back.
        if(rawSlot == 13 && ItemUtils.empty(event.getCursor())){
            event.getView().setCursor(clicked);
            event.getView().setItem(rawSlot, generateResultItem());
            event.setCancelled(true);

            return;
        }
    }

    /**
     * Generates the Recipe from the Inventory passed and registers it
     *
     * @param inv to generate recipe from.
     * @return true if the recipe was registered
     */
    private boolean generateRecipe(Inventory inv){
        OwnRecipeBuilder builder = new OwnRecipeBuilder().setName(name).setShaped(shaped);

        //Result
        ItemStack result = inv.getItem(13);
        // If slot 13 still holds the marker, no result is set and isValid rejects the recipe.
        if(!isOwnGeneratedItem(result)){
            builder.setResult(result);
        }

        //Matrix slots:
        for(int i = 0; i < 9; i++){
            // Same mapping as in redraw. Each ingredient is keyed by its matrix index as a string,
            // "0" to "8".
            int index = 9 * (i / 3) + (i % 3);

            ItemStack ingredient = inv.getItem(index);
            if(ingredient == null || isOwnGeneratedItem(ingredient)){
                continue;
            }

            //Damageable items need to only have the type matter (on a copy, the item stays the player's).
            if(ItemUtils.DAMAGEABLE_ITEMS.contains(ingredient.getType())){
                ingredient = ingredient.clone();
                ingredient.setDurability((short) -1);
            }

            builder.addNeededItem(ingredient, String.valueOf(i));
        }

        //Make sure, recipe is valid.
        if(!builder.isValid()){
            try{
                // The holder is the player given to createInventory. If it is not a Player, the
                // cast throws and the message is skipped.
                Player player = (Player) inv.getHolder();
                player.sendMessage(ChatColor.RED + "Recipe is not valid! You need at least 1 Ingredient and a Result.");
            }catch (Throwable e){
                //happens if no player. ignore:
            }
            return false;
        }

        //Create and register recipe
        OwnCraftingRecipe recipe = builder.buildCraftRecipe();
        return ExtendedRecipes.get().getRecipeManager().addRecipe(recipe, true);
    }

//    ################ convenience Methods ################

    /**
     * Checks if the Inventory is this one
     *
     * @param view to check
     * @return true if this is the one
     */
    private boolean isOwnInv(InventoryView view){
        if(view == null){
            return false;
        }

        String title = view.getTitle();
        return title.replace(GUI_PRE, "").equals(name);
    }

    /**
     * Checks if the given slot is a crafting Matrix slot
     *
     * @param slot to check
     * @return true if yes
     */
    private boolean isMatrixSlot(int slot){
        // True for column 0-2 of any row: 0-2, 9-11 and 18-20 within the 27 slots. Callers check
        // rawSlot < 27 before using it.
        return (slot % 9) < 3;
    }

    /**
     * Checks if the given Slot is NOT a  Crafting-Matrix slot but a used one.
     *
     * @param slot to check
     * @return true if yes
     */
    private boolean isOtherUsedSlot(int slot){
        switch (slot){
            case 8: return true;
            case 12:return true;
            case 13: return true;
            case 26: return true;

            default: return false;
        }
    }

    /**
     * Is any slot used. (Either placeholder or actual slot)
     *
     * @param slot to check
     * @return true if yes
     */
    private boolean isAnyUsedSlot(int slot){
        return isOtherUsedSlot(slot) || isMatrixSlot(slot);
    }

}
