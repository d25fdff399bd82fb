// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * A player's own 36 slots.
 */
public class PlayerInventory extends Inventory {

    public PlayerInventory(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, 36, "Inventory");
    }
}
