// Stand-in for TagAPI (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.kitteh.tag;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/** Fired when getPlayer() is about to see the name tag of getNamedPlayer(). */
public class AsyncPlayerReceiveNameTagEvent extends PlayerEvent {

	private static final HandlerList handlers = new HandlerList();
	private final Player named;
	private String tag;

	public AsyncPlayerReceiveNameTagEvent(Player who, Player named, String tag) {
		super(who);
		this.named = named;
		this.tag = tag;
	}

	public Player getNamedPlayer() {
		return named;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
