// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

	/** Runs the task after delay ticks (at the next tick for 0), then every period ticks. */
	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
