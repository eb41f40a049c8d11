// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public interface Player extends CommandSender {

	UUID getUniqueId();

	Location getLocation();

	boolean teleport(Location location);

	PermissionAttachment addAttachment(Plugin plugin);

	String getDisplayName();

	void setDisplayName(String name);

	void setCustomName(String name);

	void setPlayerListName(String name);

	void sendPluginMessage(Plugin source, String channel, byte[] message);
}
