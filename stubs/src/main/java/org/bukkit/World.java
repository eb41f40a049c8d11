// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {

	String getName();

	Chunk[] getLoadedChunks();

	Block getBlockAt(int x, int y, int z);
}
