// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.event.inventory;

/**
 * Kinds of inventories.
 */
public enum InventoryType {
    CHEST, WORKBENCH, CRAFTING, FURNACE, PLAYER;

    /**
     * Kinds of slots in a window.
     */
    public enum SlotType {
        RESULT, CRAFTING, CONTAINER, QUICKBAR, OUTSIDE
    }
}
