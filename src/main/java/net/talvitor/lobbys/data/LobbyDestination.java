package net.talvitor.lobbys.data;

/**
 * Holds the Destination where the Players of a Lobby are sent when they join. A null or "null" server
 * means this server, a world of "_" the Lobby's own world.
 */
public class LobbyDestination {
	
	private String
	groupid,
	world,
	server;
	private double
	x,
	y,
	z;
	
	/**
	 * Creates an new Object of LobbyDestination for a Lobby.
	 * @param data Data of the Lobby
	 * @param x X-Coord
	 * @param y Y-Coord
	 * @param z Z-Coord
	 * @param world Name of the World
	 * @param server Name of the BungeeCord-Server (null for this server)
	 */
	public LobbyDestination(LobbyData data, double x, double y, double z, String world, String server){
		this.groupid = data.getGroupid();
		this.x = x;
		this.y = y;
		this.z = z;
		this.world = world;
		this.server = server;
	}
	
	/**
	 * Returns the GroupID of the Lobby
	 * @return GroupID of the Lobby
	 */
	
	public String getGroupid(){
		return groupid;
	}
	
	public double getX(){
		return x;
	}
	
	public double getY(){
		return y;
	}
	
	public double getZ(){
		return z;
	}
	
	/**
	 * Returns the NAME of the World
	 * @return Name of the World
	 */
	
	public String getWorldName(){
		return world;
	}
	
	/**
	 * Returns the Name of the BungeeCord-Server
	 * @return Name of the Server or null
	 */
	
	public String getServer(){
		return server;
	}
	
	public String asString(){
		// Read back by Lobbys.getLobbyDestination and getLobbyReturn as groupid,x,y,z,world,server; a
		// null world or server is written as "null".
		return groupid+","+x+","+y+","+z+","+world+","+server;
	}
	
}
