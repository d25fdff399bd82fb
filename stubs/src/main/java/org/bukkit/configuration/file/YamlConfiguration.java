// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file as nested sections addressed by dotted paths. Keys of any type are read as strings;
 * an ItemStack is saved with its meta as a map tagged with "==" and loads back as an ItemStack.
 */
public class YamlConfiguration extends ConfigurationSection {

    private static final String ITEM_TAG = "==";

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    /**
     * @return the file's content; empty when the file is missing or cannot be read
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                Object root = new Yaml().load(reader);
                if (root instanceof Map) {
                    config.values.putAll(read((Map<?, ?>) root));
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        File parent = file.getAbsoluteFile().getParentFile();
        parent.mkdirs();
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(write(values), writer);
        }
    }

    public ConfigurationSection getRoot() {
        return this;
    }

    /**
     * @return the value at the dotted path, null when there is none
     */
    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * Sets the value at the dotted path, creating sections on the way; null removes it.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = values;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            // An ItemStack is stored as a copy here, so later changes to the caller's stack do not
            // show in the configuration; Bukkit's configuration stores the object itself.
            section.put(keys[keys.length - 1], value instanceof ItemStack ? ((ItemStack) value).clone() : value);
        }
    }

    /**
     * @return the section at the path, null when there is none
     */
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /**
     * @return the list's entries as strings, empty when there is no list
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object entry : (List<?>) value) {
                // Any entry other than null or a map becomes a string here, nested lists included;
                // Bukkit keeps only strings, numbers, booleans and characters.
                if (entry != null && !(entry instanceof Map)) {
                    list.add(String.valueOf(entry));
                }
            }
        }
        return list;
    }

    public boolean isItemStack(String path) {
        return get(path) instanceof ItemStack;
    }

    public ItemStack getItemStack(String path) {
        Object value = get(path);
        return value instanceof ItemStack ? (ItemStack) value : null;
    }

    private static Map<String, Object> read(Map<?, ?> map) {
        Map<String, Object> section = new LinkedHashMap<>();
        map.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? readValue((Map<?, ?>) value) : value));
        return section;
    }

    @SuppressWarnings("unchecked")
    private static Object readValue(Map<?, ?> map) {
        Material type = Material.matchMaterial(String.valueOf(map.get("type")));
        if (!ItemStack.class.getName().equals(map.get(ITEM_TAG)) || type == null) {
            return read(map);
        }
        // This reads amount and damage as always present, with name, lore, enchants and flags
        // beside type; Bukkit's own item layout nests these under a meta map and leaves out an
        // amount of 1 and a damage of 0.
        ItemStack item = new ItemStack(type, ((Number) map.get("amount")).intValue(), ((Number) map.get("damage")).shortValue());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName((String) map.get("name"));
        meta.setLore((List<String>) map.get("lore"));
        Map<?, ?> enchants = (Map<?, ?>) map.get("enchants");
        if (enchants != null) {
            enchants.forEach((name, level) -> meta.addEnchant(Enchantment.getByName(String.valueOf(name)), ((Number) level).intValue(), true));
        }
        List<?> flags = (List<?>) map.get("flags");
        if (flags != null) {
            flags.forEach(flag -> meta.addItemFlags(ItemFlag.valueOf(String.valueOf(flag))));
        }
        item.setItemMeta(meta);
        return item;
    }

    private static Map<String, Object> write(Map<String, Object> section) {
        Map<String, Object> map = new LinkedHashMap<>();
        section.forEach((key, value) -> map.put(key, value instanceof Map ? write(castSection(value))
                : value instanceof ItemStack ? write((ItemStack) value) : value));
        return map;
    }

    /**
     * Amount and damage are written every time and the meta fields sit flat beside type, the
     * layout readValue expects; files written by Bukkit itself use a nested meta map instead.
     */
    private static Map<String, Object> write(ItemStack item) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(ITEM_TAG, ItemStack.class.getName());
        map.put("type", item.getType().name());
        map.put("amount", item.getAmount());
        map.put("damage", item.getDurability());
        ItemMeta meta = item.getItemMeta();
        if (meta.hasDisplayName()) {
            map.put("name", meta.getDisplayName());
        }
        if (meta.hasLore()) {
            map.put("lore", meta.getLore());
        }
        if (meta.hasEnchants()) {
            Map<String, Integer> enchants = new LinkedHashMap<>();
            meta.getEnchants().forEach((enchantment, level) -> enchants.put(enchantment.getName(), level));
            map.put("enchants", enchants);
        }
        if (!meta.getItemFlags().isEmpty()) {
            List<String> flags = new ArrayList<>();
            meta.getItemFlags().forEach(flag -> flags.add(flag.name()));
            map.put("flags", flags);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castSection(Object value) {
        return (Map<String, Object>) value;
    }
}
