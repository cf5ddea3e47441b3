// Stand-in for Bukkit's PluginManager: the loaded plug-ins and the @EventHandler methods, called in order of registration.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugin(JavaPlugin plugin) {
		try {
			plugin.setEnabled(true);
		} catch (RuntimeException e) {
			Bukkit.getServer().getLogger().log(Level.SEVERE, "Error enabling " + plugin.getName(), e);
			disablePlugin(plugin);
		}
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
		handlers.removeIf(h -> h[2] == plugin);
	}

	/**
	 * Does nothing here; Bukkit stores the node and throws IllegalArgumentException when one with
	 * that name is already added.
	 */
	public void addPermission(Permission permission) {
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
				handlers.add(new Object[] {listener, method, plugin});
	}

	/**
	 * Calls handlers in registration order, ignoring the EventPriority and ignoreCancelled
	 * settings that Bukkit honours.
	 */
	public void callEvent(Event event) {
		for (Object[] handler : new ArrayList<>(handlers)) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event))
				try {
					method.invoke(handler[0], event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to "
							+ ((JavaPlugin) handler[2]).getName(), e.getCause() != null ? e.getCause() : e);
				}
		}
	}
}
