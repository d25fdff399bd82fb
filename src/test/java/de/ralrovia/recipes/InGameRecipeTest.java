/*
 * Goes through the /newrecipe screens by raw slot clicks and checks what each path leaves behind:
 * the recipe in the manager, its file under ByPlugin, its result at a workbench, and the items
 * handed back to alice. Every test that opens a screen first grants extendedrecipes.create, since
 * without it the command is refused. The slot layouts follow the class comment.
 */
package de.ralrovia.recipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import de.ralrovia.recipes.gui.NewRecipeGui;
import de.ralrovia.recipes.recipe.OwnRecipe;
import de.ralrovia.recipes.recipe.craft.specific.OwnCraftingRecipe;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Recipes made through /newrecipe and its screens. The selection screen has Crafting-Recipe at slot 3,
 * Furnace-Recipe at 4 and Brewing-Recipe at 5; the crafting screen its grid at 0-2, 9-11, 18-20, the
 * shaped button at 8, the result at 13 and Create Recipe at 26; the furnace screen input 1, result 3, create 8.
 */
class InGameRecipeTest extends PluginTest {

    /**
     * Finds a loaded recipe by its name field. It returns null when none matches, and the
     * refused-recipe test relies on that.
     */
    private OwnRecipe recipe(String name) {
        return plugin.getRecipeManager().getRecipes().stream().filter(r -> r.getName().equals(name)).findFirst().orElse(null);
    }

    @Test
    void theCommandNeedsAPlayerItsPermissionAndOneName() throws Exception {
        start();

        // The command argument can be null here because onCommand never reads it.
        plugin.onCommand(server.getConsoleSender(), null, "newrecipe", new String[] {"x"});
        // The first /newrecipe x runs before the permission is granted and is refused. After that,
        // no name and two names both make onCommand return false, so the usage line is printed
        // twice.
        run("/newrecipe x", "perm extendedrecipes.create", "/newrecipe", "/newrecipe a b");

        assertTrue(printed("[console] Only players can create recipes."));
        assertTrue(printed("[alice] I'm sorry, but you do not have permission to perform this command."));
        assertEquals(2, count("[alice] /newrecipe <name>"));
        // None of these runs opened a screen.
        assertNull(alice.getOpenInventory());
    }

    @Test
    void aCraftingRecipeMadeInGameIsSavedCraftableAndLoadsAgain() throws Exception {
        start();
        // The ingot must still be in slot 0 at the end, which shows that none of the clicks moved
        // it into the recipe.
        alice.getInventory().setItem(0, new ItemStack(Material.GOLD_INGOT));

        // Diamonds at screen slot 0 and the stick at 10 are grid positions 0 and 4, the top-left
        // and the middle.
        run("perm extendedrecipes.create", "/newrecipe pick", "click 3", "shift 27",
                "cursor DIAMOND 2", "click 0", "cursor STICK", "click 10", "cursor DIAMOND_PICKAXE", "click 13", "click 26");

        assertTrue(printed("[alice] Recipe created and registered."));
        assertTrue(new File(recipesFolder(), "ByPlugin/pick.yml").isFile());
        assertNull(alice.getOpenInventory());
        assertEquals(new ItemStack(Material.GOLD_INGOT), alice.getInventory().getItem(0));

        // At a workbench the same positions are raw slots 1 and 5.
        run("workbench", "cursor DIAMOND 2", "click 1", "cursor STICK", "click 5");
        assertEquals(Material.DIAMOND_PICKAXE, slot(0).getType());
        run("close");

        // onEnable builds a new RecipeManager, so the recipe checked below is the one reloaded
        // after the restart.
        server.disablePlugin();
        server.enablePlugin();
        OwnCraftingRecipe loaded = (OwnCraftingRecipe) recipe("pick");
        assertTrue(loaded.isShaped());
        assertEquals(new ItemStack(Material.DIAMOND, 2), loaded.getClonedNeeded()[0]);
        assertEquals(new ItemStack(Material.STICK), loaded.getClonedNeeded()[4]);
        assertEquals(new ItemStack(Material.DIAMOND_PICKAXE), loaded.getResult());
    }

