// Stand-in for a Bukkit server: loads ExtendedRecipes from its plugin.yml, lets one player join and plays that
// player from console lines. Used to run and test ExtendedRecipes here; it is not a Minecraft server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The host: a server folder, one plug-in, one player and the console lines that the README lists.
 */
public class StandInServer extends Server {

    private final File serverFolder;
    private final Map<String, Command> commands = new HashMap<>();
    private JavaPlugin plugin;
    private StandInPlayer player;
    private StandInEconomy economy;

    /**
     * @param echo where printed lines also go, or null
     */
    public StandInServer(File serverFolder, PrintStream echo) {
        super(echo);
        this.serverFolder = serverFolder;
        Bukkit.setServer(this);
    }

    /**
     * Reads plugin.yml from the class loader, creates its main class and gives it the data folder plugins/&lt;name&gt;/.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("No plugin.yml");
            }
            description = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(serverFolder, "plugins/" + name), logger(name));
        Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
        if (declared != null) {
            declared.forEach((command, values) -> commands.put(command,
                    new Command(command, values.get("usage"), values.get("permission"), plugin)));
        }
        return plugin;
    }

    public JavaPlugin loadPlugin(File jar) throws IOException, ReflectiveOperationException {
        return loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    public void enablePlugin() {
        getPluginManager().enablePlugin(plugin);
    }

    public void disablePlugin() {
        getPluginManager().disablePlugin(plugin);
    }

    public StandInPlayer join(String name) {
        player = new StandInPlayer(name);
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            getScheduler().tick();
        }
    }

    /**
     * Runs one console line as the player, then advances one tick.
     */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        String word = words[0];
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (word.startsWith("/")) {
            command(word.substring(1), args);
        } else if (word.equals("perm") && args.length == 1) {
            player.addPermission(args[0]);
            print("[server] " + player.getName() + " has " + args[0]);
        } else if (word.equals("money")) {
            money(args);
        } else if (word.equals("cursor")) {
            player.setItemOnCursor(args.length == 0 ? null : item(args));
        } else if (word.equals("workbench")) {
            player.openInventory(new CraftingInventory(player));
        } else if ((word.equals("click") || word.equals("shift")) && args.length == 1) {
            click(Integer.parseInt(args[0]), word.equals("shift"));
        } else if (word.equals("close")) {
            player.closeInventory();
        } else if (word.equals("smelt") && args.length > 0) {
            smelt(item(args));
        } else if (word.equals("show")) {
            show();
        } else if (word.equals("tick")) {
            tick(args.length == 0 ? 1 : Integer.parseInt(args[0]));
        } else if (!word.isEmpty()) {
            print("[server] Unknown line: " + line);
        }
        tick(1);
    }

    private void command(String label, String[] args) {
        Command command = commands.get(label);
        if (command == null) {
            print("[server] Unknown command /" + label);
        } else {
            command.execute(player, label, args);
        }
    }

    private void money(String[] args) {
        if (args.length > 0 && economy == null) {
            JavaPlugin vault = new JavaPlugin();
            vault.init("Vault", new File(serverFolder, "plugins/Vault"), logger("Vault"));
            getPluginManager().enablePlugin(vault);
            economy = new StandInEconomy();
            getServicesManager().register(Economy.class, economy, vault);
        }
        if (args.length > 0) {
            economy.setBalance(player, Double.parseDouble(args[0]));
        }
        print("[server] " + (economy == null ? "Vault is not enabled" : player.getName() + " has " + economy.getBalance(player)));
    }

    /**
     * @param words MATERIAL [amount] [damage] [display name...]
     */
    private static ItemStack item(String[] words) {
        Material type = Material.matchMaterial(words[0]);
        if (type == null) {
            throw new IllegalArgumentException("Unknown material " + words[0]);
        }
        ItemStack item = new ItemStack(type, words.length > 1 ? Integer.parseInt(words[1]) : 1,
                words.length > 2 ? Short.parseShort(words[2]) : 0);
        if (words.length > 3) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(String.join(" ", Arrays.copyOfRange(words, 3, words.length)));
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * A left click or shift click on a raw slot of the open window, -999 outside it.
     */
    private void click(int rawSlot, boolean shift) {
        InventoryView view = player.getOpenInventory();
        if (view == null || rawSlot != InventoryView.OUTSIDE && view.getInventory(rawSlot) == null) {
            print("[server] No window is open there");
            return;
        }
        Inventory top = view.getTopInventory();
        boolean workbench = top instanceof CraftingInventory;
        ItemStack[] grid = workbench ? copy(((CraftingInventory) top).getMatrix()) : null;
        ItemStack cursor = player.cursor();
        ItemStack current = view.getItem(rawSlot);

        InventoryClickEvent event;
        if (rawSlot == InventoryView.OUTSIDE) {
            // Unlike a real server, which drops the cursor item into the world as an item entity,
            // a click outside with a full cursor only ends in clearing the cursor at the
            // setItemOnCursor(null) step, so the item is deleted.
            event = new InventoryClickEvent(view, SlotType.OUTSIDE, rawSlot, cursor == null ? InventoryAction.NOTHING : InventoryAction.DROP_ALL_CURSOR);
        } else if (workbench && rawSlot == 0 && current != null) {
            // The recipe handed to CraftItemEvent is always null here, whereas a server passes the
            // recipe that matched the grid, so a handler's getRecipe() gives null.
            event = new CraftItemEvent(null, view, SlotType.RESULT, rawSlot, shift ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL);
        } else {
            SlotType type = workbench && rawSlot < top.getSize() ? (rawSlot == 0 ? SlotType.RESULT : SlotType.CRAFTING) : SlotType.CONTAINER;
            event = new InventoryClickEvent(view, type, rawSlot, shift ? InventoryAction.MOVE_TO_OTHER_INVENTORY : action(cursor, current));
        }
        getPluginManager().callEvent(event);

        if (!event.isCancelled() && player.getOpenInventory() == view) {
            if (event instanceof CraftItemEvent) {
                // A shift click on the result still puts one result on the cursor through craft. A
                // server instead crafts as often as the grid allows and moves the results into the
                // player inventory.
                craft((CraftingInventory) top);
            } else if (rawSlot == InventoryView.OUTSIDE) {
                player.setItemOnCursor(null);
            } else if (!(workbench && rawSlot == 0)) {
                apply(view, rawSlot, shift);
            }
        }
        if (workbench && player.getOpenInventory() == view && !Arrays.equals(grid, ((CraftingInventory) top).getMatrix())) {
            // This event fires only when the grid contents changed, and its recipe is null. A
            // server fires it with the matched recipe, or with null when none matches.
            getPluginManager().callEvent(new PrepareItemCraftEvent(null, view));
        }
    }

    private static InventoryAction action(ItemStack cursor, ItemStack current) {
        if (cursor == null) {
            return current == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL;
        }
        if (current == null) {
            return InventoryAction.PLACE_ALL;
        }
        if (!current.isSimilar(cursor)) {
            return InventoryAction.SWAP_WITH_CURSOR;
        }
        return current.getAmount() + cursor.getAmount() <= current.getMaxStackSize() ? InventoryAction.PLACE_ALL : InventoryAction.PLACE_SOME;
    }

    /**
     * What a client's click does, on the slot and cursor as the handlers left them.
     */
    private void apply(InventoryView view, int rawSlot, boolean shift) {
        ItemStack cursor = player.cursor();
        ItemStack current = view.getItem(rawSlot);
        if (shift) {
            Inventory other = rawSlot < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
            // When a crafting grid is the other inventory, shift clicking a player slot moves
            // nothing. In vanilla, the item moves between the hotbar and the main slots instead.
            if (current != null && !(other instanceof CraftingInventory)) {
                view.setItem(rawSlot, other.addItem(current).get(0));
            }
        } else if (cursor != null && current != null && current.isSimilar(cursor)) {
            int moved = Math.min(cursor.getAmount(), Math.max(0, current.getMaxStackSize() - current.getAmount()));
            current.setAmount(current.getAmount() + moved);
            cursor.setAmount(cursor.getAmount() - moved);
            player.setItemOnCursor(cursor);
        } else {
            player.setItemOnCursor(current);
            view.setItem(rawSlot, cursor);
        }
    }

    /**
     * Takes the result onto the cursor and uses one of each grid item.
     */
    private void craft(CraftingInventory inventory) {
        ItemStack result = inventory.getResult().clone();
        ItemStack cursor = player.cursor();
        if (cursor != null && !(cursor.isSimilar(result) && cursor.getAmount() + result.getAmount() <= result.getMaxStackSize())) {
            return;
        }
        result.setAmount(result.getAmount() + (cursor == null ? 0 : cursor.getAmount()));
        player.setItemOnCursor(result);
        ItemStack[] matrix = inventory.getMatrix();
        // Each occupied grid slot loses one item and nothing is handed back. Vanilla returns
        // container items such as the empty bucket left by a milk bucket.
        for (ItemStack item : matrix) {
            if (item != null) {
                item.setAmount(item.getAmount() - 1);
            }
        }
        inventory.setMatrix(Arrays.stream(matrix).map(item -> item == null || item.getAmount() <= 0 ? null : item).toArray(ItemStack[]::new));
        inventory.setResult(null);
    }

    private static ItemStack[] copy(ItemStack[] items) {
        return Arrays.stream(items).map(item -> item == null ? null : item.clone()).toArray(ItemStack[]::new);
    }

    /**
     * One smelt: the first furnace recipe whose input material and data (32767 for any) match.
     */
    private void smelt(ItemStack source) {
        Iterator<Recipe> recipes = recipeIterator();
        while (recipes.hasNext()) {
            Recipe recipe = recipes.next();
            if (recipe instanceof FurnaceRecipe) {
                ItemStack input = ((FurnaceRecipe) recipe).getInput();
                // Smelting happens at once, with no furnace block, fuel or cooking time, and only
                // the first matching furnace recipe counts.
                if (input.getType() == source.getType() && (input.getDurability() == Short.MAX_VALUE || input.getDurability() == source.getDurability())) {
                    FurnaceSmeltEvent event = new FurnaceSmeltEvent(source, recipe.getResult());
                    getPluginManager().callEvent(event);
                    print("[server] " + (event.isCancelled() ? "Smelting " + source + " was cancelled" : "Smelted " + source + " into " + event.getResult()));
                    return;
                }
            }
        }
        print("[server] Nothing smelts " + source);
    }

    private void show() {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            print("[server] No window is open");
        } else {
            print("[server] Window: " + view.getTitle());
            for (int raw = 0; raw < view.countSlots(); raw++) {
                if (view.getItem(raw) != null) {
                    print("[server]   " + raw + ": " + view.getItem(raw));
                }
            }
        }
        print("[server] Cursor: " + (player.cursor() == null ? "empty" : player.cursor()));
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            if (player.getInventory().getItem(slot) != null) {
                print("[server] Inventory " + slot + ": " + player.getInventory().getItem(slot));
            }
        }
        if (economy != null) {
            money(new String[0]);
        }
    }

    /**
     * java -jar bukkit-stand-in.jar &lt;plugin jar&gt; &lt;server folder&gt;: reads console lines until "stop".
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("Usage: java -jar bukkit-stand-in.jar <plugin jar> <server folder>");
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File(args[1]), System.out);
        server.loadPlugin(new File(args[0]));
        server.enablePlugin();
        server.print("[server] " + server.join("alice").getName() + " joined the game");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.run(line);
            } catch (IllegalArgumentException e) {
                server.print("[server] " + e.getMessage());
            } catch (RuntimeException e) {
                server.print("[server] Error: " + e);
                e.printStackTrace();
            }
        }
        server.disablePlugin();
    }
}
