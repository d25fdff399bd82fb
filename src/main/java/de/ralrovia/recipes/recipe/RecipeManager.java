package de.ralrovia.recipes.recipe;

import de.ralrovia.recipes.ExtendedRecipes;
import de.ralrovia.recipes.recipe.config.ConfigRecipeParser;
import de.ralrovia.recipes.recipe.craft.CraftingRecipeManager;
import de.ralrovia.recipes.recipe.craft.specific.OwnCraftingRecipe;
import de.ralrovia.recipes.recipe.furnace.FurnaceRecipeManager;
import de.ralrovia.recipes.recipe.furnace.OwnFurnaceRecipe;
import de.ralrovia.recipes.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

/**
 * Holds the crafting and furnace recipe managers and keeps the server's recipe list in step with
 * them and with the recipe files.
 */
public class RecipeManager {

	private final CraftingRecipeManager craftRecipeManager = new CraftingRecipeManager();
	
	private final FurnaceRecipeManager furnaceRecipeManager = new FurnaceRecipeManager();
	
	private final File baseFile;
	
	private final File individualSaveDir;
	
	
	public RecipeManager(ExtendedRecipes plugin) {
		// Recipes are read from "recipes" in the plugin folder; addRecipe saves into its subfolder
		// "ByPlugin".
		this.baseFile = new File(plugin.getDataFolder(), "recipes");
		this.individualSaveDir = new File(baseFile, "ByPlugin");
	}
	
	public void reload(){
		// Must run before the managers are cleared, since it finds the recipes to remove through
		// them.
		removeRecipesFromBukkit();
		craftRecipeManager.clearRecipes();
		furnaceRecipeManager.clearRecipes();
		
		
		if(!baseFile.exists()) baseFile.mkdirs();
		Set<File> files = FileUtils.getAllRecipeFiles();
		
		files.forEach(f -> {
			// Loaded recipes are added with save false, so reloading never writes files.
			ConfigRecipeParser.parseRecipe(f).forEach(r -> addRecipe(r, false));			
		});
	}
	
	/**
	 * Removes all recipes that are from ExtendedRecipes from the bukkit side
	 */
	public void removeRecipesFromBukkit() {
		// A new set each call; changing it does not change the managers.
		Collection<OwnRecipe> ownRecipes = getRecipes();
		
		Iterator<Recipe> recipeIt = Bukkit.recipeIterator();
		while(recipeIt.hasNext()){
			Recipe next = recipeIt.next();
			for(OwnRecipe recipe : ownRecipes)
				if(isSameRecipe(recipe, next)){
					// Each server recipe is removed at most once, on the first own recipe that
					// matches.
					recipeIt.remove();
					break;
				}
		}
	}
	
	public Collection<OwnRecipe> getRecipes(){
		Set<OwnRecipe> ownRecipes = new HashSet<>();
		ownRecipes.addAll(craftRecipeManager.getRecipes());
		ownRecipes.addAll(furnaceRecipeManager.getRecipes());
		
		return ownRecipes;
	}

	public boolean deleteRecipe(OwnRecipe recipe) {
		if(recipe == null) return false;
		
		if(recipe instanceof OwnCraftingRecipe) 
			craftRecipeManager.removeRecipe((OwnCraftingRecipe) recipe);
		
		if(recipe instanceof OwnFurnaceRecipe)
			furnaceRecipeManager.removeRecipe((OwnFurnaceRecipe) recipe);
		
		// The return value reports the removal from the files, not the removal from the server.
		boolean removed = ConfigRecipeParser.removeRecipeFromFiles(recipe);
		Iterator<Recipe> recipeIt = Bukkit.recipeIterator();
		while(recipeIt.hasNext()){
				// Only the first matching server recipe is removed.
				if(isSameRecipe(recipe, recipeIt.next())){
					recipeIt.remove();
					break;
				}
		}
		
		return removed;
	}
	
	/**
	 * Checks if a recipe of the server is the own one: the same result from the same ingredients,
	 * so that a recipe of the game with the same result stays.
	 * 
	 * @param own recipe to look for
	 * @param recipe of the server, which may be a copy
	 */
	private static boolean isSameRecipe(OwnRecipe own, Recipe recipe){
		// Ingredients compare by type only, without amount or meta, and the slot order of shaped
		// recipes does not matter.
		return own.getResult().isSimilar(recipe.getResult()) && ingredientTypes(own.getRecipe()).equals(ingredientTypes(recipe));
	}
	
	/**
	 * @return the sorted types of the recipe's ingredients
	 */
	private static List<Material> ingredientTypes(Recipe recipe){
		List<ItemStack> items = new ArrayList<>();
		if(recipe instanceof ShapedRecipe) items.addAll(((ShapedRecipe) recipe).getIngredientMap().values());
		if(recipe instanceof ShapelessRecipe) items.addAll(((ShapelessRecipe) recipe).getIngredientList());
		if(recipe instanceof FurnaceRecipe) items.add(((FurnaceRecipe) recipe).getInput());
		// Empty shaped slots come as null and are left out. Duplicates stay, so two sticks count
		// twice.
		return items.stream().filter(item -> item != null).map(ItemStack::getType).sorted().collect(Collectors.toList());
	}
	
	/**
	 * Adds the recipe to Bukkit and, if wanted, saves it to its own file
	 * @param recipe the recipe to add
	 * @param save whether to write the recipe to a file
	 */
	public boolean addRecipe(OwnRecipe recipe, boolean save) {
		if(save){
			if(!individualSaveDir.exists()) 
				individualSaveDir.mkdirs();
			
			// The file name comes from the recipe name, so a recipe with the same name overwrites
			// the file.
			File toSet = new File(individualSaveDir, recipe.getName() + ".yml");
			YamlConfiguration newConfig = new YamlConfiguration();
			ConfigRecipeParser.saveRecipe(recipe, newConfig);
			try {
				newConfig.save(toSet);
			} catch (Throwable exp) {
				exp.printStackTrace();
				// If saving fails, the recipe is neither registered nor added to the server.
				return false;
			}
		}
		
		if(recipe instanceof OwnCraftingRecipe) craftRecipeManager.addRecipe((OwnCraftingRecipe) recipe);
		if(recipe instanceof OwnFurnaceRecipe) furnaceRecipeManager.addRecipe((OwnFurnaceRecipe) recipe);
		
		// Added to the server in every case, including recipes loaded from files.
		Bukkit.addRecipe(recipe.getRecipe());
		
		return true;
	}


	/**
	 * Gets the manager of the crafting recipes
	 */
	public CraftingRecipeManager getCraftRecipeManager() {
		return craftRecipeManager;
	}
	
	public FurnaceRecipeManager getFurnaceRecipeManager() {
		return furnaceRecipeManager;
	}
	
}
