// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit.permissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/** Permissions that a plugin sets on one player; the player's later attachments override earlier ones. */
public class PermissionAttachment {

	private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	private final List<PermissionAttachment> holder;

	public PermissionAttachment(Plugin plugin, List<PermissionAttachment> holder) {
		this.holder = holder;
		holder.add(this);
	}

	/** The value set for the node, or null when this attachment does not set it. */
	public Boolean get(String node) {
		return permissions.get(node.toLowerCase());
	}

	public void setPermission(String node, boolean value) {
		permissions.put(node.toLowerCase(), value);
	}

	public void setPermission(Permission permission, boolean value) {
		setPermission(permission.getName(), value);
	}

	public void unsetPermission(Permission permission) {
		permissions.remove(permission.getName().toLowerCase());
	}

	public boolean remove() {
		return holder.remove(this);
	}
}
