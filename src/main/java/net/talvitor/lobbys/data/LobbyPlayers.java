package net.talvitor.lobbys.data;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Holds player names, not Player objects, so an entry outlives a disconnect. getPlayer looks the
 * name up again each time.
 */
public class LobbyPlayers {
	
	private String
	groupid;
	private ArrayList<String>
	players;
	
	/**
	 * Creates an new List-Handler for all Players who are in the current Lobby.
	 * @param ld (NOT NULL) Data of the current Lobby
	 * @param players (Can be null) All Players already in the Lobby (Not necessary to create!)
	 */

	public LobbyPlayers(LobbyData ld, ArrayList<String> players){
		// With a null ld both fields stay null, and the list-based methods then see a null list.
		if(ld != null){
			this.groupid = ld.getGroupid();
			// The list is kept by reference, not copied, so changes made through this object and
			// by the caller affect each other.
			this.players = players;
		}
	}
	
	/**
	 * Returns the current GroupID of the Currently selected Lobby
	 * @return The GroupID of the Lobby in the List
	 */
	
	public String getGroupid(){
		return groupid;
	}
	
	/**
	 * Sets a new GroupID to a new or other Lobby which handling for the Players
	 * @param groupid The new/other Desiration-GroupID (Has to be a Lobby from any source, but not a Player-Value-Identifier)
	 */
	
	public void setGroupid(String groupid){
		this.groupid = groupid;
	}
	
	/**
	 * Returns all current Players in the Lobby
	 * @return All Playername in a ArrayList<String>
	 */
	
	public ArrayList<String> getPlayers(){
		try{
			return players;
		}catch(NullPointerException npe){
			return null;
		}
	}
	
	/**
	 * Sets the Current List-Content to new Playername-Array
	 * @param players The new Playername-Array
	 */
	
	public void setPlayers(ArrayList<String> players){
		this.players = players;
	}
	
	/**
	 * Returns the players list as ONE String (To save it into a Datafile)
	 * Format: Player1:Player2:Player3
	 * @return All Players in one String line 
	 */
	
	public String getPlayerAsString(){
		// Joins the names with ':', e.g. [a, b, c] gives "a:b:c". An empty list gives "" and a
		// null list gives null.
		if(players == null) return null;
		String out = "";
		for(int i = 0; i < players.size(); i++){
			if((i+1) >= players.size()){
				out+=players.get(i);
			}else{
				out+=players.get(i)+":";
			}
		}
		return out;
	}
	
	/**
	 * Returns an String of the Name of an Player from the List. If the Index doesn't exists, then it returns Null
	 * @param index The index of the list (beginning at 0)
	 * @return Name of the player or null if not exists name with index
	 */
	
	public String getPlayerName(int index){
		try{
			return getPlayers().get(index);
		}catch(NullPointerException | IndexOutOfBoundsException npe){
			return null;
		}
	}
	
	/**
	 * Gets the Player Object of ONE Player from the Playerlist by index
	 * @param index Of which the Player should be returned?
	 * @return Player if he exists, else null
	 */
	
	public Player getPlayer(int index){
		try{
			return Bukkit.getPlayer(getPlayerName(index));
		}catch(NullPointerException npe){
			return null;
		}
	}
	
	/**
	 * Add a new Player to the current Playerlist
	 * @param player The Player who should be added to the List
	 */
	
	public void addPlayer(Player player){
		ArrayList<String> players = getPlayers();
		// A null list is replaced by a new one, here and in the String overload; both
		// removePlayer overloads then find nothing to remove.
		if(players == null) players = new ArrayList<String>();
		players.add(player.getName());
		setPlayers(players);
	}
	
	/**
	 * Add an new String of an Playername to the Playerlist of a Lobby
	 * @param playername Name of an Player which should be added to the List
	 */
	
	public void addPlayer(String playername){
		ArrayList<String> players = getPlayers();
		if(players == null) players = new ArrayList<String>();
		players.add(playername);
		setPlayers(players);
	}
	
	/**
	 * Remove an player from the list, if he exists in the list!
	 * @param player The Player who should be removed
	 * @return TRUE if successful removed, otherwise returns FALSE
	 */
	
	public boolean removePlayer(Player player){
		ArrayList<String> players = getPlayers();
		// add does not skip duplicates and remove drops only the first match, so a name added
		// twice needs two removals.
		if(players == null || !players.contains(player.getName())) return false;
		players.remove(player.getName());
		setPlayers(players);
		return true;
	}
	
	/**
	 * Remove an Playername from the list, if it exists in the list!
	 * @param playername Name of an Player which should be removed
	 * @return TRUE if successful removed, otherwise returns FALSE
	 */
	
	public boolean removePlayer(String playername){
		ArrayList<String> players = getPlayers();
		if(players == null || !players.contains(playername)) return false;
		players.remove(playername);
		setPlayers(players);
		return true;
	}
	
	/**
	 * Returns all data as String (use it for saving!)
	 * @return All data as one String
	 */
	
	public String asString(){
		// e.g. "g1,a:b"; an empty list gives "g1," and a null list gives "g1,null".
		return groupid+","+getPlayerAsString();
	}
	
}
