// Stand-in for TagAPI (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.kitteh.tag;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class TagAPI {

	/** Sends the player's name tag anew to every other online player and prints the tag each one sees. */
	public static void refreshPlayer(Player player) {
		for (Player viewer : Bukkit.getServer().getOnlinePlayers()) {
			if (viewer == player)
				continue;
			AsyncPlayerReceiveNameTagEvent event = new AsyncPlayerReceiveNameTagEvent(viewer, player, player.getName());
			Bukkit.getPluginManager().callEvent(event);
			System.out.println("[" + viewer.getName() + "] sees the tag of " + player.getName() + ": " + event.getTag());
		}
	}
}
