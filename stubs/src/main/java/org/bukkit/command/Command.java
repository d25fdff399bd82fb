// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A command that a plug-in declares in its plugin.yml.
 */
public class Command {

    private final String name;
    private final String usage;
    private final String permission;
    private final JavaPlugin owner;

    public Command(String name, String usage, String permission, JavaPlugin owner) {
        this.name = name;
        this.usage = usage == null ? "/" + name : usage;
        this.permission = permission;
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public String getPermission() {
        return permission;
    }

    /**
     * Checks the permission, hands the command to its plug-in and shows the usage when that returns false.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage("I'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        // Bukkit refuses this while the plug-in is disabled; this stub does not.
        if (!owner.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return true;
    }
}
