package de.ralrovia.recipes.gui;

import de.ralrovia.recipes.ExtendedRecipes;
import de.ralrovia.recipes.recipe.OwnRecipe;
import de.ralrovia.recipes.recipe.config.OwnRecipeBuilder;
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
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Editor for one furnace recipe in a 9-slot row: 1 is input, 2 the splitter, 3 the result and 8
 * the create button. Any barrier item counts as a marker, so a real barrier cannot be used as
 * input or result.
 */
public class NewFurnaceRecipeGui implements Listener {

    private static final String GUI_PRE = ChatColor.RED + "New Furnace Recipe: " + ChatColor.DARK_PURPLE;

    /**
     * The arrow item used.
     */
    private final ItemStack arrowItem;

    /**
     * Button to create the Recipe
     */
    private final ItemStack createButton;

    /**
     * The name of the recipe we are creating
     */
    private final String name;

    /**
     * Determines if the recipe was created
     */
    private boolean created = false;

    /**
     * Creates the GUI and shows it
     *
     * @param player to show it to
     */
    public NewFurnaceRecipeGui(Player player, String name) {
        this.name = name;

        Bukkit.getPluginManager().registerEvents(this, ExtendedRecipes.get());

        //Generate items
        createButton = generateCreateButton();
        arrowItem = generateArrowItem();

        Inventory inv = Bukkit.createInventory(player, 9, GUI_PRE + name);
        inv.clear();

        redraw(inv);

        player.openInventory(inv);
    }

    /**
     * Redraws the Items to the Inventory
     *
     * @param inv to redraw the items to
     */
    private void redraw(Inventory inv) {
        inv.clear();

        inv.setItem(1, generateEmptyItem());

        inv.setItem(2, arrowItem);
        inv.setItem(3, generateResultItem());
        inv.setItem(8, createButton);
    }

    /**
     * Generates the Arrow-Item
     *
     * @return the Arrow-Item
     */
    private ItemStack generateArrowItem() {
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
    private ItemStack generateResultItem() {
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.AQUA + "Result");
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Generates the Create-Button
     *
     * @return the Create-Button
     */
    private ItemStack generateCreateButton() {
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
     * @return the Empty-Item
     */
    private ItemStack generateEmptyItem() {
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.AQUA + "Input");
        item.setItemMeta(meta);

        return item;
    }


//    ################ Event-Handlers ################


    @EventHandler
    public void invClosed(InventoryCloseEvent event) {
        if (!isOwnInv(event.getView())) {
            return;
        }

        //Remove Events (reentrance)
        HandlerList.unregisterAll(this);

        //If not created, give the Input and Result back
        if (!created) {
            Inventory top = event.getView().getTopInventory();
            // Only slots 1 and 3 can hold player items. A barrier there is the marker and is not
            // handed back.
            for (int slot : new int[]{1, 3}) {
                ItemStack item = top.getItem(slot);
                if (item != null && item.getType() != Material.BARRIER) {
                    event.getPlayer().getInventory().addItem(item);
                }
            }
        }
    }

    @EventHandler
    public void invClickSlot(InventoryClickEvent event) {
        if (!isOwnInv(event.getView())) {
            return;
        }

        Inventory inv = event.getView().getTopInventory();

        //If clicked outside and its our Item, delete it
        if (event.getSlotType() == InventoryType.SlotType.OUTSIDE) {
            ItemStack item = event.getCursor();
            if (item.getType() == Material.BARRIER) {
                event.setCursor(null);
            }

            return;
        }

        //check if slot is in Inv
        int rawSlot = event.getRawSlot();
        // Raw slots 9 and up are the player's own inventory, where normal clicks are allowed. A
        // shift-click there is cancelled because it would move the item into a free top slot.
        if (rawSlot >= inv.getSize()) {
            //a shift-click would move the item into an unused slot
            if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                event.setCancelled(true);
            }
            return;
        }

        //Check for recipe Create
        if (rawSlot == 8) {
            event.setCancelled(true);
            boolean worked = generateRecipe(inv);
            if (worked) {
                event.getWhoClicked().sendMessage(ChatColor.GREEN + "Recipe created and registered.");
                // Set before closeInventory, because closing fires invClosed synchronously. With
                // created still false, the input and result would be handed back even though the
                // recipe was registered.
                created = true;
                event.getWhoClicked().closeInventory();
            } else {
                event.getWhoClicked().sendMessage(ChatColor.RED + "Error while creating recipe. Look in the Console for the error.");
            }

            return;
        }

        //If not in a used slot, cancel:
        ItemStack clicked = event.getCurrentItem();
        // Slots 0 and 4-7 are unused and always cancelled. Slot 8 has already been handled at this
        // point.
        if (!isUsedSlot(rawSlot)) {
            event.setCancelled(true);
            event.getWhoClicked().sendMessage(ChatColor.RED + "You may only use the predefined Fields.");
            return;
        }

        //Edit Ignore the Splitter
        if (rawSlot == 2) {
            event.setCancelled(true);
            return;
        }

        //Markers in Input or Result can not be picked up with an empty hand
        if (ItemUtils.empty(event.getCursor()) && (rawSlot == 1 || rawSlot == 3) && clicked.getType() == Material.BARRIER) {
            event.setCancelled(true);
            return;
        }

        //Get empty marker out
        if (clicked.getType() == Material.BARRIER) {
            event.setCurrentItem(null);
        }

        //the item gets thrown in the hand and the marker is put back
        if (rawSlot == 1 && ItemUtils.empty(event.getCursor())) {
            // The real item moves to the cursor and the marker is restored. The click is cancelled
            // so default handling does not move the item a second time.
            event.getView().setCursor(clicked);
            event.getView().setItem(rawSlot, generateEmptyItem());
            event.setCancelled(true);

            return;
        }

        //Result taken out? -> put the Result marker back.
        if (rawSlot == 3 && ItemUtils.empty(event.getCursor())) {
            event.getView().setCursor(clicked);
            event.getView().setItem(rawSlot, generateResultItem());
            event.setCancelled(true);

            return;
        }
    }

