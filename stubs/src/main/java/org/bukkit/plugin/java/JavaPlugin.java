// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * The base class of a plug-in's main class. The loader sets its name, data folder and logger before it is enabled.
 */
public class JavaPlugin implements Plugin {

    private String name;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    /**
     * Called by the loader before the plug-in is enabled.
     */
    public final void init(String name, File dataFolder, Logger logger) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.logger = logger;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Logger getLogger() {
        return logger;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables (calling onEnable) or disables (calling onDisable) the plug-in.
     */
    public final void setEnabled(boolean enabled) {
        // Bukkit's setEnabled is protected and only the plug-in loader calls it, while here any
        // caller can.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * @return false to have the server show the command's usage
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
