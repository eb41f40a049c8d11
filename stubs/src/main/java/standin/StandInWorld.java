// Stand-in server (no Minecraft server can be had here): a world that holds only signs.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

class StandInWorld implements World {

	private final String name;
	/** Sign lines by block position "x y z". */
	final Map<String, String[]> signs = new LinkedHashMap<String, String[]>();

	StandInWorld(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/** A chunk for each 16 by 16 column that holds a sign, with the snapshots of its signs. */
	@Override
	public Chunk[] getLoadedChunks() {
		Map<String, List<BlockState>> chunks = new LinkedHashMap<String, List<BlockState>>();
		for (String key : signs.keySet()) {
			String[] xyz = key.split(" ");
			int x = Integer.parseInt(xyz[0]), y = Integer.parseInt(xyz[1]), z = Integer.parseInt(xyz[2]);
			chunks.computeIfAbsent((x >> 4) + " " + (z >> 4), k -> new ArrayList<BlockState>()).add(getBlockAt(x, y, z).getState());
		}
		List<Chunk> out = new ArrayList<Chunk>();
		for (List<BlockState> states : chunks.values())
			out.add(() -> states.toArray(new BlockState[0]));
		return out.toArray(new Chunk[0]);
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return () -> signs.containsKey(x + " " + y + " " + z) ? new SignState(x, y, z) : new State(x, y, z);
	}

	class State implements BlockState {

		final int x, y, z;

		State(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		@Override
		public int getX() {
			return x;
		}

		@Override
		public int getY() {
			return y;
		}

		@Override
		public int getZ() {
			return z;
		}

		@Override
		public boolean update() {
			return true;
		}
	}

	/** A copy of the sign's lines; update() writes them back while the sign still stands. */
	class SignState extends State implements Sign {

		private final String[] lines;

		SignState(int x, int y, int z) {
			super(x, y, z);
			lines = signs.get(x + " " + y + " " + z).clone();
		}

		@Override
		public String getLine(int index) {
			return lines[index];
		}

		@Override
		public void setLine(int index, String line) {
			lines[index] = line;
		}

		@Override
		public boolean update() {
			String key = x + " " + y + " " + z;
			if (!signs.containsKey(key))
				return false;
			signs.put(key, lines.clone());
			return true;
		}
	}
}
