/*
 * Reads custom recipes from YAML configurations and writes them back, and deletes a recipe's entry
 * from the recipe files. Each top-level key is one recipe whose child keys hold its ingredients,
 * result, name, flags and extras. Loading passes every ingredient and the result through readItem,
 * collects all values in an OwnRecipeBuilder, and keeps the recipe only if the builder reports it
 * valid. Saving writes items as serialized ItemStacks under the same paths, so readItem reads them
 * back through its first branch.
 */
package de.ralrovia.recipes.recipe.config;

import de.ralrovia.recipes.ExtendedRecipes;
import de.ralrovia.recipes.recipe.OwnRecipe;
import de.ralrovia.recipes.recipe.craft.specific.OwnCraftingRecipe;
import de.ralrovia.recipes.recipe.furnace.OwnFurnaceRecipe;
import de.ralrovia.recipes.util.FileUtils;
import de.ralrovia.recipes.util.ItemBuilder;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class ConfigRecipeParser {
	
	/**
	 * Keys relative to one recipe's root key; needs, result and name must exist for a recipe to be
	 * read.
	 */
	private final static String NEEDS_PATH = "needs";
	private final static String RECIPE_NAME_PATH = "name";
	private final static String RESULT_PATH = "result";
	private final static String IS_SHAPED_PATH = "shaped";
	private final static String IS_FURNACE_PATH = "furnace";
	
	/**
	 * Keys of the field-by-field item form; NAME_PATH is the same string as RECIPE_NAME_PATH.
	 */
	private final static String TYPE_PATH = "type";
	private final static String DAMAGE_PATH = "damage";
	private final static String AMOUNT_PATH = "amount";
	private final static String NAME_PATH = "name";
	private final static String LORE_PATH = "lore";
	private final static String FLAGS_PATH = "flags";
	private final static String ENCHANTS_PATH = "enchants";
	
	/**
	 * Optional recipe extras; a missing key yields 0, an empty string or an empty list.
	 */
	private final static String MONEY_PATH = "money";
	private final static String COMMANDS_PATH = "commands";
	private final static String MESSAGES_PATH = "messages";
	private final static String PERMISSION_PATH = "permission";
	
	
	/**
	 * Parses all Recipes from the given config.
	 * 
	 * @param config
	 * @return
	 */
	public static Collection<OwnRecipe> parseRecipe(YamlConfiguration config){
		Collection<OwnRecipe> recipes = new HashSet<>();
		// Only direct children of the root are taken, so each top-level key is one recipe.
		Set<String> keys = config.getRoot().getKeys(false);
		
		for(String key : keys){
			OwnRecipe recipe = readRecipe(config, key);
			// Entries that are incomplete or fail validation come back as null and are left out.
			if(recipe != null){
				recipes.add(recipe);
			}
		}
		
		return recipes;
	}

	/**
	 * Reads a recipe starting From the given Start location.<br>
	 * The path will be relative to the start location.
	 * 
	 * @param config
	 * @param start
	 * @return
	 */
	private static OwnRecipe readRecipe(YamlConfiguration config, String start) {
		if(!start.endsWith("."))
			start += ".";
		
		if(!config.contains(start + NEEDS_PATH) || !config.contains(start + RESULT_PATH) || !config.contains(start + RECIPE_NAME_PATH))
			return null;		//Needs, Result and Name are required!
		
		OwnRecipeBuilder builder = new OwnRecipeBuilder();
		
		// Each child key travels with its item; for shaped recipes the builder parses it as a grid
		// slot, so key "4" lands in items[4].
		Set<String> keys = config.getConfigurationSection(start + NEEDS_PATH).getKeys(false);
		for(String key : keys){
			ItemStack item = readItem(config, start + NEEDS_PATH + "." + key);
			if(item == null)
				continue;
			
			builder.addNeededItem(item, key);
		}
		
		// If the result's type is unknown this is null, and isValid rejects the recipe below.
		builder.setResult(readItem(config, start + RESULT_PATH));
		
		builder.setMoney(config.getDouble(start + MONEY_PATH, 0));
		builder.setShaped(config.getBoolean(start + IS_SHAPED_PATH, false));
		builder.setFurnaceRecipe(config.getBoolean(start + IS_FURNACE_PATH, false));
		builder.setName(config.getString(start + RECIPE_NAME_PATH, null));
		builder.setPermission(config.getString(start + PERMISSION_PATH, ""));
		builder.addCommands(config.getStringList(start + COMMANDS_PATH));
		builder.addMessages(config.getStringList(start + MESSAGES_PATH));
		
		// Ingredients whose type could not be matched were dropped above, so an all-unknown needs
		// section shows up here as empty.
		if(!builder.isValid()){
			StringBuilder errorMsg = new StringBuilder();
			errorMsg.append("Could not load Recipe ").append(builder.getName()).append(".");
			if(builder.getNeeds().isEmpty()) errorMsg.append(" Ingredients are empty (or not parseable)!");
			if(builder.getResult() == null) errorMsg.append(" Result is empty (or not parseable)!");
			
			ExtendedRecipes.get().warn(errorMsg.toString());
			return null;
		}
		
		return builder.build();
	}

	/**
	 * Reads out a simple ItemStack from a given config location.
	 * 
	 * @param config
	 * @param start
	 * @return
	 */
	private static ItemStack readItem(YamlConfiguration config, String start) {
		// Items stored by the save methods are serialized ItemStacks and are returned unchanged.
		if(config.isItemStack(start))
			return config.getItemStack(start);
		
		if(!start.endsWith("."))
			start += ".";
		
		ItemBuilder builder = new ItemBuilder();
		// An unknown type name makes matchMaterial return null, and the null check at the end then
		// makes readItem return null.
		builder.setMat(Material.matchMaterial(config.getString(start + TYPE_PATH, Material.STONE.name())));
		builder.setAmount(config.getInt(start + AMOUNT_PATH, 1));
		builder.setDamage((short) config.getInt(start + DAMAGE_PATH, 0));
		builder.setName(config.getString(start + NAME_PATH, null));
		builder.setLore(config.getStringList(start + LORE_PATH));
		builder.setParsedItemFlags(config.getStringList(start + FLAGS_PATH));
		builder.setEnchants(config.getStringList(start + ENCHANTS_PATH));
		
		return builder.getMat() == null ? null : builder.build();
	}

	/**
	 * reads the recipe file into a YamlConfiguration and parses all recipes
	 * 
	 * @param ymlFile
	 * @return
	 */
	public static Collection<OwnRecipe> parseRecipe(File ymlFile) {
		return parseRecipe(YamlConfiguration.loadConfiguration(ymlFile));
	}

	/**
	 * Saves a recipe to a YamlConfiguration
	 * 
	 * @param recipe
	 * @param toSaveTo
	 */
	public static void saveRecipe(OwnRecipe recipe, YamlConfiguration toSaveTo) {
		// A recipe of neither type writes nothing.
		if(recipe instanceof OwnCraftingRecipe)
			saveCraftingRecipe((OwnCraftingRecipe)recipe, toSaveTo);
		if(recipe instanceof OwnFurnaceRecipe)
			saveFurnaceRecipe((OwnFurnaceRecipe)recipe, toSaveTo);
	}

	/**
	 * Writes a crafting recipe to a YamlConfiguration
	 * 
	 * @param recipe
	 * @param toSaveTo
	 */
	private static void saveCraftingRecipe(OwnCraftingRecipe recipe, YamlConfiguration toSaveTo) {
		// The recipe name is the root key, so saving another recipe with the same name overwrites
		// these keys.
		String pre = recipe.getName() + ".";
		toSaveTo.set(pre + RECIPE_NAME_PATH, recipe.getName());
		toSaveTo.set(pre + IS_SHAPED_PATH, recipe.isShaped());
		toSaveTo.set(pre + IS_FURNACE_PATH, false);
		
		// The array index becomes the needs key, so a shaped slot is read back into the same grid
		// position; empty slots are skipped.
		ItemStack[] needed = recipe.getClonedNeeded();
		for(int i = 0; i < needed.length; i ++){
			if(needed[i] == null)
				continue;
			
			toSaveTo.set(pre + NEEDS_PATH + "." + i, needed[i]);
		}
		
		toSaveTo.set(pre + RESULT_PATH, recipe.getResult());
		toSaveTo.set(pre + MONEY_PATH, recipe.getMoney());
		toSaveTo.set(pre + PERMISSION_PATH, recipe.getPermission());
		toSaveTo.set(pre + COMMANDS_PATH, recipe.getCommands());
		toSaveTo.set(pre + MESSAGES_PATH, recipe.getMessages());
	}

	/**
	 * Writes a furnace Recipe to a YamlConfiguration
	 * @param recipe
	 * @param toSaveTo
	 */
	private static void saveFurnaceRecipe(OwnFurnaceRecipe recipe, YamlConfiguration toSaveTo) {
		// Money, permission, commands, messages and the shaped flag are not written, so on reload
		// they take their defaults.
		String pre = recipe.getName() + ".";
		toSaveTo.set(pre + RECIPE_NAME_PATH, recipe.getName());
		toSaveTo.set(pre + IS_FURNACE_PATH, true);
		
		// The single input goes under key 0; buildFurnaceRecipe takes the first need as input.
		toSaveTo.set(pre + NEEDS_PATH + ".0", recipe.getInput());
		
		toSaveTo.set(pre + RESULT_PATH, recipe.getResult());
	}

	/**
	 * Removes the recipe from the files
	 * @param recipe
	 * @return false if the file could not be written
	 */
	public static boolean removeRecipeFromFiles(OwnRecipe recipe) {
		Collection<File> files = FileUtils.getAllRecipeFiles();
		String recipeName = recipe.getName();

		for(File file : files){
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			Collection<String> strings = config.getRoot().getKeys(false);
			for(String rootName : strings){
				// A file matches when a top-level entry's name child equals the recipe name.
				String node = rootName + "." + NAME_PATH;
				String name = config.getString(node, "");
				
				if(recipeName.equals(name)){
					// The file holds only this recipe, so deleting it replaces rewriting; the
					// result of delete is not checked.
					if(strings.size() == 1) //Only recipe in this file, so the file can simply be deleted!
						file.delete();
					else {
						config.set(rootName, null);
						// Any failure while saving makes the method report false.
						try{ config.save(file); }catch(Throwable e){ return false; }
					}
					
					// Only the first match is removed; files after it are not searched.
					return true;
				}
			}
		}
		// True is also returned when no file contained the recipe.
		return true;
	}

}
