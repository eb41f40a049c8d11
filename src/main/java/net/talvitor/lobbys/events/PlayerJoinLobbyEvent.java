/*
 * A cancellable Bukkit event carrying the joining player and the target lobby's data. Bukkit
 * reaches listeners through the static getHandlerList, and getHandlers returns the same list.
 */
package net.talvitor.lobbys.events;

import net.talvitor.lobbys.data.LobbyData;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a Player joins a Lobby. CustomEventListener sends him to the Lobby's Destination.
 */
public class PlayerJoinLobbyEvent extends Event implements Cancellable {

	/**
	 * One list for all instances of this event type, as Bukkit's event system requires.
	 */
	private static final HandlerList handlers = new HandlerList();
	private Player player;
	private LobbyData data;
	/**
	 * Starts false. A listener that sets it true marks the join as cancelled for whoever checks
	 * isCancelled after firing.
	 */
	private boolean cancelled = false;

	public PlayerJoinLobbyEvent(Player player, LobbyData data) {
		this.player = player;
		this.data = data;
	}

	public Player getPlayer() {
		return player;
	}

	public LobbyData getData() {
		return data;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
