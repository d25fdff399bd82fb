package de.ralrovia.recipes;

import de.ralrovia.recipes.gui.CreateRecipeSelectionGui;
import de.ralrovia.recipes.listener.Listener_Furnace;
import de.ralrovia.recipes.listener.Listener_RecipeComplete;
import de.ralrovia.recipes.listener.Listener_RecipeRemoveStuffAfter;
import de.ralrovia.recipes.recipe.RecipeManager;
import de.ralrovia.recipes.task.RecipeUpdateTask;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ExtendedRecipes extends JavaPlugin {

	/**
	 * The running instance of the plugin.
	 */
	private static ExtendedRecipes instance;

	/**
	 * The manager of all recipes.
	 */
	private RecipeManager recipeManager;


	@Override
	public void onEnable() {
		instance = this;

		recipeManager = new RecipeManager(this);
		recipeManager.reload();

		PluginManager pluginManager = Bukkit.getPluginManager();
		pluginManager.registerEvents(new Listener_RecipeComplete(recipeManager), this);
		pluginManager.registerEvents(new Listener_RecipeRemoveStuffAfter(recipeManager), this);
		pluginManager.registerEvents(new Listener_Furnace(recipeManager), this);
	}

	@Override
	public void onDisable() {
		RecipeUpdateTask.shutdown();
	}

	/**
	 * /newrecipe &lt;name&gt; opens the screens to create a recipe.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + "Only players can create recipes.");
			return true;
		}

		if(args.length != 1) return false;

		new CreateRecipeSelectionGui((Player) sender, args[0]);
		return true;
	}

	/**
	 * Writes a warning to the log.
	 *
	 * @param message to write
	 */
	public void warn(String message) {
		getLogger().warning(message);
	}

	/**
	 * @return the manager of all recipes
	 */
	public RecipeManager getRecipeManager() {
		return recipeManager;
	}

	/**
	 * @return the running instance of the plugin
	 */
	public static ExtendedRecipes get() {
		return instance;
	}

	/**
	 * @return true if the Vault plugin is enabled
	 */
	public static boolean isVaultPresent() {
		Plugin vault = Bukkit.getPluginManager().getPlugin("Vault");
		return vault != null && vault.isEnabled();
	}

}
