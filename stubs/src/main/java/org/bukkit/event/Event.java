// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit.event;

public abstract class Event {

	/** The list of the handlers registered for this event's class. */
	public abstract HandlerList getHandlers();
}
