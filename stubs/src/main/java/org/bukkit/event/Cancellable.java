// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.event;

/**
 * An event whose outcome a listener can stop.
 */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
