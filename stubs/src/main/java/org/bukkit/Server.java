// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	List<World> getWorlds();

	World getWorld(String name);

	Player getPlayer(String name);

	Collection<? extends Player> getOnlinePlayers();

	PluginManager getPluginManager();

	Messenger getMessenger();

	BukkitScheduler getScheduler();
}
