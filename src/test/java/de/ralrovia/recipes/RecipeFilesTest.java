/*
 * Tests recipe files from end to end: loading when the plug-in is enabled, what reaches the
 * server's recipe list, deleting recipes from the manager, the files and the server, and saving
 * recipes back. Recipes are looked up by their name field, which can differ from the YAML key, as
 * magic_sword and rich_ore show.
 */
package de.ralrovia.recipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import de.ralrovia.recipes.recipe.OwnRecipe;
import de.ralrovia.recipes.recipe.RecipeManager;
import de.ralrovia.recipes.recipe.config.ConfigRecipeParser;
import de.ralrovia.recipes.recipe.craft.specific.OwnCraftingRecipe;
import de.ralrovia.recipes.recipe.furnace.OwnFurnaceRecipe;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.junit.jupiter.api.Test;

class RecipeFilesTest extends PluginTest {

    /**
     * Collectors.toMap throws IllegalStateException on a duplicate name, so these tests also need
     * every name to be unique.
     */
    private Map<String, OwnRecipe> recipes() {
        return plugin.getRecipeManager().getRecipes().stream().collect(Collectors.toMap(OwnRecipe::getName, r -> r));
    }

    /**
     * Copies the server's whole recipe list, including recipes that the plug-in did not add.
     */
    private List<Recipe> serverRecipes() {
        List<Recipe> list = new ArrayList<>();
        Bukkit.recipeIterator().forEachRemaining(list::add);
        return list;
    }

    @Test
    void recipesLoadFromTheRecipeFilesWhenThePluginIsEnabled() throws Exception {
        // Three entries load. broken is left out because NOT_A_THING is not a material, which
        // leaves its needs empty.
        recipeFile("tools.yml", """
                magic:
                  name: magic_sword
                  shaped: true
                  needs:
                    0: {type: DIAMOND, amount: 2}
                    4: {type: STICK, name: "§6Old Stick", lore: [Worn]}
                  result: {type: DIAMOND_SWORD, name: Magic Sword, enchants: ["DAMAGE_ALL:3"]}
                  money: 5
                  permission: recipes.magic
                  commands: [give @p diamond]
                  messages: [Well done @p]
                mix:
                  name: mix
                  needs:
                    a: {type: COAL}
                    b: {type: SAND, amount: 3}
                  result: {type: GLASS, amount: 4}
                broken:
                  name: broken
                  needs:
                    0: {type: NOT_A_THING}
                  result: {type: STONE}
                """);
        // Files in nested folders are loaded too.
        recipeFile("smelting/ore.yml", """
                ore:
                  name: rich_ore
                  furnace: true
                  needs:
                    0: {type: IRON_ORE, damage: 2}
                  result: {type: GOLD_INGOT, amount: 2}
                """);
        start();

        Map<String, OwnRecipe> recipes = recipes();
        // magic_sword, mix and rich_ore; broken is not counted.
        assertEquals(3, recipes.size());

        OwnCraftingRecipe magic = (OwnCraftingRecipe) recipes.get("magic_sword");
        assertTrue(magic.isShaped());
        ItemStack[] needed = magic.getClonedNeeded();
        assertEquals(Material.DIAMOND, needed[0].getType());
        assertEquals(2, needed[0].getAmount());
        // The needed name keeps its colour code as written, because codes are only stripped when
        // items are matched.
        assertEquals("§6Old Stick", needed[4].getItemMeta().getDisplayName());
        assertEquals(List.of("Worn"), needed[4].getItemMeta().getLore());
        // Grid slots that needs does not name stay null.
        assertNull(needed[1]);
        assertEquals("Magic Sword", magic.getResult().getItemMeta().getDisplayName());
        assertEquals(3, magic.getResult().getItemMeta().getEnchants().values().iterator().next());
        assertEquals(5, magic.getMoney());
        assertEquals("recipes.magic", magic.getPermission());
        assertEquals(List.of("give @p diamond"), magic.getCommands());
        assertEquals(List.of("Well done @p"), magic.getMessages());

        OwnCraftingRecipe mix = (OwnCraftingRecipe) recipes.get("mix");
        assertFalse(mix.isShaped());
        assertEquals(4, mix.getResult().getAmount());
        // A recipe with no permission gets an empty string, not null.
        assertEquals("", mix.getPermission());

        OwnFurnaceRecipe ore = (OwnFurnaceRecipe) recipes.get("rich_ore");
        assertEquals(new ItemStack(Material.IRON_ORE, 1, (short) 2), ore.getInput());
        assertEquals(new ItemStack(Material.GOLD_INGOT, 2), ore.getResult());

        List<Recipe> server = serverRecipes();
        // Each loaded recipe is also added to the server: one shaped, one shapeless and one
        // furnace recipe.
        assertEquals(3, server.size());
        ShapedRecipe shaped = (ShapedRecipe) server.stream().filter(r -> r instanceof ShapedRecipe).findFirst().get();
        // Grid positions 0 and 4 become row 0 column 0 and row 1 column 1 of a 3x3 shape, with
        // letters handed out in order.
        assertEquals(List.of("a  ", " b ", "   "), List.of(shaped.getShape()));
        ShapelessRecipe shapeless = (ShapelessRecipe) server.stream().filter(r -> r instanceof ShapelessRecipe).findFirst().get();
        // Two needs give two ingredients; the sand's amount of 3 does not repeat it.
        assertEquals(2, shapeless.getIngredientList().size());
        FurnaceRecipe furnace = (FurnaceRecipe) server.stream().filter(r -> r instanceof FurnaceRecipe).findFirst().get();
        assertEquals(Material.IRON_ORE, furnace.getInput().getType());

        assertTrue(printed("[ExtendedRecipes] WARNING: Could not load Recipe broken. Ingredients are empty (or not parseable)!"));
    }

