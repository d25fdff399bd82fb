// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.entity;

/**
 * A player, online or not.
 */
public interface OfflinePlayer {

    String getName();
}
