package net.talvitor.lobbys.data;

import net.talvitor.lobbys.data.enums.LobbyPremiumType;
import net.talvitor.lobbys.data.enums.LobbyStatus;

import org.bukkit.Bukkit;
import org.bukkit.World;

/**
 * Plain holder for one lobby's settings and counters. No field is checked: groupid uniqueness, pc
 * <= mpc and a status that matches the counts are all up to the callers.
 */
public class LobbyData {
	
	private String
	groupid,
	name,
	world;
	private double
	x,
	y,
	z;
	private int
	mpc,
	pc,
	slots;
	private LobbyStatus status;
	private LobbyPremiumType type;
	
	/**
	 * Creates an new Object of LobbyData to handle all functions for a Lobby in the System.
	 * @param groupid GroupID of this Lobby (has to be different all other groupids)
	 * @param name Name of this Lobby
	 * @param x X-Coord of the Lobby
	 * @param y Y-Coord of the Lobby
	 * @param z Z-Coord of the Lobby
	 * @param world Name of the World of the Lobby
	 * @param mpc Maximal Player-Count of the Lobby
	 * @param pc Player-Count of the Lobby (should be 0 for getting new players)
	 * @param status The current Status of the Lobby
	 * @param type The Type of the Lobby
	 * @param slots The current aviable premium-slot
	 */
	public LobbyData(String groupid, String name, double x, double y, double z, String world, int mpc, int pc, LobbyStatus status, LobbyPremiumType type, int slots){
		this.groupid = groupid;
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
		this.mpc = mpc;
		// Stored as given; pc above mpc is not rejected.
		this.pc = pc;
		this.world = world;
		this.status = status;
		this.type = type;
		this.slots = slots;
	}
	
	/**
	 * Returns the GroupID of the Lobby
	 * @return GroupID of the Lobby
	 */
	
	public String getGroupid(){
		return groupid;
	}
	
	/**
	 * Sets the GroupID of the Lobby 
	 * (New GROUPID has to be different to all other)
	 * @param groupid New groupid of the Lobby 
	 */
	
	public void setGroupid(String groupid){
		this.groupid = groupid;
	}
	
	/**
	 * Returns the Name of the Lobby
	 * @return Name of the Lobby
	 */
	
	public String getName(){
		return name;
	}
	
	/**
	 * Sets the new Name of the Lobby. 
	 * (Can be the same as another Name, but should be different)
	 * @param name New name of the Lobby
	 */
	
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * Returns a double of the X-coord of the Lobby
	 * @return X-coord of the Lobby
	 */
	
	public double getX(){
		return x;
	}
	
	/**
	 * Sets the new X-coord of the Lobby
	 * @param x New x of the Lobby
	 */
	
	public void setX(double x){
		this.x = x;
	}
	
	/**
	 * Returns a double of the Y-coord of the Lobby
	 * @return Y-coord of the Lobby
	 */
	
	public double getY(){
		return y;
	}
	
	/**
	 * Sets the new Y-coord of the Lobby
	 * @param y The new Y-coord of the Lobby
	 */
	
	public void setY(double y){
		this.y = y;
	}
	
	/**
	 * Returns the Z-coord of the Lobby
	 * @return The Z-Coord of the Lobby
	 */
	
	public double getZ(){
		return z;
	}
	
	/**
	 * Sets the new Z-coord of the Lobby
	 * @param z The new Z-coord of the Lobby
	 */
	
	public void setZ(double z){
		this.z = z;
	}
	
	/**
	 * Returns the World of the Lobby.
	 * If the world doesnt loaded or doesnt exists, then it's null
	 * @return World of the Lobby
	 */
	
	public World getWorld(){
		try{
			// Looked up from the stored name on every call, so this returns null while that world
			// isn't loaded, and picks up the world again once it is.
			return Bukkit.getWorld(world);
		}catch(NullPointerException npe){
			return null;
		}
	}
	
	/**
	 * Returns the NAME of the World (in case the world is not loaded)
	 * @return Name of the world of the Lobby
	 */
	
	public String getWorldName(){
		return world;
	}
	
	/**
	 * Sets the new WORLDNAME of the Lobby.
	 * @param world New Worldname of the Lobby
	 */
	
	public void setWorld(String world){
		this.world = world;
	}
	
	/**
	 * Returns the Maximal countity of Players the Lobby can have
	 * @return Maximal Players the Lobby can have
	 */
	
	public int getMaximalPlayercount(){
		return mpc;
	}
	
	/**
	 * Sets the Maximal Player-Count of the Lobby
	 * @param mpc New Max. Player of the Lobby
	 */
	
	public void setMaximalPlayercount(int mpc){
		this.mpc = mpc;
	}
	
	/**
	 * Returns the current Player-Count of the Lobby
	 * @return The current player-count of the lobby
	 */
	
	public int getPlayercount(){
		return pc;
	}
	
	/**
	 * Sets a new Player-Count of the current Lobby
	 * @param pc The new Player-Count of the Lobby
	 */
	
	public void setPlayercount(int pc){
		this.pc = pc;
	}
	
	/**
	 * Returns the current status of the Lobby
	 * @return The current status of the Lobby
	 */
	
	public LobbyStatus getStatus(){
		return status;
	}
	
	/**
	 * Sets the current status of the Lobby
	 * @param status The new status of the Lobby
	 */
	
	public void setStatus(LobbyStatus status){
		this.status = status;
	}
	
	/**
	 * Returns the current Type of the Lobby
	 * @return The current type of the Lobby
	 */
	
	public LobbyPremiumType getType(){
		return type;
	}
	
	/**
	 * Sets the current type of a Lobby
	 * @param type The new Type of the Lobby
	 */
	
	public void setType(LobbyPremiumType type){
		this.type = type;
	}
	
	/**
	 * Returns the count of Premium-Slots aviable
	 * @return The Premium-Slots aviable
	 */
	
	public int getPremiumSlots(){
		return slots;
	}
	
	/**
	 * Sets the Premium-Slots aviable for the current Lobby
	 * @param slots New Premium-Slots of the Lobby
	 */
	
	public void setPremiumSlots(int slots){
		this.slots = slots;
	}
	
	public String asString(){
		// Field order matches the constructor's parameter order, e.g.
		// "g1,Arena,10.0,64.0,-5.5,world,8,0,AVIABLE,FREE,2". Doubles always print with a decimal
		// point. The fields are not escaped, so groupid, name and world must contain no commas for
		// the line to split back apart. A null status or type throws here.
		return groupid+","+name+","+x+","+y+","+z+","+world+","+mpc+","+pc+","+status.toString()+","+type.toString()+","+slots;
	}
	
}
