/*
 * A cancellable Bukkit event carrying the leaving player, the lobby's data and the LeaveType
 * cause. Like the join event, it keeps one static HandlerList that both getHandlers and
 * getHandlerList return.
 */
package net.talvitor.lobbys.events;

import net.talvitor.lobbys.data.LobbyData;
import net.talvitor.lobbys.data.enums.LeaveType;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a Player leaves a Lobby. CustomEventListener sends him to the Lobby's Return-Point.
 */
public class PlayerLeftLobbyEvent extends Event implements Cancellable {

	/**
	 * Shared by all instances, as Bukkit requires for each event class.
	 */
	private static final HandlerList handlers = new HandlerList();
	private Player player;
	private LobbyData data;
	/**
	 * Why the player left. The debug log in JoinLeaveIT shows LEFT after /leave.
	 */
	private LeaveType cause;
	/**
	 * Starts false; listeners set it through setCancelled.
	 */
	private boolean cancelled = false;

	public PlayerLeftLobbyEvent(Player player, LobbyData data, LeaveType cause) {
		this.player = player;
		this.data = data;
		this.cause = cause;
	}

	public Player getPlayer() {
		return player;
	}

	public LobbyData getData() {
		return data;
	}

	public LeaveType getCause() {
		return cause;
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
