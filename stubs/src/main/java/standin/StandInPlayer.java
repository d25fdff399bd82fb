// Stand-in for a player on a Bukkit server, part of the stand-in server that runs ExtendedRecipes here.
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * One player: permissions, 36 inventory slots, the open window and the cursor. Messages to the player are printed.
 */
public class StandInPlayer implements Player {

    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private InventoryView openView;
    private ItemStack cursor;

    public StandInPlayer(String name) {
        this.name = name;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only permissions added here count, whereas Bukkit also applies permission defaults, such
        // as those granted to operators.
        return permissions.contains(permission);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Closes the window that is open, then opens this one.
     */
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        openView = new InventoryView(this, top);
        top.getViewers().add(this);
        return openView;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    /**
     * Fires the close event, then puts the cursor and what is left in a crafting grid back into the inventory.
     */
    @Override
    public void closeInventory() {
        InventoryView closing = openView;
        if (closing == null) {
            return;
        }
        openView = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        closing.getTopInventory().getViewers().remove(this);
        if (cursor != null) {
            inventory.addItem(cursor);
            cursor = null;
        }
        if (closing.getTopInventory() instanceof CraftingInventory) {
            CraftingInventory grid = (CraftingInventory) closing.getTopInventory();
            for (ItemStack item : grid.getMatrix()) {
                if (item != null) {
                    inventory.addItem(item);
                }
            }
            grid.clear();
        }
    }

    /**
     * @return the cursor as a server hands it on: an AIR stack when it is empty
     */
    @Override
    public ItemStack getItemOnCursor() {
        return cursor == null ? new ItemStack(Material.AIR) : cursor;
    }

    /**
     * @return the item on the cursor, null when it is empty
     */
    ItemStack cursor() {
        return cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item.clone();
    }

    @Override
    public void updateInventory() {
        // There is no client to send the inventory to.
    }
}
