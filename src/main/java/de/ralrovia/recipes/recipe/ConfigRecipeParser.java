package de.ralrovia.recipes.recipe;

import de.ralrovia.recipes.ExtendedRecipes;
import de.ralrovia.recipes.recipe.craft.specific.OwnCraftingRecipe;
import de.ralrovia.recipes.util.FileUtils;
import de.ralrovia.recipes.util.ItemBuilder;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * Each top-level key of a YAML file holds one recipe. saveRecipe writes the same layout that
 * readRecipe reads back.
 */
public class ConfigRecipeParser {
	
	/**
	 * Path to the Needed entries
	 */
	private static final String NEEDS_PATH = "needs";
	
	
	/**
	 * Path to the Name of a Recipe
	 */
	private static final String RECIPE_NAME_PATH = "name";

	
	/**
	 * Path to the resulting Item
	 */
	private static final String RESULT_PATH = "result";
	
	
	/**
	 * Path to the is shaped line
	 */
	private static final String IS_SHAPED_PATH = "shaped";
	
	
	/**
	 * Path to read the type from
	 */
	private static final String TYPE_PATH = "type";
	
	
	/**
	 * Path to read the damage (where applicable) from
	 */
	private static final String DAMAGE_PATH = "damage";
	
	
	/**
	 * Path to read the amounts from
	 */
	private static final String AMOUNT_PATH = "amount";
	
	
	/**
	 * Path to read the name from
	 */
	private static final String NAME_PATH = "name";
	
	
	/**
	 * Path to read the lore from
	 */
	private static final String LORE_PATH = "lore";
	
	
	/**
	 * Path to read the enchants from
	 */
	private static final String ENCHANTS_PATH = "enchants";
	
	
	/**
	 * Path to read the money from
	 */
	private static final String MONEY_PATH = "money";
	
	
	/**
	 * Path to read the commands from
	 */
	private static final String COMMANDS_PATH = "commands";
	
	
	/**
	 * Path to read the messages from
	 */
	private static final String MESSAGES_PATH = "messages";
	
	
	/**
	 * The permission node for the recipe
	 */
	private static final String PERMISSION_PATH = "permission";
	
	
	
	
	/**
	 * Returns a collection of Recipes parsed from the YamlConfig.
	 * 
	 * @param config to parse
	 * @return the Unordered collection.
	 */
	public static Collection<OwnRecipe> parseRecipe(YamlConfiguration config){
		Collection<OwnRecipe> recipes = new HashSet<OwnRecipe>();
		
		// Only the top-level keys are read. Recipes that fail to parse are dropped, so the result
		// may be smaller than the number of keys.
		Set<String> keys = config.getRoot().getKeys(false);
		for(String key : keys){
			OwnRecipe recipe = readRecipe(config, key);
			if(recipe != null){
				recipes.add(recipe);
			}
		}
		
		return recipes;
	}
	
	
	/**
	 * Reads the recipe from the YamlConfiguration and builds it
	 * 
	 * @param config to read from
	 * @param start to read from (suffixes '.' if necessary)
	 * @return null if Invalid, else OwnRecipe
	 */
	private static OwnRecipe readRecipe(YamlConfiguration config, String start){
		if(!start.endsWith(".")) start += ".";

		// A missing needs, result or name section is rejected without a warning. Only recipes that
		// pass these checks but stay invalid are logged.
		if(!config.contains(start + NEEDS_PATH)) return null;
		if(!config.contains(start + RESULT_PATH)) return null;
		if(!config.contains(start + NAME_PATH)) return null;
		
		OwnRecipeBuilder builder = new OwnRecipeBuilder();
		// Child keys become slot keys as written, e.g. "0" to "8". For shaped recipes build drops
		// keys that are not numbers from 0 to 8.
		Set<String> keys = config.getConfigurationSection(start + NEEDS_PATH).getKeys(false);
		for(String key : keys){
			ItemStack item = readItem(config, start + NEEDS_PATH + "." + key);
			if(item != null){
				builder.addNeededItem(item, key);
			}
		}
		
		builder.setResult(readItem(config, start + RESULT_PATH));
		// Missing values default to money 0, not shaped and permission "". getStringList gives an
		// empty list when a key is absent.
		builder.setMoney(config.getDouble(start + MONEY_PATH, 0.0d));
		builder.setShaped(config.getBoolean(start + IS_SHAPED_PATH, false));
		builder.setName(config.getString(start + NAME_PATH, null));
		builder.setPermission(config.getString(start + PERMISSION_PATH, ""));
		builder.addCommands(config.getStringList(start + COMMANDS_PATH));
		builder.addMessages(config.getStringList(start + MESSAGES_PATH));
		
		if(!builder.isValid()){
			StringBuilder errorMsg = new StringBuilder();
			errorMsg.append("Could not load Recipe ").append(builder.getName()).append(".");
			
			if(builder.getNeeds().isEmpty()){
				errorMsg.append(" Ingredients are empty (or not parseable)!");
			}
			
			if(builder.getResult() == null){
				errorMsg.append(" Result is empty (or not parseable)!");
			}
			
			ExtendedRecipes.get().warn(errorMsg.toString());
			
			return null;
		}
		return builder.build();
	}
	
	
	/**
	 * Reads an ItemStack from the section in the YamlConfig.
	 * 
	 * @param config to read from.
	 * @param start to read from (suffixes '.' if necessary)
	 * @return null if not defined, an ItemStack if properly configured.
	 */
	private static ItemStack readItem(YamlConfiguration config, String start){
		// A serialized ItemStack, as written by saveRecipe, takes precedence over the
		// field-by-field form.
		if(config.isItemStack(start)){
			return config.getItemStack(start);
		}
		
		if(!start.endsWith(".")) start += ".";
		
		ItemBuilder builder = new ItemBuilder();
		// A missing type defaults to STONE. A name matchMaterial cannot resolve gives null, which
		// makes readItem return null.
		builder.setMat(Material.matchMaterial(config.getString(start + TYPE_PATH, Material.STONE.name())));
		builder.setAmount(config.getInt(start + AMOUNT_PATH, 1));
		// The value is narrowed to short, so anything outside the short range wraps, e.g. 40000
		// becomes -25536.
		builder.setDamage((short) config.getInt(start + DAMAGE_PATH, 0));
		builder.setName(config.getString(start + NAME_PATH, null));
		builder.setLore(config.getStringList(start + LORE_PATH));
		builder.setEnchants(config.getStringList(start + ENCHANTS_PATH));
		return (builder.getMat() == null) ? null : builder.build();
	}
	
	
	/**
	 * Returns a collection of Recipes parsed from the YamlConfig.
	 * 
	 * @param ymlFile to parse
	 * @see #parseRecipe(YamlConfiguration)
	 * @return the Unordered collection
	 */
	public static Collection<OwnRecipe> parseRecipe(File ymlFile){
		return parseRecipe(YamlConfiguration.loadConfiguration(ymlFile));
	}
	
	
	/**
	 * Will save a given Recipe in the YamlConfig
	 * 
	 * @param recipe to save
	 * @param toSaveTo to save the recipe to
	 */
	public static void saveRecipe(OwnCraftingRecipe recipe, YamlConfiguration toSaveTo){
		// The key is the name plus a random number from 0 to 9999, e.g. "sword4821.". If the key
		// already exists, its fields are overwritten.
		String pre = recipe.getName() + (int) (Math.random() * 10000) + ".";
		
		toSaveTo.set(pre + RECIPE_NAME_PATH, recipe.getName());
		toSaveTo.set(pre + IS_SHAPED_PATH, recipe.isShaped());
		
		// The array index becomes the needs key, so readRecipe restores each item into slot "i".
		// Empty slots are left out.
		ItemStack[] needed = recipe.getClonedNeeded();
		for(int i = 0; i < needed.length; i++){
			if(needed[i] != null){
				toSaveTo.set(pre + NEEDS_PATH + "." + i, needed[i]);
			}
		}
		
		toSaveTo.set(pre + RESULT_PATH, recipe.getResult());
		toSaveTo.set(pre + MONEY_PATH, recipe.getMoney());
		toSaveTo.set(pre + PERMISSION_PATH, recipe.getPermission());
		toSaveTo.set(pre + COMMANDS_PATH, recipe.getCommands());
		toSaveTo.set(pre + MESSAGES_PATH, recipe.getMessages());
	}
	
	
	/**
	 * This method will try to find a Recipe in the YamlFiles and remove it
	 * 
	 * @param recipe to remove
	 * @return false if the file could not be written
	 */
	public static boolean removeRecipeFromFiles(OwnRecipe recipe){
		Collection<File> files = FileUtils.getAllRecipeFiles();
		
		String recipeName = recipe.getName();
		for(File file : files){
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			
			Collection<String> strings = config.getRoot().getKeys(false);
			for(String rootName : strings){
				String node = rootName + "." + NAME_PATH;
				String name = config.getString(node, "");
				if(!recipeName.equals(name)) continue;
				
				// The file holds only this recipe. The method returns true after the first match
				// and searches no further files.
				if(strings.size() == 1){
					//if this is the last recipe delete the config file
					file.delete();
				}else{
					config.set(rootName, null);
					
					try {
						//Save the config without the recipe
						config.save(file);
					} catch (Throwable e) {
						// Returns false only when saving the reduced file throws. A recipe found
						// in no file still gives true.
						return false;
					}
				}
				
				return true;
			}
		}
		return true;
	}
}
