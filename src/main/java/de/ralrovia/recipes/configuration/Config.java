package de.ralrovia.recipes.configuration;

import de.ralrovia.recipes.ExtendedRecipes;

public class Config {
	
	/**
	 * The plugin this is running on.
	 */
	private ExtendedRecipes plugin;
	
	
	
	public Config(ExtendedRecipes plugin){
		this.plugin = plugin;
	}
	


}
