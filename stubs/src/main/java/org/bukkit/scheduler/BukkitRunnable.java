// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * A task that can schedule and cancel itself.
 */
public abstract class BukkitRunnable implements Runnable {

    private int taskId = -1;

    public int runTaskTimer(Plugin plugin, long delay, long period) {
        taskId = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
        return taskId;
    }

    public void cancel() {
        Bukkit.getScheduler().cancelTask(taskId);
    }
}
