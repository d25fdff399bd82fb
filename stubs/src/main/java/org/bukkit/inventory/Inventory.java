// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * A row of item slots, with its holder, type, title and the players looking at it.
 * Items are stored as copies; getItem hands out the stored stack itself.
 */
public class Inventory implements Iterable<ItemStack> {

    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] contents;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void clear() {
        Arrays.fill(contents, null);
    }

    /**
     * Puts the items into similar stacks first, then into empty slots.
     *
     * @return what did not fit, by the index of the argument
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack rest = items[i].clone();
            for (int pass = 0; pass < 2 && rest.getAmount() > 0; pass++) {
                for (int slot = 0; slot < contents.length && rest.getAmount() > 0; slot++) {
                    ItemStack has = contents[slot];
                    if (pass == 0 && has != null && has.isSimilar(rest)) {
                        int moved = Math.min(rest.getAmount(), Math.max(0, has.getMaxStackSize() - has.getAmount()));
                        has.setAmount(has.getAmount() + moved);
                        rest.setAmount(rest.getAmount() - moved);
                    } else if (pass == 1 && has == null) {
                        int moved = Math.min(rest.getAmount(), rest.getMaxStackSize());
                        contents[slot] = rest.clone();
                        contents[slot].setAmount(moved);
                        rest.setAmount(rest.getAmount() - moved);
                    }
                }
            }
            if (rest.getAmount() > 0) {
                left.put(i, rest);
            }
        }
        return left;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public InventoryType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the players looking at this inventory (the list itself)
     */
    public List<HumanEntity> getViewers() {
        return viewers;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(getContents()).iterator();
    }
}
