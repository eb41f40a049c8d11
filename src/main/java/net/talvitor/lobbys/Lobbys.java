/*
 * Stores lobby records in five line-based stores, or sends each call to LobbysMySQL with a new
 * connection when the config flag "use-mysql" is set. In file mode each record is one
 * comma-separated line whose first field is a group id, or a player UUID in the premium store.
 * Reads scan lines in store order and return the first match. Removes and overrides rebuild the
 * whole line list and hand it back through setData. loadDatabases must succeed before any
 * file-mode call, and two upgrade methods rewrite an older µ-separated data.ppdb into the current
 * layout.
 */
package net.talvitor.lobbys;

import com.google.common.io.Files;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import net.talvitor.lobbys.data.LobbyData;
import net.talvitor.lobbys.data.LobbyDestination;
import net.talvitor.lobbys.data.LobbyPlayers;
import net.talvitor.lobbys.data.LobbyReturn;
import net.talvitor.lobbys.data.enums.LobbyPremiumType;
import net.talvitor.lobbys.data.enums.LobbyStatus;
import net.talvitor.lobbys.data.enums.PlayerPremiumType;
import net.talvitor.lobbys.utilities.Database;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Lobbys {

	/**
	 * Lobby store, one line per lobby with eleven comma-separated fields: group id, a string, x,
	 * y, z, a string, two integers, status name, premium type name and an integer. Lookups by
	 * position compare fields 2 to 4 as exact doubles.
	 */
	private static Database ld;
	/**
	 * Destination store, one line per group: group id, x, y, z and two strings.
	 */
	private static Database de;
	/**
	 * Return store, with the same six-field layout as the destination store.
	 */
	private static Database re;
	/**
	 * Players store: group id, then an optional second field of player names joined with ':'.
	 */
	private static Database pl;
	/**
	 * Premium store, one "uuid,TYPE" line per player.
	 */
	private static Database pr;
	/**
	 * Set only after all five stores have loaded. It stops a second load and makes clearDatabases
	 * do nothing before loading.
	 */
	private static boolean db_loaded = false;
	
	/**
	 * Store paths come from Main. If any load throws, the trace is printed and the flag stays
	 * false, so a later call rebuilds all five stores from the first one.
	 */
	public static void loadDatabases(){
		if(db_loaded){
			return;
		}
		try{
			ld = new Database(Main.db_lobbydata);
			ld.loadDatabase();
			de = new Database(Main.db_lobbydestination);
			de.loadDatabase();
			re = new Database(Main.db_lobbyreturn);
			re.loadDatabase();
			pl = new Database(Main.db_lobbyplayers);
			pl.loadDatabase();
			pr = new Database(Main.db_premiumplayers);
			pr.loadDatabase();
			db_loaded = true;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Saves before the reset so current contents reach disk. Saves again afterwards so the reset
	 * state is written too. What hard changes is up to Database.resetDatabase.
	 */
	public static void clearDatabases(boolean hard){
		if(!db_loaded){
			return;
		}
		try{
			saveDatabases();
			ld.resetDatabase(hard);
			de.resetDatabase(hard);
			re.resetDatabase(hard);
			pl.resetDatabase(hard);
			pr.resetDatabase(hard);
			saveDatabases();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Has no db_loaded check. The first failing save ends the sequence, so stores after it are not
	 * saved on that call.
	 */
	public static void saveDatabases(){
		try{
			ld.saveDatabase();
			de.saveDatabase();
			re.saveDatabase();
			pl.saveDatabase();
			pr.saveDatabase();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites data.ppdb in place. Each µ-separated line with exactly 10 fields becomes 12 fields,
	 * and all other lines are kept unchanged and in order. Returns true when the file is missing
	 * or nothing needed changing, and false only when an exception was caught.
	 */
	public static boolean updateVersion110b_100r(){
		BufferedReader br = null;
		try{
			File olddata = new File("plugins/Lobbys/data.ppdb");
			if(!olddata.exists()){
				return true;
			}
			br = new BufferedReader(new FileReader(olddata));
			String read;
			ArrayList<String> newdata = new ArrayList<String>();
			boolean flag = false;
			while((read = br.readLine()) != null){
				String[] data = read.split("µ");
				if(data.length == 10){
					// Example: fields f0..f9 become f0..f4, the first world's name, f5, f6, f7,
					// "_", f8, f9. In the 12-field form read by updateVersion100r_110r, the "_" in
					// field 9 makes the destination reuse the world in field 5.
					String output = data[0]+"µ"+data[1]+"µ"+data[2]+"µ"+data[3]+"µ"+data[4]+"µ"+Bukkit.getServer().getWorlds().get(0).getName()+"µ"+data[5]+"µ"+data[6]+"µ"+data[7]+"µ"+"_"+"µ"+data[8]+"µ"+data[9];
					newdata.add(output);
					flag = true;
				}else{
					newdata.add(read);
				}
			}
			br.close();
			// No 10-field line was found, so the file is left untouched and nothing is archived.
			if(!flag){
				return true;
			}
			File oldFolder = new File("plugins/Lobbys/old/v100beta");
			if(!oldFolder.isDirectory()){
				oldFolder.mkdirs();
			}
			// A copy, not a move, is made before the overwrite, so the old content survives in
			// old/v100beta even if the write below fails.
			Files.copy(olddata, new File("plugins/Lobbys/old/v100beta", "data.ppdb"));
			File oldGroups = new File("plugins/Lobbys", "groups.ppdb");
			if(oldGroups.exists()){
				Files.copy(oldGroups, new File("plugins/Lobbys/old/v100beta", "groups.ppdb"));
			}
			// FileWriter truncates data.ppdb before the converted lines are written back.
			BufferedWriter bw = new BufferedWriter(new FileWriter(olddata));
			for(String write : newdata){
				bw.write(write);
				bw.newLine();
			}
			bw.close();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			try{ if(br != null) br.close(); }catch(IOException e1){}
			return false;
		}
	}

	/**
	 * Converts the µ-separated lobby file into the comma-separated stores. Only lines with 11 or
	 * 12 fields are converted; other lines can't be read by the lobby store and stay only in the
	 * archived old/v100/data.ppdb. Lobbies start as AVIABLE and FREE, with 0 as the last value; an
	 * 11-field line has no player count and starts with 0. Needs loadDatabases to have run, since
	 * it writes through de and ld.
	 */
	public static boolean updateVersion100r_110r(){
		BufferedReader br = null;
		try{
			File olddata = new File("plugins/Lobbys/data.ppdb");
			if(!olddata.exists()){
				return true;
			}
			br = new BufferedReader(new FileReader(olddata));
			String read;
			ArrayList<String> newdata = new ArrayList<String>();
			while((read = br.readLine()) != null){
				String[] data = read.split("µ");
				if((data.length != 11) && (data.length != 12)){
					continue;
				}
				// Fields 0 to 5 map directly. Field 10 is the first integer, and field 11 is the
				// second integer when present. A malformed number ends the whole conversion with
				// false, and destinations already added by earlier lines stay stored.
				LobbyData ldata = new LobbyData(data[0], data[1], Double.parseDouble(data[2]), Double.parseDouble(data[3]), Double.parseDouble(data[4]), data[5], Integer.parseInt(data[10]), (data.length == 12) ? Integer.parseInt(data[11]) : 0, LobbyStatus.AVIABLE, LobbyPremiumType.FREE, 0);
				// Destination coordinates come from fields 6 to 8 through
				// LobbysHelper.convertCoordinate, using the lobby's own x, y or z as the base.
				// Example: if field 9 is "_" and field 5 is "world", the destination world is
				// "world".
				LobbyDestination ldest = new LobbyDestination(ldata, LobbysHelper.convertCoordinate(data[6], Double.parseDouble(data[2])), LobbysHelper.convertCoordinate(data[7], Double.parseDouble(data[3])), LobbysHelper.convertCoordinate(data[8], Double.parseDouble(data[4])), (data[9].equals("_") ? data[5] : data[9]), null);
				// Lobby lines are only collected here and are written all at once after the loop.
				// Destinations are stored one by one through addData.
				newdata.add(ldata.asString());
				addData(ldest);
			}
			br.close();
			// Archiving and cleanup share one try whose failures are ignored. The first failing
			// step skips the rest, but the lobby store is still replaced below.
			try{
				File oldFolder = new File("plugins/Lobbys/old/v100/");
				if(!oldFolder.isDirectory()){
					oldFolder.mkdirs();
				}
				Files.move(olddata, new File("plugins/Lobbys/old/v100", "data.ppdb"));
				File oldgroup = new File("plugins/Lobbys", "groups.ppdb");
				if(oldgroup.exists()){
					Files.move(oldgroup, new File("plugins/Lobbys/old/v100", "groups.ppdb"));
				}
				File oldna = new File("plugins/Lobbys", "originalnames.ppdb");
				if(oldna.exists()){
					Files.move(oldna, new File("plugins/Lobbys/old/v100", "originalnames.ppdb"));
				}
				File hide = new File("plugins/Lobbys", "hide.ppdb");
				if(hide.exists()){
					hide.delete();
				}
				File hideall = new File("plugins/Lobbys", "hideall.ppdb");
				if(hideall.exists()){
					hideall.delete();
				}
				// delete throws when the temp folder does not exist, because File.delete then
				// returns false. This is the last step, so nothing else is skipped.
				delete(new File("plugins/Lobbys/temp"));
			}catch(Exception e){
			}
			// Replaces the whole lobby store with the converted lines, dropping any lines it held
			// before.
			ld.setData(newdata);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			try{ if(br != null) br.close(); }catch(IOException e1){}
			return false;
		}
	}
	
	/**
	 * Deletes depth-first, children before their directory, because File.delete cannot remove a
	 * non-empty directory. Throws as soon as any single delete returns false, including for a path
	 * that does not exist.
	 */
	private static void delete(File f) throws IOException{
		if(f.isDirectory()){
			for(File c : f.listFiles()){
				delete(c);
			}
		}
		if(!f.delete()){
			throw new FileNotFoundException("Failed to delete file: "+f);
		}
	}
	
	/**
	 * Does no work and always reports success.
	 */
	public static boolean updateData(){
		return true;
	}
	
	/**
	 *
	 * This is the main category of Data-editing.
	 * <p>
	 * This part add data to the database
	 * 
	 *
	 */
	public static boolean addData(LobbyData data)throws Exception, IllegalArgumentException{
		if (data == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.addData(data, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			if(getLobbyData(data.getX(), data.getY(), data.getZ()) != null){
				return overrideData(data);
			}
			ld.addData(data.asString());
		}
		return true;
	}
	
	/**
	 * An existing line is detected only when getLobbyPlayers returns it. That also needs a lobby
	 * with the same group id in the lobby store, so without such a lobby the line is appended.
	 */
	public static boolean addData(LobbyPlayers data)throws Exception, IllegalArgumentException{
		if (data == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.addData(data, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			if(getLobbyPlayers(data.getGroupid()) != null){
				return overrideData(data);
			}
			pl.addData(data.asString());
		}
		return true;
	}
	
	/**
	 * Detects an existing entry by group id through getLobbyDestination, which also needs a
	 * matching lobby line. Without one, the line is appended.
	 */
	public static boolean addData(LobbyDestination data)throws Exception, IllegalArgumentException{
		if (data == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.addData(data, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			if(getLobbyDestination(data.getGroupid()) != null){
				return overrideData(data);
			}
			de.addData(data.asString());
		}
		return true;
	}
	
	/**
	 * Detects an existing entry by group id through getLobbyReturn. As with the other types, that
	 * lookup needs a matching lobby line.
	 */
	public static boolean addData(LobbyReturn data)throws Exception, IllegalArgumentException{
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.addData(data, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			if(getLobbyReturn(data.getGroupid()) != null){
				return overrideData(data);
			}
			re.addData(data.asString());
		}
		return true;
	}
	
	/**
	 * An existing entry, of any type, is overwritten. Entries are stored as "uuid,TYPE".
	 */
	public static boolean addPremiumPlayer(Player player, PlayerPremiumType type)throws Exception, IllegalArgumentException{
		if((player == null) || (type == null)){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.addPremiumPlayer(player, type, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			// getPremiumPlayers parses the first field of every premium line into a UUID on each
			// call. A malformed line therefore throws here.
			if(Arrays.asList(getPremiumPlayers()).contains(player.getUniqueId())){
				return overridePremiumPlayer(player, type);
			}
			String output = player.getUniqueId().toString()+","+type.toString();
			pr.addData(output);
		}
		return true;
	}

	
	/**
	 *
	 * This is the main category of Data-editing.
	 * This part get data from the database.
	 * 
	 *
	 */
	
	public static LobbyData getLobbyData(double x, double y, double z){
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.getLobbyData(x, y, z, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			for(String read : ld.getData()){
				String[] data = read.split(",");
				double basex = Double.parseDouble(data[2]);
				double basey = Double.parseDouble(data[3]);
				double basez = Double.parseDouble(data[4]);
				if((basex == x) && (basey == y) && (basez == z)){
					String status_type = data[8].toUpperCase().trim();
					LobbyStatus status = LobbyStatus.valueOf(status_type);
					return new LobbyData(data[0], data[1], basex, basey, basez, data[5], Integer.parseInt(data[6]), Integer.parseInt(data[7]), status, LobbyPremiumType.valueOf(data[9]), Integer.parseInt(data[10]));
				}
			}
		}
		return null;
	}
	
	/**
	 * Matches the group id case-insensitively, so "Arena1" finds a line stored as "arena1". Field
	 * parsing is the same as in the coordinate lookup.
	 */
	public static LobbyData getLobbyData(String groupid)throws IllegalArgumentException{
		if (groupid == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.getLobbyData(groupid, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			for(String read : ld.getData()){
				String[] data = read.split(",");
				if (data[0].equalsIgnoreCase(groupid)){
					String status_type = data[8].toUpperCase().trim();
					LobbyStatus status = LobbyStatus.valueOf(status_type);
					return new LobbyData(data[0], data[1], Double.parseDouble(data[2]), Double.parseDouble(data[3]), Double.parseDouble(data[4]), data[5], Integer.parseInt(data[6]), Integer.parseInt(data[7]), status, LobbyPremiumType.valueOf(data[9]), Integer.parseInt(data[10]));
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null when no lobby line has this group id, even if a players line exists.
	 */
	public static LobbyPlayers getLobbyPlayers(String groupid)throws IllegalArgumentException{
		if(groupid == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.getLobbyPlayers(groupid, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			for(String read : pl.getData()){
				String[] data = read.split(",");
				if (data[0].equalsIgnoreCase(groupid)){
					LobbyData ldata;
					if((ldata = getLobbyData(groupid)) == null){
						return null;
					}
					// String.split drops trailing empty strings. So "arena1" and "arena1," both
					// give one field and an empty list, while "arena1,Alex:Sam" gives [Alex, Sam].
					if(data.length > 1){
						String[] players = data[1].split(":");
						ArrayList<String> playerslist = new ArrayList<String>();
						Collections.addAll(playerslist, players);
						return new LobbyPlayers(ldata, playerslist);
					}else{
						return new LobbyPlayers(ldata, new ArrayList<String>());
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Reads x, y and z from fields 1 to 3 and the two strings from fields 4 and 5. It returns null
	 * when the lobby line for the id is missing.
	 */
	public static LobbyDestination getLobbyDestination(String groupid)throws IllegalArgumentException{
		if(groupid == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.getLobbyDestination(groupid, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			for(String read : de.getData()){
				String[] data = read.split(",");
				if (data[0].equalsIgnoreCase(groupid)){
					LobbyData ldata;
					if((ldata = getLobbyData(groupid)) == null){
						return null;
					}
					return new LobbyDestination(ldata, Double.parseDouble(data[1]), Double.parseDouble(data[2]), Double.parseDouble(data[3]), data[4], data[5]);
				}
			}
		}
		return null;
	}
	
	/**
	 * Uses the same six-field layout and the same need for a matching lobby line as the
	 * destination lookup.
	 */
	public static LobbyReturn getLobbyReturn(String groupid)throws IllegalArgumentException{
		if(groupid == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.getLobbyReturn(groupid, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			for(String read : re.getData()){
				String[] data = read.split(",");
				if (data[0].equalsIgnoreCase(groupid)){
					LobbyData ldata;
					if((ldata = getLobbyData(groupid)) == null){
						return null;
					}
					return new LobbyReturn(ldata, Double.parseDouble(data[1]), Double.parseDouble(data[2]), Double.parseDouble(data[3]), data[4], data[5]);
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns NONE when no line matches or MySQL returns null. An unknown type name in the file
	 * makes PlayerPremiumType.valueOf throw IllegalArgumentException.
	 */
	public static PlayerPremiumType getPremiumType(Player player)throws IllegalArgumentException{
		if(player == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			PlayerPremiumType type = LobbysMySQL.getPremiumType(player, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
			return (type != null) ? type : PlayerPremiumType.NONE;
		}else{
			for(String read : pr.getData()){
				String[] data = read.split(",");
				if (data[0].equalsIgnoreCase(player.getUniqueId().toString())){
					PlayerPremiumType type;
					return ((type = PlayerPremiumType.valueOf(data[1])) != null) ? type : PlayerPremiumType.NONE;
				}
			}
		}
		return PlayerPremiumType.NONE;
	}

	/**
	 *
	 * This is the main category of Data-editing.
	 * This part remove data to the database
	 * 
	 *
	 */
	
	public static boolean removeLobbyData(double x, double y, double z){
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.removeLobbyData(x, y, z, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<String> temp = new ArrayList<String>();
			boolean flag = false;
			for(String read : ld.getData()){
				String[] data = read.split(",");
				if ((Double.parseDouble(data[2]) == x) && (Double.parseDouble(data[3]) == y) && (Double.parseDouble(data[4]) == z)){
					flag = true;
					continue;
				}
				temp.add(read);
			}
			ld.setData(temp);
			return flag;
		}
	}
	
	/**
	 * Removes only lobby-store lines whose id matches case-insensitively. Players, destination and
	 * return lines for that id stay.
	 */
	public static boolean removeLobbyData(String groupid)throws IllegalArgumentException{
		if(groupid == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.removeLobbyData(groupid, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<String> temp = new ArrayList<String>();
			boolean flag = false;
			for(String read : ld.getData()){
				String[] data = read.split(",");
				if (!data[0].equalsIgnoreCase(groupid)){
					temp.add(read);
				}else{
					flag = true;
				}
			}
			ld.setData(temp);
			return flag;
		}
	}
	
	/**
	 * Removes every players line whose id matches case-insensitively, and reports whether one
	 * existed.
	 */
	public static boolean removeLobbyPlayers(String groupid)throws IllegalArgumentException{
		if(groupid == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.removeLobbyPlayers(groupid, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<String> temp = new ArrayList<String>();
			boolean flag = false;
			for(String read : pl.getData()){
				String[] data = read.split(",");
				if (!data[0].equalsIgnoreCase(groupid)){
					temp.add(read);
				}else{
					flag = true;
				}
			}
			pl.setData(temp);
			return flag;
		}
	}
	
	/**
	 * Removes every destination line with a case-insensitively matching id.
	 */
	public static boolean removeLobbyDestination(String groupid)throws IllegalArgumentException{
		if(groupid == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.removeLobbyDestination(groupid, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<String> temp = new ArrayList<String>();
			boolean flag = false;
			for(String read : de.getData()){
				String[] data = read.split(",");
				if (!data[0].equalsIgnoreCase(groupid)){
					temp.add(read);
				}else{
					flag = true;
				}
			}
			de.setData(temp);
			return flag;
		}
	}
	
	/**
	 * Removes every return line with a case-insensitively matching id.
	 */
	public static boolean removeLobbyReturn(String groupid)throws IllegalArgumentException{
		if(groupid == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.removeLobbyReturn(groupid, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<String> temp = new ArrayList<String>();
			boolean flag = false;
			for(String read : re.getData()){
				String[] data = read.split(",");
				if (!data[0].equalsIgnoreCase(groupid)){
					temp.add(read);
				}else{
					flag = true;
				}
			}
			re.setData(temp);
			return flag;
		}
	}
	
	/**
	 * Matches on the UUID string and removes all matching lines, whatever premium type they hold.
	 */
	public static boolean removePremiumPlayer(Player player)throws IllegalArgumentException{
		if(player == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.removePremiumPlayer(player, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			boolean flag = false;
			ArrayList<String> temp = new ArrayList<String>();
			for(String read : pr.getData()){
				String[] data = read.split(",");
				if (!data[0].equalsIgnoreCase(player.getUniqueId().toString())){
					temp.add(read);
				}else{
					flag = true;
				}
			}
			pr.setData(temp);
			return flag;
		}
	}

	/**
	 *
	 * This is the main category of Data-editing.
	 * This part override database data in the database
	 * 
	 *
	 */
	
	public static boolean overrideData(LobbyData lobbydata)throws IllegalArgumentException{
		if(lobbydata == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.overrideData(lobbydata, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<String> temp = new ArrayList<String>();
			boolean flag = false;
			for(String read : ld.getData()){
				String[] data = read.split(",");
				if ((Double.parseDouble(data[2]) == lobbydata.getX()) && (Double.parseDouble(data[3]) == lobbydata.getY()) && (Double.parseDouble(data[4]) == lobbydata.getZ())){
					temp.add(lobbydata.asString());
					flag = true;
				}else{
					temp.add(read);
				}
			}
			ld.setData(temp);
			return flag;
		}
	}
	
	/**
	 * Keeps the stored id text, with its original case, and rebuilds only the player list. Updates
	 * only existing lines and never inserts.
	 */
	public static boolean overrideData(LobbyPlayers lobbyplayers)throws IllegalArgumentException{
		if(lobbyplayers == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.overrideData(lobbyplayers, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<String> temp = new ArrayList<String>();
			boolean flag = false;
			for(String read : pl.getData()){
				String[] data = read.split(",");
				if (data[0].equalsIgnoreCase(lobbyplayers.getGroupid())){
					ArrayList<String> playerlist = lobbyplayers.getPlayers();
					String players = "";
					// Joins names with ':' and adds no separator after the last one. Example:
					// [Alex, Sam] gives "Alex:Sam".
					for (int i = 0; i < playerlist.size(); i++)
					{
						if (i + 1 >= lobbyplayers.getPlayers().size()){
							players += lobbyplayers.getPlayers().get(i);
						}else{
							players = players + lobbyplayers.getPlayerName(i) + ":";
						}
					}
					// For an empty list, players is still the initial empty literal, so only the
					// group id is written.
					if (players == ""){
						temp.add(data[0]);
					}else{
						temp.add(data[0] + "," + players);
					}
					flag = true;
				}else{
					temp.add(read);
				}
			}
			pl.setData(temp);
			return flag;
		}
	}
	
	/**
	 * Swaps each line whose id matches case-insensitively for the object's asString. Returns false
	 * without adding anything when no line matches.
	 */
	public static boolean overrideData(LobbyDestination lobbydestination)throws IllegalArgumentException{
		if(lobbydestination == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.overrideData(lobbydestination, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<String> temp = new ArrayList<String>();
			boolean flag = false;
			for(String read : de.getData()){
				String[] data = read.split(",");
				if (data[0].equalsIgnoreCase(lobbydestination.getGroupid())){
					temp.add(lobbydestination.asString());
					flag = true;
				}else{
					temp.add(read);
				}
			}
			de.setData(temp);
			return flag;
		}
	}
	
	/**
	 * Same replacement rule as for destinations, applied to the return store.
	 */
	public static boolean overrideData(LobbyReturn lobbyreturn)throws IllegalArgumentException{
		if(lobbyreturn == null){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.overrideData(lobbyreturn, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<String> temp = new ArrayList<String>();
			boolean flag = false;
			for(String read : re.getData()){
				String[] data = read.split(",");
				if (data[0].equalsIgnoreCase(lobbyreturn.getGroupid())){
					temp.add(lobbyreturn.asString());
					flag = true;
				}else{
					temp.add(read);
				}
			}
			re.setData(temp);
			return flag;
		}
	}
	
	public static boolean overridePremiumPlayer(Player player, PlayerPremiumType type)throws IllegalArgumentException{
		// Logs the call and, below, every line it scans through Main.printMessage.
		Main.printMessage("override Called > "+player.getName()+" ("+player.getUniqueId().toString()+"), "+type.toString());
		if((player == null) || (type == null)){
			throw new IllegalArgumentException();
		}
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.overridePremiumPlayer(player, type, LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<String> temp = new ArrayList<String>();
			boolean flag = false;
			for(String read : pr.getData()){
				Main.printMessage("DEBUG: read > "+read);
				String[] data = read.split(",");
				// Only an existing entry is replaced with the new type. When the UUID is absent,
				// nothing is added and false is returned.
				if (data[0].equalsIgnoreCase(player.getUniqueId().toString())){
					temp.add(player.getUniqueId().toString()+","+type.toString());
					Main.printMessage("DEBUG: Player found and added");
					flag = true;
				}else{
					temp.add(read);
				}
			}
			Main.printMessage("DEBUG: returning ("+temp.get(0)+")");
			pr.setData(temp);
			return flag;
		}
	}
	
	/**
	 * Returns field 0 of each lobby line in store order, keeping duplicates.
	 */
	public static String[] getGroupids(){
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.getGroupids(LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<String> out = new ArrayList<String>();
			for(String read : ld.getData()){
				String[] data = read.split(",");
				out.add(data[0]);
			}
			return out.toArray(new String[out.size()]);
		}
	}
	
	/**
	 * UUID.fromString throws IllegalArgumentException for a first field that is not a valid UUID.
	 */
	public static UUID[] getPremiumPlayers(){
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.getPremiumPlayers(LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<UUID> out = new ArrayList<UUID>();
			for(String read : pr.getData()){
				String[] data = read.split(",");
				out.add(UUID.fromString(data[0]));
			}
			return out.toArray(new UUID[out.size()]);
		}
	}
	
	/**
	 * Works in two passes. First, every lobby line gets field 7 set to 0 and its status set to
	 * AVIABLE, unless the status is CLOSED in any case. Then each group gets an empty players
	 * entry. Always returns true in file mode.
	 */
	public static boolean resetLobbys(){
		if (Main.cfg.getBoolean("use-mysql")){
			return LobbysMySQL.resetLobbys(LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
		}else{
			ArrayList<String> lobbydata = new ArrayList<String>();
			for(String read : ld.getData()){
				String[] data = read.split(",");
				String status = LobbyStatus.AVIABLE.toString();
				// A CLOSED status is matched case-insensitively but written back with its stored
				// spelling. Example: "closed" stays "closed", while any other status becomes
				// AVIABLE.
				if(data[8].equalsIgnoreCase("CLOSED")){
					status = data[8];
				}
				String temp = data[0]+","+data[1]+","+data[2]+","+data[3]+","+data[4]+","+data[5]+","+data[6]+","+"0"+","+status+","+data[9]+","+data[10];
				lobbydata.add(temp);
			}
			ld.setData(lobbydata);
			// Must run after setData so the LobbyPlayers objects are built from the reset lobby
			// lines. An exception for one id is printed, and the loop goes on with the next id.
			for (String id : getGroupids()){
				try{
					if (id != null){
						LobbyData data = getLobbyData(id);
						if (data != null){
							LobbyPlayers check = getLobbyPlayers(id);
							// A null result also covers a players line whose lobby line is
							// missing, so addData is used there. The players line is then appended
							// or replaced by its own lookup.
							if (check == null){
								addData(new LobbyPlayers(data, new ArrayList<String>()));
							}else{
								overrideData(new LobbyPlayers(data, new ArrayList<String>()));
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			return true;
		}
	}
}
