// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on server ticks, which the host advances. A delay below one tick waits for the next tick.
 */
public class BukkitScheduler {

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private long currentTick;
    private int nextId = 1;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, -1);
    }

    public int runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    /**
     * @param period ticks between runs, below one to run once
     */
    public int runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        int id = nextId++;
        tasks.put(id, new Task(plugin, task, currentTick + Math.max(1, delay), period));
        return id;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.values().removeIf(task -> task.plugin == plugin);
    }

    /**
     * Advances one tick and runs the tasks that are due, in the order they were scheduled.
     */
    public void tick() {
        currentTick++;
        List<Integer> due = new ArrayList<>();
        tasks.forEach((id, task) -> {
            if (task.nextRun <= currentTick) {
                due.add(id);
            }
        });
        for (int id : due) {
            Task task = tasks.get(id);
            if (task == null) {
                continue;
            }
            if (task.period < 1) {
                tasks.remove(id);
            } else {
                task.nextRun = currentTick + task.period;
            }
            task.runnable.run();
        }
    }

    private static final class Task {
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long nextRun;

        private Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }
}
