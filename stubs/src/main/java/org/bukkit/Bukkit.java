// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit;

import java.util.Iterator;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Static access to the running server.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Calling this again just replaces the server here, while Bukkit's own setServer throws once a
     * server is already set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static boolean addRecipe(Recipe recipe) {
        return server.addRecipe(recipe);
    }

    public static Iterator<Recipe> recipeIterator() {
        return server.recipeIterator();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static ServicesManager getServicesManager() {
        return server.getServicesManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return server.createInventory(owner, size, title);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
