// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit.event;

/** Handlers run from the first constant to the last. */
public enum EventPriority {
	LOW,
	NORMAL,
	HIGHEST,
	MONITOR
}
