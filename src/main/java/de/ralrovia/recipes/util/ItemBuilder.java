package de.ralrovia.recipes.util;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

	/**
	 * The type of the item, null if not known.
	 */
	private Material mat = Material.STONE;

	/**
	 * The amount of the item.
	 */
	private int amount = 1;

	/**
	 * The damage of the item.
	 */
	private short damage = 0;

	/**
	 * The display name, null for none.
	 */
	private String name = null;

	/**
	 * The lore lines.
	 */
	private final List<String> lore = new LinkedList<>();

	/**
	 * The enchantments with their levels.
	 */
	private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

	/**
	 * The item flags.
	 */
	private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);


	/**
	 * @param mat the type, may be null
	 * @return self
	 */
	public ItemBuilder setMat(Material mat) {
		this.mat = mat;
		return this;
	}

	/**
	 * @param amount of the item
	 * @return self
	 */
	public ItemBuilder setAmount(int amount) {
		this.amount = amount;
		return this;
	}

	/**
	 * @param damage of the item
	 * @return self
	 */
	public ItemBuilder setDamage(short damage) {
		this.damage = damage;
		return this;
	}

	/**
	 * @param name the display name, null for none
	 * @return self
	 */
	public ItemBuilder setName(String name) {
		this.name = name;
		return this;
	}

	/**
	 * @param lore the lines of the lore
	 * @return self
	 */
	public ItemBuilder setLore(List<String> lore) {
		this.lore.clear();
		this.lore.addAll(lore);
		return this;
	}

	/**
	 * @param lore the lines of the lore
	 * @return self
	 */
	public ItemBuilder setLore(String... lore) {
		return setLore(Arrays.asList(lore));
	}

	/**
	 * Parses enchantments written as NAME:LEVEL (level 1 when left out). Unknown ones are skipped.
	 *
	 * @param enchants to parse
	 * @return self
	 */
	public ItemBuilder setEnchants(List<String> enchants) {
		this.enchants.clear();
		for(String entry : enchants){
			String[] parts = entry.split(":");
			Enchantment enchantment = Enchantment.getByName(parts[0].trim().toUpperCase());
			if(enchantment == null) continue;

			try{
				this.enchants.put(enchantment, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 1);
			}catch(NumberFormatException e){}
		}

		return this;
	}

	/**
	 * Parses item flags by their names. Unknown ones are skipped.
	 *
	 * @param flags to parse
	 * @return self
	 */
	public ItemBuilder setParsedItemFlags(List<String> flags) {
		this.flags.clear();
		for(String flag : flags){
			try{
				this.flags.add(ItemFlag.valueOf(flag.trim().toUpperCase()));
			}catch(IllegalArgumentException e){}
		}

		return this;
	}

	/**
	 * @return the type, null if not known
	 */
	public Material getMat() {
		return mat;
	}

	/**
	 * @return the item with all values set
	 */
	public ItemStack build() {
		ItemStack item = new ItemStack(mat, amount, damage);
		ItemMeta meta = item.getItemMeta();
		if(name != null) meta.setDisplayName(name);
		if(!lore.isEmpty()) meta.setLore(lore);
		enchants.forEach((enchantment, level) -> meta.addEnchant(enchantment, level, true));
		meta.addItemFlags(flags.toArray(new ItemFlag[0]));
		item.setItemMeta(meta);

		return item;
	}

}
