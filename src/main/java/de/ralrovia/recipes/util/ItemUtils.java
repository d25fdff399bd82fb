package de.ralrovia.recipes.util;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

	/**
	 * Items whose damage is their wear. A recipe made in game takes them at any damage.
	 */
	public static final Set<Material> DAMAGEABLE_ITEMS = Collections.unmodifiableSet(EnumSet.of(
			Material.WOOD_SWORD, Material.WOOD_SPADE, Material.WOOD_PICKAXE, Material.WOOD_AXE, Material.WOOD_HOE,
			Material.STONE_SWORD, Material.STONE_SPADE, Material.STONE_PICKAXE, Material.STONE_AXE, Material.STONE_HOE,
			Material.IRON_SWORD, Material.IRON_SPADE, Material.IRON_PICKAXE, Material.IRON_AXE, Material.IRON_HOE,
			Material.GOLD_SWORD, Material.GOLD_SPADE, Material.GOLD_PICKAXE, Material.GOLD_AXE, Material.GOLD_HOE,
			Material.DIAMOND_SWORD, Material.DIAMOND_SPADE, Material.DIAMOND_PICKAXE, Material.DIAMOND_AXE, Material.DIAMOND_HOE,
			Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS,
			Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE, Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS,
			Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS,
			Material.GOLD_HELMET, Material.GOLD_CHESTPLATE, Material.GOLD_LEGGINGS, Material.GOLD_BOOTS,
			Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS,
			Material.BOW, Material.FISHING_ROD, Material.SHEARS, Material.FLINT_AND_STEEL));


	/**
	 * Deep copy of the items, nulls stay null.
	 *
	 * @param items to copy
	 * @return the copy
	 */
	public static ItemStack[] clone(ItemStack[] items) {
		ItemStack[] cloned = new ItemStack[items.length];
		for(int i = 0; i < items.length; i++)
			cloned[i] = items[i] == null ? null : items[i].clone();

		return cloned;
	}

	/**
	 * @param item to check
	 * @return true for null, air or an item without amount
	 */
	public static boolean empty(ItemStack item) {
		return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
	}

	/**
	 * Checks if the item that is there matches the needed one: same type, same damage (unless the needed damage
	 * is the wildcard {@link Short#MAX_VALUE}), same name and lore without colour codes and the same enchantments.
	 * The amount does not count.
	 *
	 * @param need the item a recipe needs
	 * @param has the item that is there
	 * @return true if it matches
	 */
	public static boolean isSimilarWithoutColorCodes(ItemStack need, ItemStack has) {
		if(need.getType() != has.getType()) return false;
		if(need.getDurability() != Short.MAX_VALUE && need.getDurability() != has.getDurability()) return false;

		ItemMeta needMeta = need.getItemMeta();
		ItemMeta hasMeta = has.getItemMeta();
		if(!Objects.equals(ChatColor.stripColor(needMeta.getDisplayName()), ChatColor.stripColor(hasMeta.getDisplayName()))) return false;
		if(!Objects.equals(stripColor(needMeta.getLore()), stripColor(hasMeta.getLore()))) return false;

		return needMeta.getEnchants().equals(hasMeta.getEnchants());
	}

	/**
	 * @param lines to strip, may be null
	 * @return the lines without colour codes
	 */
	private static List<String> stripColor(List<String> lines) {
		return lines == null ? null : lines.stream().map(ChatColor::stripColor).collect(Collectors.toList());
	}

	/**
	 * Replaces the stacks with an amount of 0 or less by null.
	 *
	 * @param matrix to clean
	 * @return the same matrix
	 */
	public static ItemStack[] removeNegativeAmountItems(ItemStack[] matrix) {
		for(int i = 0; i < matrix.length; i++)
			if(matrix[i] != null && matrix[i].getAmount() <= 0)
				matrix[i] = null;

		return matrix;
	}

	/**
	 * Takes the item's amount out of the similar stacks of the collection.
	 *
	 * @param items to take from, emptied stacks become null
	 * @param item to take
	 * @return true if the whole amount could be taken
	 */
	public static boolean removeItemFromCollection(ItemStack[] items, ItemStack item) {
		int left = item.getAmount();
		for(int i = 0; i < items.length && left > 0; i++){
			if(empty(items[i]) || !isSimilarWithoutColorCodes(item, items[i])) continue;

			int taken = Math.min(left, items[i].getAmount());
			items[i].setAmount(items[i].getAmount() - taken);
			left -= taken;
			if(items[i].getAmount() <= 0) items[i] = null;
		}

		return left <= 0;
	}

}
