// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit.block;

public interface Block {

	/** A snapshot of the block; its changes reach the world through BlockState.update(). */
	BlockState getState();
}
