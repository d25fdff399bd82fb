// Stand-in for the Bukkit API (Minecraft 1.8-1.12), used to build and run ExtendedRecipes here.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The enabled plug-ins and their event handlers.
 */
public class PluginManager {

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    /**
     * Registers every {@link EventHandler} method of the listener.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                // The annotation's ignoreCancelled setting is ignored in this stub, so cancelled
                // events still reach such handlers, unlike Bukkit, which skips them.
                handlers.add(new Handler(listener, plugin, method, annotation.priority()));
            }
        }
    }

    public void unregisterEvents(Listener listener) {
        handlers.removeIf(handler -> handler.listener == listener);
    }

    /**
     * Calls the handlers for exactly the event's class, by priority.
     */
    public void callEvent(Event event) {
        List<Handler> called = handlers.stream().filter(handler -> handler.method.getParameterTypes()[0] == event.getClass())
                .sorted(Comparator.comparing(handler -> handler.priority)).collect(Collectors.toList());
        for (Handler handler : called) {
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                // A handler's exception is rethrown here and stops the remaining handlers, unlike
                // Bukkit, which logs it and goes on calling the others.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * @return the plug-in of that name, null when none was enabled
     */
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /**
     * Disables the plug-in and drops its handlers and tasks.
     */
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        handlers.removeIf(handler -> handler.plugin == plugin);
        Bukkit.getScheduler().cancelTasks(plugin);
    }

    private static final class Handler {
        private final Listener listener;
        private final Plugin plugin;
        private final Method method;
        private final EventPriority priority;

        private Handler(Listener listener, Plugin plugin, Method method, EventPriority priority) {
            this.listener = listener;
            this.plugin = plugin;
            this.method = method;
            this.priority = priority;
        }
    }
}
