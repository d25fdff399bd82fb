// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server's state that {@link Bukkit} hands out: recipes, plug-ins, services, tasks and the console.
 * Every line it prints (messages, console commands, log lines) is kept in {@link #getOutput()}.
 */
public class Server {

    private final List<Recipe> recipes = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<String> output = new ArrayList<>();
    private final PrintStream echo;
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /**
     * @param echo where printed lines also go, or null
     */
    public Server(PrintStream echo) {
        this.echo = echo;
    }

    /**
     * Prints a line without colour codes.
     */
    public void print(String line) {
        line = ChatColor.stripColor(line);
        output.add(line);
        if (echo != null) {
            echo.println(line);
        }
    }

    public List<String> getOutput() {
        return output;
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, InventoryType.CHEST, size, title);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * Runs a command line as the sender; here it is printed as the console's.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // This only prints the line and returns true, unlike Bukkit, which runs the command and
        // returns whether one was found.
        print("[console] /" + commandLine);
        return true;
    }
}
