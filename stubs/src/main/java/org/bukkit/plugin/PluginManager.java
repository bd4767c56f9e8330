// Part of the stand-in for the Minecraft server (stubs/): the loaded plugins and their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler settings) {}

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public List<JavaPlugin> getPlugins() { return plugins; }

    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getName().equals(name)).findFirst().orElse(null);
    }

    /** Registers the listener's public methods that carry @EventHandler and take one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null && method.getParameterCount() == 1) handlers.add(new Handler(plugin, listener, method, settings));
        }
    }

    public void unregister(Plugin plugin) { handlers.removeIf(handler -> handler.plugin == plugin); }

    /**
     * Calls, by priority, every handler whose parameter type the event is an instance of; a cancelled event skips the
     * handlers with ignoreCancelled. A handler's exception is logged and the others still run.
     */
    public void callEvent(Event event) {
        handlers.stream()
            .filter(handler -> handler.method.getParameterTypes()[0].isInstance(event))
            .sorted(Comparator.comparing(handler -> handler.settings.priority()))
            .forEach(handler -> {
                if (handler.settings.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) return;
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    handler.plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName(), cause);
                }
            });
    }
}
