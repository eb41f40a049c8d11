// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {

	Plugin getPlugin(String name);

	/** Registers each method of the listener that carries @EventHandler. */
	void registerEvents(Listener listener, Plugin plugin);

	void callEvent(Event event);

	/** Throws IllegalArgumentException when a permission of that name is already added. */
	void addPermission(Permission permission);
}
