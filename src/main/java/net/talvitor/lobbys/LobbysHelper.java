package net.talvitor.lobbys;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import net.talvitor.lobbys.data.LobbyData;
import net.talvitor.lobbys.data.LobbyPlayers;
import net.talvitor.lobbys.data.enums.LeaveType;
import net.talvitor.lobbys.data.enums.LobbyPremiumType;
import net.talvitor.lobbys.data.enums.LobbyStatus;
import net.talvitor.lobbys.data.enums.PlayerPremiumType;
import net.talvitor.lobbys.events.PlayerJoinLobbyEvent;
import net.talvitor.lobbys.events.PlayerLeftLobbyEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * 
 * Helper Class with all the methods used in this plugin
 *
 */
@SuppressWarnings("unused")
public class LobbysHelper {

	/**
	 * 
	 * @param input The String received from the User, Console, etc.
	 * @param basecord The current basecord (only used if '~' is contained!)
	 * @return double Returns the Input as normal Coordinate, ready to set a Position
	 * @throws IllegalArgumentException Gets thrown if the input is <code>null</code> or doesn't match the requirements
	 */
	public static double convertCoordinate(String input, double basecord) throws IllegalArgumentException{
		if(input == null){
			throw new IllegalArgumentException();
		}
		// '~', '-' and '.' are added to the allowed characters so that relative, negative and
		// decimal coordinates pass the number check.
		char[] except = new char[]{'~', '-', '.'};
		if(!isNumber(input, except)){
			throw new IllegalArgumentException();
		}
		
		// A relative coordinate adds the text after '~' to the base. With basecord 100, "~5"
		// splits into "" and "5" and gives 105; a lone "~" gives the base itself. A '~' elsewhere
		// fails in parseDouble below.
		if(input.startsWith("~")){
			String[] parts = input.split("~");
			return basecord + (parts.length > 1 ? Double.parseDouble(parts[1]) : 0);
		}else{
			// parseDouble throws NumberFormatException, a subclass of IllegalArgumentException, so
			// it matches the declared throws clause.
			return Double.parseDouble(input);
		}
	}

	/**
	 * 
	 * @param array The Array of Enums
	 * @return ArrayList<String> Returns all Enums put into a List, or <code>null</code> if the array is <code>null</code>
	 */
	public static ArrayList<String> createStringList(Enum<?>[] array){
		if(array == null){
			return null;
		}
		ArrayList<String> out = new ArrayList<String>();
		for(Enum<?> value:array){
			out.add(value.toString());
		}
		return out;
	}