    @Test
    void aDeletedRecipeLeavesTheManagerItsFileAndTheServer() throws Exception {
        // two.yml holds two recipes and one.yml holds one, so the deletions show one file
        // rewritten and one removed.
        recipeFile("two.yml", """
                first:
                  name: first
                  needs: {0: {type: DIAMOND}}
                  result: {type: EMERALD}
                second:
                  name: second
                  needs: {0: {type: COAL}}
                  result: {type: GLASS}
                """);
        recipeFile("one.yml", """
                only:
                  name: only
                  needs: {0: {type: SAND}}
                  result: {type: GOLD_NUGGET}
                """);
        start();
        RecipeManager manager = plugin.getRecipeManager();
        // This recipe comes from outside the plug-in and is added before the reload. It must
        // survive both the reload and the deletions.
        Recipe game = new ShapedRecipe(new ItemStack(Material.EMERALD)).shape("a").setIngredient('a', Material.EMERALD_BLOCK, 0);
        Bukkit.addRecipe(game);
        manager.reload();

        assertTrue(manager.deleteRecipe(recipes().get("first")));
        assertTrue(manager.deleteRecipe(recipes().get("only")));

        assertEquals(List.of("second"), new ArrayList<>(recipes().keySet()));
        // The outside recipe keeps first place, and of the plug-in's recipes only second's glass
        // remains. The deleted first also gave an emerald, so the next line checks that the
        // emerald left is the outside recipe.
        assertEquals(List.of(Material.EMERALD, Material.GLASS), serverRecipes().stream().map(r -> r.getResult().getType()).collect(Collectors.toList()));
        assertEquals(game, serverRecipes().get(0));
        // one.yml held only the deleted recipe and is removed; two.yml is rewritten without first.
        assertFalse(new File(recipesFolder(), "one.yml").exists());
        assertFalse(new String(java.nio.file.Files.readAllBytes(new File(recipesFolder(), "two.yml").toPath())).contains("first"));

        // Reloading from the files brings back only second, so the deletions were written to disk.
        manager.reload();
        assertEquals(List.of("second"), new ArrayList<>(recipes().keySet()));
    }

    @Test
    void aSavedRecipeKeepsItsMoneyPermissionCommandsAndMessages() throws Exception {
        recipeFile("paid.yml", """
                paid:
                  name: paid
                  needs: {0: {type: DIAMOND}}
                  result: {type: EMERALD}
                  money: 5
                  permission: recipes.paid
                  commands: [say @p]
                  messages: [Paid]
                """);
        start();
        OwnCraftingRecipe paid = (OwnCraftingRecipe) recipes().get("paid");

        // Adding with true writes the recipe to ByPlugin/paid.yml, which is read back below.
        plugin.getRecipeManager().addRecipe(paid, true);
        YamlConfiguration earlier = new YamlConfiguration();
        // Full names tell the ConfigRecipeParser in de.ralrovia.recipes.recipe apart from the
        // imported one in recipe.config. This one saves into a YamlConfiguration in memory and
        // parses from it.
        de.ralrovia.recipes.recipe.ConfigRecipeParser.saveRecipe(paid, earlier);

        // Both read-backs, from the file and from the in-memory YAML, must keep money, permission,
        // commands and messages.
        for (OwnRecipe read : List.of(ConfigRecipeParser.parseRecipe(new File(recipesFolder(), "ByPlugin/paid.yml")).iterator().next(),
                de.ralrovia.recipes.recipe.ConfigRecipeParser.parseRecipe(earlier).iterator().next())) {
            OwnCraftingRecipe saved = (OwnCraftingRecipe) read;
            assertEquals(5, saved.getMoney());
            assertEquals("recipes.paid", saved.getPermission());
            assertEquals(List.of("say @p"), saved.getCommands());
            assertEquals(List.of("Paid"), saved.getMessages());
        }
    }
}
