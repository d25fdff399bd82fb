// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

/**
 * A plug-in as the server sees it.
 */
public interface Plugin {

    String getName();

    File getDataFolder();

    Logger getLogger();

    boolean isEnabled();
}
