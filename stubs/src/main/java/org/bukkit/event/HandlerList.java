// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.event;

import org.bukkit.Bukkit;

/**
 * The registered handlers.
 */
public class HandlerList {

    /**
     * Removes every handler of the listener; an event being dispatched still reaches the handlers it started with.
     */
    public static void unregisterAll(Listener listener) {
        Bukkit.getPluginManager().unregisterEvents(listener);
    }
}
