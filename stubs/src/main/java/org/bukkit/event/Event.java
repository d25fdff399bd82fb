// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.event;

/**
 * Something that happens on the server and is handed to the listeners.
 */
public abstract class Event {
}