	/**
	 * 
	 * @param player The Player that should be sent
	 * @param targetServer The Name of the Server where the Player should be sent to
	 * @param loc The Location where he should be teleported after the send is completed
	 * @return boolean Returns if the Player was send on the other server
	 * @throws IOException Gets thrown when the Player couldn't be send
	 * @throws Exception Gets thrown when the Player couldn't be teleported
	 */
	public static boolean sendToServer(Player player, String targetServer, Location loc) throws IOException, Exception{
		// Without a plugin named BungeeCord, the player is teleported on this server instead, and
		// false reports that no server switch was sent.
		if(Bukkit.getPluginManager().getPlugin("BungeeCord") == null){
			if(!player.teleport(loc)){
				throw new Exception("Failed to teleport the Player");
			}
			return false;
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream send = new DataOutputStream(buffer);
		// "Connect" followed by the server name asks BungeeCord to move the player to that server.
		send.writeUTF("Connect");
		send.writeUTF(targetServer);
		player.sendPluginMessage(Main.getPlugin(Main.class), "BungeeCord", buffer.toByteArray());
		// next message
		ByteArrayOutputStream teleBuffer = new ByteArrayOutputStream();
		DataOutputStream tele = new DataOutputStream(teleBuffer);
		// The forwarded payload is the "teleport" tag, then x, y and z as doubles, then the world
		// name. The receiver on the target server has to read the fields in this same order.
		tele.writeUTF("Forward");
		tele.writeUTF(targetServer);
		tele.writeUTF("Lobbys");
		tele.writeUTF("teleport");
		tele.writeDouble(loc.getX());
		tele.writeDouble(loc.getY());
		tele.writeDouble(loc.getZ());
		// The location must have a world, because its name is sent for the target server to
		// resolve.
		tele.writeUTF(loc.getWorld().getName());
		player.sendPluginMessage(Main.getPlugin(Main.class), "BungeeCord", teleBuffer.toByteArray());
		return true;
	}

	/**
	 * Simple Method for checking if a String only contains Numbers
	 * @param input The String that should get checked
	 * @return boolean Returns if the Input is a Number
	 */
	public static boolean isNumber(String input){
		if(input == null){
			return false;
		}
		ArrayList<Character> except = new ArrayList<>();
		String allowed = "0123456789";
		boolean flag = true;
		for(int i = 0; i < allowed.length(); i++){
			except.add(allowed.charAt(i));
		}
		// An empty input never enters the loop and returns true.
		for(int i = 0; i < input.length(); i++){
			flag = true;
			for(int j = 0; j < except.size(); j++){
				if(input.charAt(i) == except.get(j)){
					flag = false;
					break;
				}
			}
			if(flag){
				return false;
			}
		}
		return true;
	}

	/**
	 * Simple Method for checking if a String only contains Numbers and the declared chars
	 * @param input The String that should get checked
	 * @param exceptions The chars which are allowed
	 * @return boolean Returns if the Input is a Number
	 */
	public static boolean isNumber(String input, char[] exceptions){
		if(input == null || exceptions == null){
			return false;
		}
		String exc = "";
		for(int i = 0; i < exceptions.length; i++){
			exc += exceptions[i];
		}
		ArrayList<Character> except = new ArrayList<>();
		// The given exception characters are allowed in addition to the digits.
		String allowed = "0123456789" + exc;
		boolean flag = true;
		for(int i = 0; i < allowed.length(); i++){
			except.add(allowed.charAt(i));
		}
		// An empty input never enters the loop and returns true.
		for(int i = 0; i < input.length(); i++){
			flag = true;
			for(int j = 0; j < except.size(); j++){
				if(input.charAt(i) == except.get(j)){
					flag = false;
					break;
				}
			}
			if(flag){
				return false;
			}
		}
		return true;
	}

	/**
	 * Simple Method for checking if a String only contains Numbers and the declared chars
	 * @param input The String that should get checked
	 * @param exceptions The chars which are allowed
	 * @return boolean Returns if the Input is a Number
	 */
	public static boolean isNumber(String input, String exceptions){
		if(input == null || exceptions == null){
			return false;
		}
		String allowed = "0123456789" + exceptions;
		ArrayList<Character> except = new ArrayList<>();
		boolean flag = true;
		for(int i = 0; i < allowed.length(); i++){
			except.add(allowed.charAt(i));
		}
		for(int i = 0; i < input.length(); i++){
			flag = true;
			for(int j = 0; j < except.size(); j++){
				if(input.charAt(i) == except.get(j)){
					flag = false;
					break;
				}
			}
			if(flag){
				return false;
			}
		}
		return true;
	}

	/**
	 * 
	 * @param player The Player that should be checked
	 * @return boolean Returns if the Player is in a Lobby
	 */
	public static boolean isInLobby(Player player){
		if(getLobby(player) != null){
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param player The Player that should be checked
	 * @return String Returns the Name of where the Player is playing
	 */
	public static String getLobby(Player player){
		// Players are matched by name, and the first group id whose player list contains the name
		// wins. Null ids, data and lists are skipped.
		for(String id:Lobbys.getGroupids()){
			if(id == null){
				continue;
			}
			LobbyPlayers playerdata = Lobbys.getLobbyPlayers(id);
			if(playerdata == null){
				continue;
			}
			ArrayList<String> players = playerdata.getPlayers();
			if(players == null){
				continue;
			}
			if(players.contains(player.getName())){
				return id;
			}
		}
		return null;
	}

	/**
	 * simple method for managing the Player movements and prevent bugs
	 * @param data The LobbyData the Player wants to join
	 * @param player The Player that should join
	 * @return boolean Returns if the Player joined the Lobby
	 */
	public static boolean handlePlayerJoin(LobbyData data, Player player){
		if(data == null || player == null){
			throw new IllegalArgumentException();
		}
		// §4 and §6 are Minecraft colour codes (dark red and gold).
		String fullLobby = "§4This Lobby is full!";
		// The lobby must be registered under its group id. The status and type checks below still
		// read the LobbyData that was passed in.
		LobbyData check = Lobbys.getLobbyData(data.getGroupid());
		if(check == null){
			player.sendMessage("§4This Lobby doesn't exist! Error in the Matrix...");
			return false;
		}
		LobbyPlayers playerdata = Lobbys.getLobbyPlayers(data.getGroupid());
		if(playerdata == null){
			try {
				// A registered lobby with no player data gets an empty player list.
				playerdata = new LobbyPlayers(data, new ArrayList<String>());
				Lobbys.addData(playerdata);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		ArrayList<String> players = null;
		try{
			players = playerdata.getPlayers();
		}catch(NullPointerException e){}
		//end empty checks
		String groupid = LobbysHelper.getLobby(player);
		if(groupid != null){
			player.sendMessage("§4You already joined the §6" + groupid + " §4Lobby!");
			return false;
		}
		if(LobbysHelper.isInLobby(player)){
			player.sendMessage("§4You already joined another Lobby!");
			return false;
		}
		if(data.getStatus() == null){
			player.sendMessage("§4This Lobbys is defect. Please contact a Admin.");
			return false;
		}
		if(data.getStatus() == LobbyStatus.RESTARTING){
			player.sendMessage("§4This Lobby is restarting!");
			return false;
		}
		if(data.getStatus() == LobbyStatus.STARTEDUNJOINABLE){
			player.sendMessage("§4This Lobby is not joinable!");
			return false;
		}
		if(data.getStatus() == LobbyStatus.CLOSED){
			player.sendMessage("§4This Lobby is closed!");
			return false;
		}
		if(data.getStatus() == LobbyStatus.FULL){
			// check if the lobby is kick
			if(data.getType() != LobbyPremiumType.KICK){
				player.sendMessage(fullLobby);
				return false;
			}
			// check if the player is premium
			if(!player.hasPermission(Main.per_premium_join_kick) && !player.isOp()){
				player.sendMessage("§4This Lobby is full! Get VIP/Premium to join full Lobbys!");
				return false;
			}
			// kick a player
			Collections.shuffle(players);
			for(int i = 0; i < players.size(); i++){
				Player rand = Bukkit.getPlayer(players.get(i));
				if(rand != null){
					// Only players whose premium type is NONE can be kicked. Names with no online
					// player are skipped, and if no one qualifies the join is refused.
					if(Lobbys.getPremiumType(rand) != PlayerPremiumType.NONE){
						continue;
					}
					// found a victim to get kicked
					Bukkit.getServer().getPluginManager().callEvent(new PlayerLeftLobbyEvent(rand, data, LeaveType.PREMIUMKICK));
					Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinLobbyEvent(player, data));
					return true;
				}
			}
			// no found valid victim
			player.sendMessage(fullLobby);
			return false;
		}
		// Only AVIABLE and STARTEDJOINABLE allow a normal join. The premium type then decides
		// whether there is room; a maximal player count of 0 means there is no limit.
		if(data.getStatus() == LobbyStatus.AVIABLE || data.getStatus() == LobbyStatus.STARTEDJOINABLE){
			if(data.getType() == LobbyPremiumType.SLOTS){
				if(player.hasPermission(Main.per_premium_join_slots) || player.isOp()){
					// Premium players and ops may also use the reserved premium slots.
					if(data.getMaximalPlayercount() == 0 || data.getPlayercount() < data.getMaximalPlayercount()){
						// player is premium
						Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinLobbyEvent(player, data));
						return true;
					}else{
						player.sendMessage(fullLobby);
						return false;
					}
				}else{
					// Non-premium players may only fill the slots left after the reserved premium
					// slots. With a maximum of 10 and 2 premium slots, they can join while the
					// count is below 8, and premium players while it is below 10.
					if(data.getMaximalPlayercount() == 0 || data.getPlayercount() < (data.getMaximalPlayercount() - data.getPremiumSlots())){
						// player is not premium but there are still free slots
						Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinLobbyEvent(player, data));
						return true;
					}else{
						player.sendMessage(fullLobby);
						return false;
					}
				}
			}else if(data.getType() == LobbyPremiumType.KICK){
				// Everybody may join while there is room; only a full Lobby needs a kick.
				if(data.getMaximalPlayercount() == 0 || data.getPlayercount() < data.getMaximalPlayercount()){
					Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinLobbyEvent(player, data));
					return true;
				}
				if(!player.hasPermission(Main.per_premium_join_kick) && !player.isOp()){
					player.sendMessage("§4This Lobby is full! Get VIP/Premium to join full Lobbys!");
					return false;
				}
				// kick a player
				Collections.shuffle(players);
				for(int i = 0; i < players.size(); i++){
					Player rand = Bukkit.getPlayer(players.get(i));
					if(rand != null){
						if(Lobbys.getPremiumType(rand) != PlayerPremiumType.NONE){
							continue;
						}
						// found a victim to get kicked
						Bukkit.getServer().getPluginManager().callEvent(new PlayerLeftLobbyEvent(rand, data, LeaveType.PREMIUMKICK));
						Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinLobbyEvent(player, data));
						return true;
					}
				}
				// no found valid victim
				player.sendMessage(fullLobby);
				return false;
			}else if(data.getType() == LobbyPremiumType.FREE){
				if(data.getMaximalPlayercount() == 0 || data.getPlayercount() < data.getMaximalPlayercount()){
					// there are still free slots
					Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinLobbyEvent(player, data));
					return true;
				}else{
					player.sendMessage(fullLobby);
					return false;
				}
			}else if(data.getType() == LobbyPremiumType.PREMIUM){
				if(!player.hasPermission(Main.per_premium_join_prmlob) && !player.isOp()){
					player.sendMessage("§4You have to be VIP/Premium to join this Lobby!");
					return false;
				}
				Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinLobbyEvent(player, data));
				return true;
			}else{
				player.sendMessage("§4An Error occurred!");
				return false;
			}
		}
		// else
		return false;
	}

	/**
	 * 
	 * @param file - The File that should be checked
	 * @return boolean - Returns <code>true</code> if the File had to be created
	 * @throws IOException Gets thrown when the File couldn't be created even if it didn't exist
	 */
	static boolean checkFile(File file) throws IOException{
		if(!file.exists()){
			// createNewFile does not create missing parent directories, so the parent directory
			// must already exist.
			file.createNewFile();
			return true;
		}
		return false;
	}

}