    @Test
    void theShapedButtonSwitchesTheKind() throws Exception {
        start();

        // Clicking slot 8 before filling the grid makes the recipe shapeless. That is why coal at
        // screen slot 20, the bottom-left, later crafts from the workbench's first slot.
        run("perm extendedrecipes.create", "/newrecipe loose", "click 3", "click 8",
                "cursor COAL", "click 20", "cursor GLASS", "click 13", "click 26");

        assertFalse(((OwnCraftingRecipe) recipe("loose")).isShaped());
        run("workbench", "cursor COAL", "click 1");
        assertEquals(Material.GLASS, slot(0).getType());
    }

    @Test
    void aRecipeWithoutResultIsRefusedAndClosingGivesTheItemsBack() throws Exception {
        start();

        // There are ingredients but no item at result slot 13, so the recipe is refused with the
        // message below and nothing is registered.
        run("perm extendedrecipes.create", "/newrecipe none", "click 3", "cursor DIAMOND 3", "click 0",
                "cursor DIAMOND_PICKAXE 1 5", "click 1", "click 26");
        assertTrue(printed("[alice] Recipe is not valid! You need at least 1 Ingredient and a Result."));
        assertNull(recipe("none"));

        // Closing returns the grid items to alice's inventory with their amounts and the pickaxe's
        // damage of 5, and writes no file.
        run("close");
        assertTrue(printed("[alice] Recipe creation aborted."));
        assertEquals(new ItemStack(Material.DIAMOND, 3), alice.getInventory().getItem(0));
        assertEquals(new ItemStack(Material.DIAMOND_PICKAXE, 1, (short) 5), alice.getInventory().getItem(1));
        assertFalse(new File(recipesFolder(), "ByPlugin/none.yml").exists());

        // A screen opened directly, with nothing placed in it, is refused as well, and the Create
        // button at 26 is still wool afterwards.
        new NewRecipeGui(alice, "old");
        run("click 26");
        assertEquals(Material.WOOL, slot(26).getType());
    }

    @Test
    void aFurnaceRecipeMadeInGameIsSavedAndSmeltsAndBrewingIsNotThereYet() throws Exception {
        start();

        // On the furnace screen the named coal goes to input slot 1 and the diamond to result slot
        // 3; slot 8 creates the recipe.
        run("perm extendedrecipes.create", "/newrecipe coal", "click 4",
                "cursor COAL 1 0 Black Gold", "click 1", "cursor DIAMOND", "click 3", "click 8");
        assertTrue(printed("[alice] Recipe created and registered."));
        assertTrue(new File(recipesFolder(), "ByPlugin/coal.yml").isFile());

        // Coal with the same name smelts into the diamond. A click on slot 14 of the selection
        // screen leaves it open.
        run("smelt COAL 1 0 Black Gold", "/newrecipe brew", "click 14");
        assertNotNull(alice.getOpenInventory());
        run("click 5");
        assertTrue(printed("[server] Smelted COAL x1 \"Black Gold\" into DIAMOND x1"));
        assertTrue(printed("[alice] Not implemented yet."));
    }

    @Test
    void theFurnaceScreenGivesItsItemsBackWhenClosedWithoutCreating() throws Exception {
        start();

        // The outside click at -999 with an empty cursor changes nothing. Placing iron ore at
        // input slot 1 and clicking it again picks it back up onto the cursor.
        run("perm extendedrecipes.create", "/newrecipe keep", "click 4", "click -999", "cursor IRON_ORE", "click 1", "click 1");
        assertEquals(new ItemStack(Material.IRON_ORE), alice.getItemOnCursor());

        // Closing without creating hands the input and the result back, to inventory slots 0 and
        // 1.
        run("click 1", "cursor GOLD_INGOT", "click 3", "close");
        assertEquals(new ItemStack(Material.IRON_ORE), alice.getInventory().getItem(0));
        assertEquals(new ItemStack(Material.GOLD_INGOT), alice.getInventory().getItem(1));
    }
}
