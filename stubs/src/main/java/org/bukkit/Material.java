// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit;

import java.util.Locale;

/**
 * Item and block types. Tools, weapons and armour stack to 1, everything else to 64.
 */
public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, SAND, GLASS, LOG, WOOD, STICK, COAL, IRON_ORE, GOLD_ORE,
    IRON_INGOT, GOLD_INGOT, GOLD_NUGGET, DIAMOND, EMERALD, REDSTONE, STRING, FEATHER, PAPER, BOOK,
    APPLE, GOLDEN_APPLE, BREAD, WHEAT, RAW_BEEF, COOKED_BEEF, RAW_FISH, COOKED_FISH, NETHER_STAR,
    WORKBENCH, FURNACE, BREWING_STAND_ITEM, WOOL, SKULL_ITEM, BARRIER,
    WOOD_SWORD(1), WOOD_SPADE(1), WOOD_PICKAXE(1), WOOD_AXE(1), WOOD_HOE(1),
    STONE_SWORD(1), STONE_SPADE(1), STONE_PICKAXE(1), STONE_AXE(1), STONE_HOE(1),
    IRON_SWORD(1), IRON_SPADE(1), IRON_PICKAXE(1), IRON_AXE(1), IRON_HOE(1),
    GOLD_SWORD(1), GOLD_SPADE(1), GOLD_PICKAXE(1), GOLD_AXE(1), GOLD_HOE(1),
    DIAMOND_SWORD(1), DIAMOND_SPADE(1), DIAMOND_PICKAXE(1), DIAMOND_AXE(1), DIAMOND_HOE(1),
    LEATHER_HELMET(1), LEATHER_CHESTPLATE(1), LEATHER_LEGGINGS(1), LEATHER_BOOTS(1),
    CHAINMAIL_HELMET(1), CHAINMAIL_CHESTPLATE(1), CHAINMAIL_LEGGINGS(1), CHAINMAIL_BOOTS(1),
    IRON_HELMET(1), IRON_CHESTPLATE(1), IRON_LEGGINGS(1), IRON_BOOTS(1),
    GOLD_HELMET(1), GOLD_CHESTPLATE(1), GOLD_LEGGINGS(1), GOLD_BOOTS(1),
    DIAMOND_HELMET(1), DIAMOND_CHESTPLATE(1), DIAMOND_LEGGINGS(1), DIAMOND_BOOTS(1),
    BOW(1), FISHING_ROD(1), SHEARS(1), FLINT_AND_STEEL(1);

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /**
     * @return the material of that name, ignoring case, with spaces or dashes for underscores; null when unknown
     */
    public static Material matchMaterial(String name) {
        if (name == null) {
            return null;
        }
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT).replaceAll("[ -]+", "_"));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }
}
