// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.entity;

/**
 * A player on the server.
 */
public interface Player extends HumanEntity, OfflinePlayer {

    @Override
    String getName();

    /**
     * Sends the inventory anew to the client.
     */
    void updateInventory();
}
