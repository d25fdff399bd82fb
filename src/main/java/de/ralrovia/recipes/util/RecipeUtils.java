package de.ralrovia.recipes.util;

import de.ralrovia.recipes.ExtendedRecipes;
import de.ralrovia.recipes.money.VaultMoney;
import de.ralrovia.recipes.recipe.craft.CraftingRecipeManager;
import de.ralrovia.recipes.recipe.craft.specific.OwnCraftingRecipe;

import java.util.Collection;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

public class RecipeUtils {

    /**
     * If the CraftingInventory can be crafted, we set the Inventory to the Result.
     *
     * @param crafter that does the crafting now
     * @param inv to update the result of
     */
    @SuppressWarnings("deprecation")
    public static void updateInventory(Player crafter, CraftingInventory inv) {
        if(inv.getViewers().isEmpty()) return;
        ItemStack[] craftingMatrix = ItemUtils.clone(inv.getMatrix());

        CraftingRecipeManager recipeManager = ExtendedRecipes.get().getRecipeManager().getCraftRecipeManager();
        Collection<OwnCraftingRecipe> recipes = recipeManager.getRecipesFor(craftingMatrix);

        if (!recipes.isEmpty()) {
            for (OwnCraftingRecipe recipe : recipes) {
                if(recipe.getMoney() > 0 && ExtendedRecipes.isVaultPresent()){
                    if(VaultMoney.get().getMoney(crafter) < recipe.getMoney()) continue;
                }
                //craftPermission is set und player has no permission for that
                if(!recipe.getPermission().isEmpty() && !crafter.hasPermission(recipe.getPermission())) continue;

                //Can craft. . .
                inv.setResult(recipe.getResult());

                //Update viewers.
                for (HumanEntity entity : inv.getViewers()) {
                    //Failures while updating a viewer are ignored.
                    try {
                        if (entity instanceof Player)
                            ((Player)entity).updateInventory();
                    } catch(Throwable e){}
                }

                return;
            }
        }
    }

}
