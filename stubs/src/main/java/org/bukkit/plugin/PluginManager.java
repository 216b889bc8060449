package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API: remembers the @EventHandler methods of each listener and calls them
 * for their event type.
 */
public class PluginManager {
	/**
	 * Each handler as its priority, listener and method.
	 */
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterTypes().length == 1) {
				handlers.add(new Object[] { handler.priority(), listener, method });
			}
		}
	}

	/**
	 * Calls each handler that takes this event, in priority order.
	 */
	public void callEvent(Object event) throws Exception {
		for (EventPriority priority : EventPriority.values()) {
			for (Object[] handler : handlers) {
				Method method = (Method) handler[2];
				if (handler[0] == priority && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(handler[1], event);
				}
			}
		}
	}
}
