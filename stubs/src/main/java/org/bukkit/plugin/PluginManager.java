// Stand-in for the Bukkit API, which no registry serves: only what the two plugins and the stand-in server call.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

/** Listeners of both APIs, called in one dispatch in priority order. */
public class PluginManager {
    private record Handler(Class<?> eventClass, EventPriority priority, boolean ignoreCancelled, Listener listener,
            Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    /** Today's API: each method of the listener marked {@link EventHandler}. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods, inherited ones included, are scanned, so a private or protected
        // handler is never registered; Bukkit also scans the listener class's declared methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            // Any one-parameter method is taken without checking that its parameter is an Event;
            // Bukkit logs an error and skips such a method.
            if (annotation != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                add(new Handler(method.getParameterTypes()[0], annotation.priority(), annotation.ignoreCancelled(),
                        listener, method));
            }
        }
    }

    /** The old API: the {@link PlayerListener} method of that type. */
    public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, JavaPlugin plugin) {
        try {
            Method method = switch (type) {
                case PLAYER_JOIN -> PlayerListener.class.getMethod("onPlayerJoin", PlayerJoinEvent.class);
                case PLAYER_MOVE -> PlayerListener.class.getMethod("onPlayerMove", PlayerMoveEvent.class);
            };
            add(new Handler(method.getParameterTypes()[0], EventPriority.values()[priority.ordinal()], false,
                    listener, method));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private void add(Handler handler) {
        handlers.add(handler);
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** A handler's exception is logged, and the others still run. */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.eventClass().isInstance(event)
                    || handler.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
                        + " to " + handler.listener().getClass().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