    /**
     * Generates the Furnace-Recipe from the Inventory passed and registers it
     *
     * @param inv to generate recipe from.
     * @return true if the recipe was registered
     */
    private boolean generateRecipe(Inventory inv) {
        OwnRecipeBuilder builder = new OwnRecipeBuilder().setName(name).setFurnaceRecipe(true);

        //Result
        ItemStack result = inv.getItem(3);
        ItemStack input = inv.getItem(1);

        //Add Result if it is not the marker
        if (result.getType() != Material.BARRIER) {
            builder.setResult(result);
        }

        //Add Input if it is not the marker
        if (input.getType() != Material.BARRIER) {
            builder.addNeededItem(input, "*");
        }

        //Make sure, recipe is valid.
        if (!builder.isValid()) {
            try {
                // The holder is the player given to createInventory. If it is not a Player, the
                // cast throws and the message is skipped.
                Player player = (Player) inv.getHolder();
                player.sendMessage(ChatColor.RED + "Recipe is not valid! You need at least 1 Ingredient and a Result.");
            } catch (Throwable e) {
                //happens if no player. ignore:
            }
            return false;
        }

        //Create and register recipe
        OwnRecipe recipe = builder.build();
        return ExtendedRecipes.get().getRecipeManager().addRecipe(recipe, true);
    }

//    ################ convenience Methods ################

    /**
     * Checks if the Inventory is this one
     *
     * @param view to check
     * @return true if this is the one
     */
    private boolean isOwnInv(InventoryView view) {
        if (view == null) {
            return false;
        }

        String title = view.getTitle();
        // A view belongs to this editor when its title, with the prefix removed, equals the recipe
        // name.
        return title.replace(GUI_PRE, "").equals(name);
    }

    /**
     * Checks if the Slot is a used one..
     *
     * @param slot to check
     * @return true if yes
     */
    private boolean isUsedSlot(int slot) {
        switch (slot) {
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return true;
            case 8:
                return true;

            default:
                return false;
        }
    }
}
