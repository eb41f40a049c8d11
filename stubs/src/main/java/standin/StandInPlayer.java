// Stand-in server (no Minecraft server can be had here): an online player of the stand-in server.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

class StandInPlayer implements Player {

	private final StandInServer server;
	private final String name;
	final List<PermissionAttachment> attachments = new ArrayList<PermissionAttachment>();
	Location location;
	boolean op;
	String displayName, customName, listName;

	StandInPlayer(StandInServer server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
		displayName = customName = listName = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/** The same id for the same name at every start, as an offline-mode server gives. */
	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/** The newest attachment that sets the permission decides; without one, operators have it. */
	@Override
	public boolean hasPermission(Permission permission) {
		for (int i = attachments.size() - 1; i >= 0; i--) {
			Boolean value = attachments.get(i).get(permission.getName());
			if (value != null)
				return value;
		}
		return op;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public PermissionAttachment addAttachment(Plugin plugin) {
		return new PermissionAttachment(plugin, attachments);
	}

	@Override
	public Location getLocation() {
		return location;
	}

	/** A location without a world can't be reached. */
	@Override
	public boolean teleport(Location location) {
		if (location.getWorld() == null)
			return false;
		this.location = location;
		System.out.println("[" + name + "] teleported to " + location);
		return true;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public void setCustomName(String name) {
		customName = name;
	}

	/** Two online players can't share a name in the player list. */
	@Override
	public void setPlayerListName(String name) {
		for (StandInPlayer other : server.getOnlinePlayers())
			if (other != this && other.listName.equals(name))
				throw new IllegalArgumentException(name + " is already assigned as a player list name for someone");
		listName = name;
	}

	@Override
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		server.pluginMessage(this, source, channel, message);
	}
}
