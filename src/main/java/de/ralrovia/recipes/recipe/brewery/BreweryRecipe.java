/*
 * Declares a public class with no fields or methods of its own.
 */
package de.ralrovia.recipes.recipe.brewery;

/**
 * Instances expose only the implicit no-argument constructor and Object's methods.
 */
public class BreweryRecipe {

}
