/*
 * Drives whole crafting and smelting runs from recipe YAML files. Each test writes its files,
 * starts the plug-in, plays scripted actions through run, and then checks the workbench slots,
 * alice's cursor and the printed output. The files must exist before start, because onEnable
 * builds the RecipeManager and reloads it. Grid index i of a needs list sits at raw slot i + 1, so
 * needs 0 and 3 are raw slots 1 and 4.
 */
package de.ralrovia.recipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralrovia.recipes.listener.Listener_Recipe;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Crafting and smelting recipes from files, at a workbench and a furnace of the stand-in server.
 * Raw slot 0 is a workbench's result, 1 to 9 its grid.
 */
class CraftingTest extends PluginTest {

    @Test
    void shapedCraftingUsesTheNeededAmountsAndRunsCommandsAndMessages() throws Exception {
        // In a shaped recipe the needs keys are grid indices. The lines printed below show that @p
        // in commands and messages becomes the crafting player.
        recipeFile("sword.yml", """
                sword:
                  name: sword
                  shaped: true
                  needs:
                    0: {type: DIAMOND, amount: 2}
                    3: {type: STICK}
                  result: {type: DIAMOND_SWORD, name: Magic Sword}
                  commands: [give @p diamond_sword]
                  messages: [Crafted by @p]
                """);
        start();

        // One diamond is one short of the two needed, so no result shows.
        run("workbench", "cursor DIAMOND 1", "click 1", "cursor STICK 1", "click 4");
        assertNull(slot(0));

        // Two more diamonds make three in slot 1, which meets the needed two.
        run("cursor DIAMOND 2", "click 1");
        assertEquals(Material.DIAMOND_SWORD, slot(0).getType());

        // Taking the result uses up the needed amounts: 3 - 2 leaves one diamond and the single
        // stick is gone. The result slot then empties because the grid no longer fits.
        run("click 0");
        assertEquals("Magic Sword", alice.getItemOnCursor().getItemMeta().getDisplayName());
        assertEquals(new ItemStack(Material.DIAMOND, 1), slot(1));
        assertNull(slot(4));
        assertNull(slot(0));
        // Commands are run as the console with @p replaced by alice, and messages go to alice.
        assertTrue(printed("[console] /give alice diamond_sword"));
        assertTrue(printed("[alice] Crafted by alice"));
    }

    @Test
    void shapelessCraftingTakesTheItemsInAnySlots() throws Exception {
        // Letter keys instead of grid indices, with no shaped: true, make a shapeless recipe.
        recipeFile("glass.yml", """
                glass:
                  name: glass
                  needs:
                    a: {type: SAND, amount: 2}
                    b: {type: COAL}
                  result: {type: GLASS, amount: 3}
                """);
        start();

        // Coal in the last grid slot and sand in the second still fit, because positions do not
        // count for a shapeless recipe.
        run("workbench", "cursor COAL", "click 9", "cursor SAND 2", "click 2");
        assertEquals(new ItemStack(Material.GLASS, 3), slot(0));
    }

    @Test
    void permissionAndMoneyGuardTheResultAndCraftingWithdrawsTheCost() throws Exception {
        recipeFile("gold.yml", """
                gold:
                  name: gold
                  needs: {0: {type: GOLD_NUGGET}}
                  result: {type: GOLD_INGOT}
                  permission: recipes.gold
                  money: 10
                """);
        start();

        // Without the permission no result shows, even with money enough. The ticks let the server
        // run before the slot is checked.
        run("money 50", "workbench", "cursor GOLD_NUGGET", "click 5", "tick 20");
        assertNull(slot(0));

        // With the permission but only 5 of the needed 10 money, there is still no result.
        run("perm recipes.gold", "money 5", "tick 20");
        assertNull(slot(0));

        run("money 50", "tick 20");
        assertEquals(Material.GOLD_INGOT, slot(0).getType());

        // Crafting withdraws the cost: 50 - 10 leaves 40.
        run("click 0", "money");
        assertTrue(printed("[server] alice has 40.0"));
        assertEquals(Material.GOLD_INGOT, alice.getItemOnCursor().getType());

        // With a nugget back in the grid but money at 0, the result slot stays empty after the
        // next click.
        run("cursor GOLD_NUGGET", "click 5", "money 0", "click 10");
        assertNull(slot(0));
    }

    @Test
    void shiftClickCraftsAsOftenAsTheGridAndTheMoneyAllow() throws Exception {
        recipeFile("emerald.yml", """
                emerald:
                  name: emerald
                  needs: {0: {type: DIAMOND}}
                  result: {type: EMERALD}
                  money: 10
                  commands: [pay @p]
                  messages: [Paid]
                """);
        start();

        // Five diamonds would allow five crafts, but 25 money at 10 each allows only two, since a
        // third would need 30.
        run("money 25", "workbench", "cursor DIAMOND 5", "click 1", "shift 0", "money");

        // Two crafts give two emeralds and leave 5 - 2 = 3 diamonds and 25 - 20 = 5 money. The
        // command and the message run once per craft.
        assertEquals(new ItemStack(Material.EMERALD, 2), alice.getItemOnCursor());
        assertEquals(new ItemStack(Material.DIAMOND, 3), slot(1));
        assertEquals(2, count("[console] /pay alice"));
        assertEquals(2, count("[alice] Paid"));
        assertTrue(printed("[server] alice has 5.0"));
    }

    @Test
    void theCursorTakesNoMoreThanAStackOfTheResult() throws Exception {
        recipeFile("pearl.yml", """
                pearl:
                  name: pearl
                  needs: {0: {type: FEATHER}}
                  result: {type: ENDER_PEARL}
                """);
        start();

        // Thirty feathers would allow thirty crafts, but shift-clicking stops when the cursor
        // holds a full stack of sixteen pearls.
        run("workbench", "cursor FEATHER 30", "click 1", "shift 0");
        assertEquals(new ItemStack(Material.ENDER_PEARL, 16), alice.getItemOnCursor());

        // With a full cursor a further click takes nothing: the pearls stay at 16 and 30 - 16 = 14
        // feathers remain.
        run("click 0");
        assertEquals(new ItemStack(Material.ENDER_PEARL, 16), alice.getItemOnCursor());
        assertEquals(new ItemStack(Material.FEATHER, 14), slot(1));
    }

    @Test
    void theEarlierCraftingListenerLetsGridsWithoutARecipeBe() throws Exception {
        // No recipe file is written, so nothing in the grid can match.
        start();
        Bukkit.getPluginManager().registerEvents(new Listener_Recipe(plugin.getRecipeManager()), plugin);

        // With the extra listener registered, the dirt must stay in the grid untouched.
        run("workbench", "cursor DIRT", "click 1");
        assertEquals(new ItemStack(Material.DIRT), slot(1));
    }

    @Test
    void aFurnaceRecipeWithANamedInputSmeltsOnlyThatItem() throws Exception {
        recipeFile("ore.yml", """
                ore:
                  name: ore
                  furnace: true
                  needs: {0: {type: IRON_ORE, name: Rich Ore}}
                  result: {type: GOLD_INGOT}
                """);
        start();

        // The first smelt uses ore named Rich Ore and the second plain ore. Only the named one
        // becomes a gold ingot; the plain one is cancelled.
        run("smelt IRON_ORE 1 0 Rich Ore", "smelt IRON_ORE");

        assertTrue(printed("[server] Smelted IRON_ORE x1 \"Rich Ore\" into GOLD_INGOT x1"));
        assertTrue(printed("[server] Smelting IRON_ORE x1 was cancelled"));
    }
}
