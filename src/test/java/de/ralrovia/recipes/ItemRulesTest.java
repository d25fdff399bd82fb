/*
 * Checks the item rules directly, without PluginTest's start: matching in
 * ItemUtils.isSimilarWithoutColorCodes, parsing in ItemBuilder, and how shaped and shapeless
 * recipes fit a nine-slot grid and take their ingredients from it. Items are built through
 * ItemBuilder so that name and lore can be set in one call.
 */
package de.ralrovia.recipes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;

import de.ralrovia.recipes.recipe.craft.specific.OwnCraftingRecipe;
import de.ralrovia.recipes.recipe.craft.specific.OwnShapedCraftingRecipe;
import de.ralrovia.recipes.recipe.craft.specific.OwnShapelessCraftingRecipe;
import de.ralrovia.recipes.util.ItemBuilder;
import de.ralrovia.recipes.util.ItemUtils;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The rules that the recipes rest on: how a needed item matches, how items are parsed, how a grid fits.
 */
class ItemRulesTest {

    /**
     * An empty lore array leaves the lore unset, because build only sets lore that is not empty.
     */
    private static ItemStack item(Material type, int amount, String name, String... lore) {
        return new ItemBuilder().setMat(type).setAmount(amount).setName(name).setLore(lore).build();
    }

    @Test
    void aNeededItemMatchesWithoutColourCodesAndAmountButWithDamageAndEnchantments() {
        // The needed stick has colour codes and amount 5. The first candidate still matches with
        // plain name and lore and amount 1, because codes are stripped and the amount is not
        // compared.
        ItemStack need = item(Material.STICK, 5, "§6Old Stick", "§7Worn");
        assertTrue(ItemUtils.isSimilarWithoutColorCodes(need, item(Material.STICK, 1, "Old Stick", "Worn")));
        // With no lore, null is compared against the stripped list, and with no name the name
        // differs from Old Stick, so both fail.
        assertFalse(ItemUtils.isSimilarWithoutColorCodes(need, item(Material.STICK, 1, "Old Stick")));
        assertFalse(ItemUtils.isSimilarWithoutColorCodes(need, item(Material.STICK, 1, null, "Worn")));

        // Damage 40 fails against the default damage 0 but passes against Short.MAX_VALUE, the
        // wildcard.
        ItemStack sword = new ItemStack(Material.IRON_SWORD, 1, (short) 40);
        assertFalse(ItemUtils.isSimilarWithoutColorCodes(new ItemStack(Material.IRON_SWORD), sword));
        assertTrue(ItemUtils.isSimilarWithoutColorCodes(new ItemStack(Material.IRON_SWORD, 1, Short.MAX_VALUE), sword));

        // Enchantments are compared as whole maps, so level 2 against level 3, or against no
        // enchantment, fails.
        ItemStack sharp = new ItemBuilder().setMat(Material.IRON_SWORD).setEnchants(Collections.singletonList("DAMAGE_ALL:2")).build();
        ItemStack sharper = new ItemBuilder().setMat(Material.IRON_SWORD).setEnchants(Collections.singletonList("DAMAGE_ALL:3")).build();
        assertFalse(ItemUtils.isSimilarWithoutColorCodes(sharp, sharper));
        assertFalse(ItemUtils.isSimilarWithoutColorCodes(sharp, new ItemStack(Material.IRON_SWORD)));
    }

    @Test
    void theItemBuilderParsesEnchantmentsAndFlagsAndSkipsUnknownOnes() {
        // matchMaterial gives null for an unknown name, and setMat keeps that null. NOPE and bogus
        // are skipped, and silk_touch, upper-cased and without a level, gets level 1.
        ItemBuilder builder = new ItemBuilder().setMat(Material.matchMaterial("not a thing"))
                .setEnchants(Arrays.asList("DURABILITY:3", "silk_touch", "NOPE:2"))
                .setParsedItemFlags(Arrays.asList("HIDE_ENCHANTS", "bogus"));
        assertEquals(null, builder.getMat());

        // A known type is set before build, because build passes mat straight to ItemStack.
        ItemStack item = builder.setMat(Material.matchMaterial("diamond pickaxe")).build();
        assertEquals(Material.DIAMOND_PICKAXE, item.getType());
        assertEquals(Map.of(Enchantment.DURABILITY, 3, Enchantment.SILK_TOUCH, 1), item.getItemMeta().getEnchants());
        assertEquals(EnumSet.of(ItemFlag.HIDE_ENCHANTS), item.getItemMeta().getItemFlags());
    }

    @Test
    void shapedRecipesNeedTheirSlotsAndShapelessOnesAnySlotsBothWithAmounts() {
        // Shaped needs are indexed by grid position: two diamonds at 0 and a stick at 4.
        ItemStack[] needed = new ItemStack[9];
        needed[0] = new ItemStack(Material.DIAMOND, 2);
        needed[4] = new ItemStack(Material.STICK);
        OwnCraftingRecipe shaped = new OwnShapedCraftingRecipe("shaped", needed, new ItemStack(Material.EMERALD),
                Collections.emptyList(), Collections.emptyList(), 0, "");
        // The shapeless needs are a plain array with no positions.
        OwnCraftingRecipe shapeless = new OwnShapelessCraftingRecipe("shapeless",
                new ItemStack[] {new ItemStack(Material.DIAMOND, 2), new ItemStack(Material.STICK)},
                new ItemStack(Material.EMERALD), Collections.emptyList(), Collections.emptyList(), 0, "");

        ItemStack[] inPlace = new ItemStack[9];
        inPlace[0] = new ItemStack(Material.DIAMOND, 5);
        inPlace[4] = new ItemStack(Material.STICK, 2);
        // moved holds the same items as inPlace, but at positions 8 and 1.
        ItemStack[] moved = new ItemStack[9];
        moved[8] = new ItemStack(Material.DIAMOND, 5);
        moved[1] = new ItemStack(Material.STICK, 2);
        // The grid is cloned so that lowering the diamonds to 1 leaves inPlace unchanged.
        ItemStack[] tooFew = ItemUtils.clone(inPlace);
        tooFew[0].setAmount(1);

        // More than needed still fits. Wrong positions fail only the shaped recipe, and one
        // diamond out of two needed fails both.
        assertTrue(shaped.fits(inPlace));
        assertFalse(shaped.fits(moved));
        assertFalse(shaped.fits(tooFew));
        assertTrue(shapeless.fits(moved));
        assertFalse(shapeless.fits(tooFew));

        // Each removal takes the needed amounts: 5 - 2 = 3 diamonds and 2 - 1 = 1 stick.
        shaped.removeIngredients(inPlace);
        assertEquals(new ItemStack(Material.DIAMOND, 3), inPlace[0]);
        assertEquals(new ItemStack(Material.STICK, 1), inPlace[4]);
        // A second removal leaves 3 - 2 = 1 diamond and takes the last stick, whose slot becomes
        // null rather than an empty stack.
        shaped.removeIngredients(inPlace);
        assertEquals(null, inPlace[4]);

        // Shapeless removal takes from wherever the items lie, leaving 3 diamonds at 8 and 1 stick
        // at 1.
        shapeless.removeIngredients(moved);
        ItemStack[] expected = new ItemStack[9];
        expected[8] = new ItemStack(Material.DIAMOND, 3);
        expected[1] = new ItemStack(Material.STICK, 1);
        assertArrayEquals(expected, moved);
    }
}
