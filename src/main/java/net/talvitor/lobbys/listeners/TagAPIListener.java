/*
 * Sets the name tag each viewer sees for a player: the custom tag stored in Main.playerTags under
 * the player's UUID, or else the plain player name.
 */
package net.talvitor.lobbys.listeners;

import net.talvitor.lobbys.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.kitteh.tag.AsyncPlayerReceiveNameTagEvent;

public class TagAPIListener implements Listener {

	@EventHandler (priority = EventPriority.HIGHEST)
	public void onNameChange(AsyncPlayerReceiveNameTagEvent e) {
		Player p = e.getNamedPlayer();
		if (Main.playerTags.containsKey(p.getUniqueId())) e.setTag(Main.playerTags.get(p.getUniqueId()));
		else e.setTag(p.getName());
	}

}
