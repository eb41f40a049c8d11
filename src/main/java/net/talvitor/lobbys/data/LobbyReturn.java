package net.talvitor.lobbys.data;

/**
 * Holds the Return-Point where the Players of a Lobby are sent when they leave. It is stored like a
 * Destination, in its own store: the Lobbys methods take it by its own type.
 */
public class LobbyReturn extends LobbyDestination {
	
	/**
	 * Creates an new Object of LobbyReturn for a Lobby.
	 * @param data Data of the Lobby
	 * @param x X-Coord
	 * @param y Y-Coord
	 * @param z Z-Coord
	 * @param world Name of the World
	 * @param server Name of the BungeeCord-Server (null for this server)
	 */
	public LobbyReturn(LobbyData data, double x, double y, double z, String world, String server){
		super(data, x, y, z, world, server);
	}
	
}
