/*
 * Shows a nine-slot menu, titled with the recipe name, where the player chooses which kind of
 * recipe to create for that name. Each instance registers itself as a listener and handles clicks
 * and closing only on views whose title matches its own. A choice in slot 3 or 4 closes the menu,
 * unregisters the listener and opens the crafting or furnace editor one tick later. Slot 5 only
 * reports that brewing is not implemented, and slot 8 just closes the menu.
 */
package de.ralrovia.recipes.gui;

import de.ralrovia.recipes.ExtendedRecipes;
import de.ralrovia.recipes.util.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class CreateRecipeSelectionGui implements Listener{

    private static final String GUI_PRE = ChatColor.RED + "Select Recipe for: " + ChatColor.DARK_PURPLE;

    /**
     * The name of the recipe we are on
     */
    private final String name;

    /**
     * the player having this gui active
     */
    private final Player player;

    public CreateRecipeSelectionGui(Player player, String name){
        this.name = name;
        this.player = player;

        // Registered before the inventory opens so that the first click and close events on it
        // already reach this instance.
        Bukkit.getPluginManager().registerEvents(this, ExtendedRecipes.get());

        // The title carries the recipe name after GUI_PRE, and isOwnInv relies on that to
        // recognise this menu.
        Inventory inv = Bukkit.createInventory(player, 9, GUI_PRE + name);
        inv.clear();

        inv.setItem(3, new ItemBuilder().setMat(Material.WORKBENCH).setName(ChatColor.AQUA + "Crafting-Recipe").setLore(ChatColor.AQUA + "Create a Recipe for the Crafting-Bench").build());
        inv.setItem(4, new ItemBuilder().setMat(Material.FURNACE).setName(ChatColor.AQUA + "Furnace-Recipe").setLore(ChatColor.AQUA + "Create a Recipe for the Furnace").build());
        inv.setItem(5, new ItemBuilder().setMat(Material.BREWING_STAND_ITEM).setName(ChatColor.AQUA + "Brewing-Recipe").setLore(ChatColor.AQUA + "Create a Recipe for the Brew-Stand").build());

        // Red wool in slot 8 serves as the close button handled in invClickSlot.
        inv.setItem(8, new ItemBuilder().setMat(Material.WOOL).setDamage(DyeColor.RED.getWoolData()).setName(ChatColor.AQUA + "Brewing-Recipe").setLore(ChatColor.AQUA + "Create a Recipe for the Brew-Stand").build());

        player.openInventory(inv);
    }



//    ################ Event-Handlers ################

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
        // Any view titled GUI_PRE plus the same name matches, including another player's menu
        // opened for that name.
        return title.replace(GUI_PRE, "").equals(name);
    }

    @EventHandler
    public void invClosed(InventoryCloseEvent event){
        if(!isOwnInv(event.getView())){
            return;
        }

        // Once closed, this instance stops receiving events, so a fresh instance is needed for
        // every opening.
        HandlerList.unregisterAll(this);
    }

    @EventHandler
    public void invClickSlot(InventoryClickEvent event){
        if(!isOwnInv(event.getView())){
            return;
        }


        // Every click in a matching view is cancelled, including clicks in the player's own
        // inventory below, so no item can be moved in or out.
        event.setCancelled(true);
        // Raw slots 0 to 8 belong to the menu row, and higher numbers belong to the player's
        // inventory.
        int slot = event.getRawSlot();

        if(slot == 3){
            createCraftRecipe();
        }

        if(slot == 4){
            createFurnaceRecipe();
        }

        if(slot == 5){
            createBreweryRecipe();
        }

        if(slot == 8){
            // Closing fires the close event, and invClosed then unregisters this listener.
            player.closeInventory();
        }
    }



//    ################ builder Actions ################


    private void createBreweryRecipe(){
        player.closeInventory();
        HandlerList.unregisterAll(this);

        player.sendMessage(ChatColor.RED + "Not implemented yet.");
    }

    private void createFurnaceRecipe(){
        player.closeInventory();
        HandlerList.unregisterAll(this);

        ExtendedRecipes plugin = ExtendedRecipes.get();
        // The editor is built one tick later, after the current click and close have finished,
        // rather than opened from inside the click handler.
        Bukkit.getScheduler().runTaskLater(plugin, () -> new NewFurnaceRecipeGui(player, name), 1L);
    }

    private void createCraftRecipe(){
        player.closeInventory();
        HandlerList.unregisterAll(this);

        ExtendedRecipes plugin = ExtendedRecipes.get();
        Bukkit.getScheduler().runTaskLater(plugin, () -> new NewCraftRecipeGui(player, name), 1L);
    }
}
