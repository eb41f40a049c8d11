/*
 * Stores lobby records in a MySQL database through JDBC: lobby settings, the players in each
 * lobby, a destination and a return location per lobby group, and players' premium types, each in
 * its own table keyed by group id or player UUID. Settings come from config through
 * getConfigMySQLData, and openConnection keeps one connection in a static field. The table methods
 * take a connection as a parameter and, while the static checked flag is false, first run
 * checkTables to create the five tables. The add methods insert a row, or hand off to the matching
 * override method when a row for the key already exists. Most failures are printed with their
 * stack trace and reported as null or false rather than thrown.
 */
package net.talvitor.lobbys;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.logging.Level;

import net.talvitor.lobbys.data.LobbyData;
import net.talvitor.lobbys.data.LobbyDestination;
import net.talvitor.lobbys.data.LobbyPlayers;
import net.talvitor.lobbys.data.LobbyReturn;
import net.talvitor.lobbys.data.MySQLData;
import net.talvitor.lobbys.data.enums.LobbyPremiumType;
import net.talvitor.lobbys.data.enums.LobbyStatus;
import net.talvitor.lobbys.data.enums.PlayerPremiumType;

import org.bukkit.entity.Player;

public class LobbysMySQL {
	
	/**
	 * Set once checkTables has run its batch without error. While it is false, each table method
	 * calls checkTables first, so the CREATE TABLE statements run before the first query. It is
	 * static, shared by every connection passed in, and never reset in this class.
	 */
	public static boolean checked = false;
	/**
	 * The one connection this class keeps. openConnection creates it lazily and reopens it once it
	 * is closed, and closeConnection closes it.
	 */
	private static Connection con;
	
	/**
	 * Reads the mysql.* keys from Main.cfg and returns null when the ip, port, Database or user
	 * value is null or empty. The password alone may be empty or null, so an account without a
	 * password still yields settings. The key mysql.Database is capitalised, unlike the others,
	 * and checkTables reads the same key.
	 */
	public static MySQLData getConfigMySQLData() {
		String ip = Main.cfg.getString("mysql.ip");
		String port = Main.cfg.getString("mysql.port");
		String database = Main.cfg.getString("mysql.Database");
		String user = Main.cfg.getString("mysql.user");
		String password = Main.cfg.getString("mysql.password");
		if (ip == null || ip.equals("") || port == null || port.equals("") || database == null || database.equals("") || user == null || user.equals(""))
			return null;
		else
			return new MySQLData(ip, port, database, user, password);
	}
	
	public static Connection openConnection(MySQLData data) throws IllegalArgumentException {
		if (data == null)
			throw new IllegalArgumentException("Invalid MySQL-Settings entered!");
		try {
			String url = "jdbc:mysql://" + data.getIp() + ":" + data.getPort() + "/" + data.getDatabase() + "?"
					+ "user=" + data.getUser()
					+ "&"
					+ "password=" + data.getPassword();
			// When no connection is stored, or the stored one is closed, a new connection is
			// opened and kept in con so that later calls and closeConnection see it.
			if (con == null) {
				con = DriverManager.getConnection(url);
				return con;
			}
			else if (con.isClosed()) {
				con = DriverManager.getConnection(url);
				return con;
			}
			// When con is open, a second connection is opened and is returned instead of con if it
			// is not equal to it; that second connection is not stored. If opening it fails, the
			// stored con is returned.
			try {
				Connection test = DriverManager.getConnection(url);
				if (!test.equals(con)) {
					return test;
				}
				return con;
			} catch (Exception e1) {
				return con;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Closes the stored connection if it is open. Returns true when there was nothing to close or
	 * the close succeeded, and logs a warning and returns false when close throws. con stays
	 * assigned, so the next openConnection finds it closed and reconnects.
	 */
	public static boolean closeConnection() {
		try {
			if (con == null)
				return true;
			else if (!con.isClosed())
				con.close();
			return true;
		} catch (Exception e) {
			Main.printMessage(Level.WARNING, "Error by closing the MySQL-Connection!");
			return false;
		}
	}
	
	/**
	 * Creates any of the five tables that are missing, in one batch on the given connection. On
	 * failure the trace is printed and checked stays false, so the next table method runs this
	 * again.
	 */
	public static void checkTables(Connection con) {
		try {
			Statement stmt = con.createStatement();
			// Switches to the database named in config before the CREATE statements, so the tables
			// are created in that database.
			String use = "USE " + Main.cfg.getString("mysql.Database") + ";";
			stmt.addBatch(use);
			String create = "CREATE TABLE IF NOT EXISTS ";
			// Shared column list for lobbydestination and lobbyreturn, which hold the same kind of
			// location row: a unique group id of up to 17 characters, three coordinates, and
			// optional world and server names.
			String template1 = "(groupid VARCHAR (17) NOT NULL UNIQUE, x DOUBLE NOT NULL, y DOUBLE NOT NULL, z DOUBLE NOT NULL,"
					+ "world TEXT DEFAULT NULL, server TEXT DEFAULT NULL) CHARACTER SET utf8;";
			// One row per lobby group. Status and premium type are stored as enum names and read
			// back with valueOf, so a stored name that matches no constant makes the read throw
			// and return null.
			String lobbydata = create + "lobbydata (groupid VARCHAR (17) NOT NULL UNIQUE, name VARCHAR (17) NOT NULL, x DOUBLE NOT NULL, "
					+ "y DOUBLE NOT NULL, z DOUBLE NOT NULL, world TEXT NOT NULL, maxplayercount INT NOT NULL, playercount INT NOT NULL, "
					+ "lobbystatus TEXT NOT NULL, premiumtype TEXT NOT NULL, slots INT DEFAULT 0) CHARACTER SET utf8;";
			stmt.addBatch(lobbydata);
			// A group's players as one ':'-joined string of names, which is split at every ':'
			// when read.
			String lobbyplayers = create + "lobbyplayers (groupid VARCHAR (17) NOT NULL UNIQUE, players TEXT DEFAULT NULL)" +
					" CHARACTER SET utf8;";
			stmt.addBatch(lobbyplayers);
			String lobbydestination = create + "lobbydestination " + template1;
			stmt.addBatch(lobbydestination);
			String lobbyreturn = create + "lobbyreturn " + template1;
			stmt.addBatch(lobbyreturn);
			// One row per player, keyed by the 36-character text form that UUID.toString writes.
			String premiumplayers = create + "premiumplayer (player_uuid VARCHAR (36) NOT NULL UNIQUE, premiumtype TEXT NOT NULL) CHARACTER SET utf8;";
			stmt.addBatch(premiumplayers);
			// The statement is closed even when the batch fails. The exception still reaches the
			// outer catch, which leaves checked false.
			try {
				stmt.executeBatch();
			} finally {
				stmt.close();
			}
			stmt = null;
			checked = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves a lobby. When a row with the same group id exists, it delegates to overrideData, so
	 * saving again with changed values updates the row rather than failing on the UNIQUE groupid.
	 */
	public static boolean addData(LobbyData data, Connection con) {
		if (data == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			LobbyData check = getLobbyData(data.getGroupid(), con);
			if (check != null)
				return overrideData(data, con);
			PreparedStatement stmt = con.prepareStatement("INSERT INTO lobbydata (groupid, name, x, y, z, world,"
					+ " maxplayercount, playercount, lobbystatus, premiumtype, slots)"
					+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
			stmt.setString(1, data.getGroupid());
			stmt.setString(2, data.getName());
			stmt.setDouble(3, data.getX());
			stmt.setDouble(4, data.getY());
			stmt.setDouble(5, data.getZ());
			stmt.setString(6, data.getWorldName());
			stmt.setInt(7, data.getMaximalPlayercount());
			stmt.setInt(8, data.getPlayercount());
			// getStatus and getType must not be null here. A null throws inside the try, is
			// printed, and the method returns false.
			stmt.setString(9, data.getStatus().toString());
			stmt.setString(10, data.getType().toString());
			stmt.setInt(11, data.getPremiumSlots());
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Saves the players of a group. It inserts when getLobbyPlayers finds nothing and otherwise
	 * delegates to overrideData.
	 */
	public static boolean addData(LobbyPlayers data, Connection con) {
		if (data == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			// getLobbyPlayers finds the players row only when the group also has a lobbydata row
			// on this connection.
			LobbyPlayers check = getLobbyPlayers(data.getGroupid(), con);
			if (check != null)
				return overrideData(data, con);
			// Joins names with ':' and no trailing separator. For example, [alex, sam] gives
			// "alex:sam", a single name gives just that name, and an empty list gives "".
			String players = "";
			for (int i = 0; i < data.getPlayers().size(); i++) {
				if (i + 1 >= data.getPlayers().size())
					players += data.getPlayers().get(i);
				else
					players += data.getPlayers().get(i) + ":";
			}
			PreparedStatement stmt = con.prepareStatement("INSERT INTO lobbyplayers (groupid, players) VALUES(?, ?);");
			stmt.setString(1, data.getGroupid());
			stmt.setString(2, players);
			stmt.executeUpdate();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Saves a group's destination location, updating the existing row through overrideData when
	 * getLobbyDestination finds one.
	 */
	public static boolean addData(LobbyDestination data, Connection con) {
		if (data == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			// getLobbyDestination also yields null when Lobbys.getLobbyData knows no lobby for the
			// group, so whether a row is updated depends on that as well as on this table.
			LobbyDestination check = getLobbyDestination(data.getGroupid(), con);
			if (check != null)
				return overrideData(data, con);
			PreparedStatement stmt = con.prepareStatement("INSERT INTO lobbydestination (groupid, x, y, z, world, server)"
					+ "VALUES (?, ?, ?, ?, ?, ?);");
			stmt.setString(1, data.getGroupid());
			stmt.setDouble(2, data.getX());
			stmt.setDouble(3, data.getY());
			stmt.setDouble(4, data.getZ());
			stmt.setString(5, data.getWorldName());
			stmt.setString(6, data.getServer());
			stmt.executeUpdate();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Follows the destination insert exactly, against the lobbyreturn table and through
	 * getLobbyReturn.
	 */
	public static boolean addData(LobbyReturn data, Connection con) {
		if (data == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			LobbyReturn check = getLobbyReturn(data.getGroupid(), con);
			if (check != null)
				return overrideData(data, con);
			PreparedStatement stmt = con.prepareStatement("INSERT INTO lobbyreturn (groupid, x, y, z, world, server)"
					+ "VALUES (?, ?, ?, ?, ?, ?);");
			stmt.setString(1, data.getGroupid());
			stmt.setDouble(2, data.getX());
			stmt.setDouble(3, data.getY());
			stmt.setDouble(4, data.getZ());
			stmt.setString(5, data.getWorldName());
			stmt.setString(6, data.getServer());
			stmt.executeUpdate();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Records a player's premium type, keyed by the UUID string.
	 */
	public static boolean addPremiumPlayer(Player player, PlayerPremiumType type, Connection con) {
		if (player == null || type == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			// A player who already has a row, of any type, gets it updated instead, which keeps the
			// UNIQUE player_uuid column from rejecting the insert.
			PlayerPremiumType temp = getPremiumType(player, con);
			if (temp != null)
				return overridePremiumPlayer(player, type, con);
			PreparedStatement stmt = con.prepareStatement("INSERT INTO premiumplayer (player_uuid, premiumtype) VALUES (?, ?);");
			stmt.setString(1, player.getUniqueId().toString());
			stmt.setString(2, type.toString());
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Finds a lobby whose coordinates equal x, y and z exactly, compared as doubles, and maps the
	 * first row returned. Coordinates are not unique in the table, so when several lobbies share
	 * one spot, whichever row the database returns first is used.
	 */
	public static LobbyData getLobbyData(double x, double y, double z, Connection con) {
		if (con == null)
			return null;
		try {
			if (!checked)
				checkTables(con);
			PreparedStatement stmt = con.prepareStatement("SELECT * FROM lobbydata WHERE x=? AND y=? AND z=?;");
			stmt.setDouble(1, x);
			stmt.setDouble(2, y);
			stmt.setDouble(3, z);
			ResultSet res = stmt.executeQuery();
			// With no match, the result set and statement are closed and null is returned.
			if (!res.next()) {
				res.close();
				res = null;
				stmt.close();
				stmt = null;
				return null;
			}
			// Builds the object column by column. An enum name that valueOf cannot match throws,
			// which is printed and gives null.
			LobbyData temp = new LobbyData(
					res.getString("groupid"),
					res.getString("name"),
					res.getDouble("x"),
					res.getDouble("y"),
					res.getDouble("z"),
					res.getString("world"),
					res.getInt("maxplayercount"),
					res.getInt("playercount"),
					LobbyStatus.valueOf(res.getString("lobbystatus")),
					LobbyPremiumType.valueOf(res.getString("premiumtype")),
					res.getInt("slots")
					);
			res.close();
			res = null;
			stmt.close();
			stmt = null;
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same mapping as the coordinate lookup, but by the unique group id, so at most one row
	 * matches.
	 */
	public static LobbyData getLobbyData(String groupid, Connection con) {
		if (con == null || groupid == null)
			return null;
		try {
			if (!checked)
				checkTables(con);
			PreparedStatement stmt = con.prepareStatement("SELECT * FROM lobbydata WHERE groupid=?;");
			stmt.setString(1, groupid);
			ResultSet res = stmt.executeQuery();
			if (!res.next()) {
				res.close();
				res = null;
				stmt.close();
				stmt = null;
				return null;
			}
			LobbyData temp = new LobbyData(
					res.getString("groupid"),
					res.getString("name"),
					res.getDouble("x"),
					res.getDouble("y"),
					res.getDouble("z"),
					res.getString("world"),
					res.getInt("maxplayercount"),
					res.getInt("playercount"),
					LobbyStatus.valueOf(res.getString("lobbystatus")),
					LobbyPremiumType.valueOf(res.getString("premiumtype")),
					res.getInt("slots")
					);
			res.close();
			res = null;
			stmt.close();
			stmt = null;
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads a group's players and returns null when the group has no lobbydata row or no
	 * lobbyplayers row. The lobby data is fetched first because LobbyPlayers is built around it.
	 */
	public static LobbyPlayers getLobbyPlayers(String groupid, Connection con) {
		if (groupid == null || con == null)
			return null;
		try {
			if (!checked)
				checkTables(con);
			LobbyData data = getLobbyData(groupid, con);
			if (data == null)
				return null;
			PreparedStatement stmt = con.prepareStatement("SELECT * FROM lobbyplayers WHERE groupid=?;");
			stmt.setString(1, groupid);
			ResultSet res = stmt.executeQuery();
			if (!res.next()) {
				res.close();
				res = null;
				stmt.close();
				stmt = null;
				return null;
			}
			String pl = res.getString("players");
			if (pl != null && !pl.isEmpty()) {
				// Reverses the ':' join from addData, so "a:b:c" reads back as [a, b, c].
				String[] array = pl.split(":");
				ArrayList<String> players = new ArrayList<String>();
				Collections.addAll(players, array);
				res.close();
				res = null;
				stmt.close();
				stmt = null;
				return new LobbyPlayers(data, players);
			}
			// A NULL players column, as written by resetLobbys, or the "" of an empty list reads
			// back as an empty list.
			res.close();
			stmt.close();
			return new LobbyPlayers(data, new ArrayList<String>());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads a group's destination. Unlike getLobbyPlayers, it takes the lobby data from
	 * Lobbys.getLobbyData rather than querying lobbydata on this connection. It returns null when
	 * that gives nothing or when no destination row exists.
	 */
	public static LobbyDestination getLobbyDestination(String groupid, Connection con) {
		if (groupid == null || con == null)
			return null;
		try {
			if (!checked)
				checkTables(con);
			LobbyData data = Lobbys.getLobbyData(groupid);
			if (data == null)
				return null;
			PreparedStatement stmt = con.prepareStatement("SELECT * FROM lobbydestination WHERE groupid=?;");
			stmt.setString(1, groupid);
			ResultSet res = stmt.executeQuery();
			if (!res.next()) {
				res.close();
				res = null;
				stmt.close();
				stmt = null;
				return null;
			}
			LobbyDestination temp = new LobbyDestination(data, res.getDouble("x"), res.getDouble("y"), res.getDouble("z"),
					res.getString("world"), res.getString("server"));
			res.close();
			res = null;
			stmt.close();
			stmt = null;
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Mirrors getLobbyDestination for the lobbyreturn table.
	 */
	public static LobbyReturn getLobbyReturn(String groupid, Connection con) {
		if (groupid == null || con == null)
			return null;
		try {
			if (!checked)
				checkTables(con);
			LobbyData data = Lobbys.getLobbyData(groupid);
			if (data == null)
				return null;
			PreparedStatement stmt = con.prepareStatement("SELECT * FROM lobbyreturn WHERE groupid=?;");
			stmt.setString(1, groupid);
			ResultSet res = stmt.executeQuery();
			if (!res.next()) {
				res.close();
				res = null;
				stmt.close();
				stmt = null;
				return null;
			}
			LobbyReturn temp = new LobbyReturn(data, res.getDouble("x"), res.getDouble("y"), res.getDouble("z"), 
					res.getString("world"), res.getString("server"));
			res.close();
			res = null;
			stmt.close();
			stmt = null;
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null both when the player has no row and when the stored name does not parse, so a
	 * caller cannot tell these two cases apart.
	 */
	public static PlayerPremiumType getPremiumType(Player player, Connection con) {
		if (player == null || con == null)
			return null;
		try {
			if (!checked)
				checkTables(con);
			PreparedStatement stmt = con.prepareStatement("SELECT * FROM premiumplayer WHERE player_uuid=?;");
			stmt.setString(1, player.getUniqueId().toString());
			ResultSet res = stmt.executeQuery();
			if (!res.next()) {
				res.close();
				res = null;
				stmt.close();
				stmt = null;
				return null;
			}
			PlayerPremiumType type = null;
			try {
				type = PlayerPremiumType.valueOf(res.getString("premiumtype"));
			} catch (Exception e1) {
				// unknown premium type stored: treated as none
			}
			res.close();
			res = null;
			stmt.close();
			stmt = null;
			return type;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Deletes every lobbydata row at exactly these coordinates once Lobbys.getLobbyData(x, y, z)
	 * reports a lobby there. When it reports none, nothing is deleted and true is returned, so a
	 * missing lobby counts as removed. Only lobbydata is touched; the group's players, destination
	 * and return rows stay.
	 */
	public static boolean removeLobbyData(double x, double y, double z, Connection con) {
		if (con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			LobbyData check = Lobbys.getLobbyData(x, y, z);
			if (check == null)
				return true;
			PreparedStatement stmt = con.prepareStatement("DELETE FROM lobbydata WHERE x=? AND y=? AND z=?;");
			stmt.setDouble(1, x);
			stmt.setDouble(2, y);
			stmt.setDouble(3, z);
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Deletes the group's lobbydata row by id. It uses the same existence check through Lobbys and
	 * returns the same true when nothing is found.
	 */
	public static boolean removeLobbyData(String groupid, Connection con) {
		if (groupid == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			LobbyData check = Lobbys.getLobbyData(groupid);
			if (check == null)
				return true;
			PreparedStatement stmt = con.prepareStatement("DELETE FROM lobbydata WHERE groupid=?;");
			stmt.setString(1, groupid);
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Deletes the group's players row when Lobbys.getLobbyPlayers reports one, and returns true
	 * when it reports none.
	 */
	public static boolean removeLobbyPlayers(String groupid, Connection con) {
		if (groupid == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			LobbyPlayers check = Lobbys.getLobbyPlayers(groupid);
			if (check == null)
				return true;
			PreparedStatement stmt = con.prepareStatement("DELETE FROM lobbyplayers WHERE groupid=?;");
			stmt.setString(1, groupid);
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Deletes the group's destination row when Lobbys.getLobbyDestination reports one, and returns
	 * true otherwise.
	 */
	public static boolean removeLobbyDestination(String groupid, Connection con) {
		if (groupid == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			LobbyDestination check = Lobbys.getLobbyDestination(groupid);
			if (check == null)
				return true;
			PreparedStatement stmt = con.prepareStatement("DELETE FROM lobbydestination WHERE groupid=?;");
			stmt.setString(1, groupid);
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Deletes the group's return row when Lobbys.getLobbyReturn reports one, and returns true
	 * otherwise.
	 */
	public static boolean removeLobbyReturn(String groupid, Connection con) {
		if (groupid == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			LobbyReturn check = Lobbys.getLobbyReturn(groupid);
			if (check == null)
				return true;
			PreparedStatement stmt = con.prepareStatement("DELETE FROM lobbyreturn WHERE groupid=?;");
			stmt.setString(1, groupid);
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Deletes the player's premium row without an existence check. Deleting a row that is not
	 * there affects nothing and still returns true.
	 */
	public static boolean removePremiumPlayer(Player player, Connection con) {
		if (player == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			PreparedStatement stmt = con.prepareStatement("DELETE FROM premiumplayer WHERE player_uuid=?;");
			stmt.setString(1, player.getUniqueId().toString());
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Lists every group id in lobbydata in the order the database returns them, or null when the
	 * query fails.
	 */
	public static String[] getGroupids(Connection con) {
		if (con == null)
			return null;
		try {
			if (!checked)
				checkTables(con);
			PreparedStatement stmt = con.prepareStatement("SELECT groupid FROM lobbydata;");
			ResultSet res = stmt.executeQuery();
			// An empty table yields an empty array, as the flat store does, since the callers loop
			// over the result.
			boolean flag = false;
			ArrayList<String> temp = new ArrayList<String>();
			while(res.next()) {
				flag = true;
				temp.add(res.getString("groupid"));
			}
			res.close();
			res = null;
			stmt.close();
			stmt = null;
			if (!flag)
				return new String[0];
			return temp.toArray(new String[temp.size()]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Lists the UUIDs of all premium players. Unlike getGroupids, an empty table returns null
	 * rather than an empty array, so callers have to check for null. A stored value that is not a
	 * valid UUID makes UUID.fromString throw, and the whole call returns null.
	 */
	public static UUID[] getPremiumPlayers(Connection con) {
		if (con == null)
			return null;
		try {
			if (!checked)
				checkTables(con);
			PreparedStatement stmt = con.prepareStatement("SELECT player_uuid FROM premiumplayer;");
			ResultSet res = stmt.executeQuery();
			boolean flag = false;
			ArrayList<UUID> temp = new ArrayList<UUID>();
			while (res.next()) {
				flag = true;
				temp.add(UUID.fromString(res.getString("player_uuid")));
			}
			res.close();
			res = null;
			stmt.close();
			stmt = null;
			if (!flag)
				return null;
			return temp.toArray(new UUID[temp.size()]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Rewrites every column of the group's lobbydata row. It returns false without writing when
	 * Lobbys.getLobbyData knows no lobby for the group, so it never creates a row.
	 */
	public static boolean overrideData(LobbyData data, Connection con) {
		if (data == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			LobbyData check = Lobbys.getLobbyData(data.getGroupid());
			if (check == null)
				return false;
			// groupid is the WHERE key and is bound last, as parameter 11, after the ten SET
			// values.
			PreparedStatement stmt = con.prepareStatement("UPDATE lobbydata SET name=?, x=?, y=?, z=?, world=?, maxplayercount=?, playercount=?, "
					+ "lobbystatus=?, premiumtype=?, slots=? WHERE groupid=?;");
			stmt.setString(1, data.getName());
			stmt.setDouble(2, data.getX());
			stmt.setDouble(3, data.getY());
			stmt.setDouble(4, data.getZ());
			stmt.setString(5, data.getWorldName());
			stmt.setInt(6, data.getMaximalPlayercount());
			stmt.setInt(7, data.getPlayercount());
			stmt.setString(8, data.getStatus().toString());
			stmt.setString(9, data.getType().toString());
			stmt.setInt(10, data.getPremiumSlots());
			stmt.setString(11, data.getGroupid());
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Replaces the group's whole players column with data.getPlayerAsString() once
	 * Lobbys.getLobbyPlayers confirms a row, and returns false when it does not.
	 */
	public static boolean overrideData(LobbyPlayers data, Connection con) {
		if (data == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			LobbyPlayers check = Lobbys.getLobbyPlayers(data.getGroupid());
			if (check == null)
				return false;
			PreparedStatement stmt = con.prepareStatement("UPDATE lobbyplayers SET players=? WHERE groupid=?;");
			stmt.setString(1, data.getPlayerAsString());
			stmt.setString(2, data.getGroupid());
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Updates the destination row's location and server, returning false without writing when
	 * Lobbys.getLobbyDestination finds none.
	 */
	public static boolean overrideData(LobbyDestination data, Connection con) {
		if (data == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			LobbyDestination check = Lobbys.getLobbyDestination(data.getGroupid());
			if (check == null)
				return false;
			PreparedStatement stmt = con.prepareStatement("UPDATE lobbydestination SET x=?, y=?, z=?, world=?, server=?"
					+ " WHERE groupid=?;");
			stmt.setDouble(1, data.getX());
			stmt.setDouble(2, data.getY());
			stmt.setDouble(3, data.getZ());
			stmt.setString(4, data.getWorldName());
			stmt.setString(5, data.getServer());
			stmt.setString(6, data.getGroupid());
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Updates the return row's location and server, returning false without writing when
	 * Lobbys.getLobbyReturn finds none.
	 */
	public static boolean overrideData(LobbyReturn data, Connection con) {
		if (data == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			LobbyReturn check = Lobbys.getLobbyReturn(data.getGroupid());
			if (check == null)
				return false;
			PreparedStatement stmt = con.prepareStatement("UPDATE lobbyreturn SET x=?, y=?, z=?, world=?, server=?"
					+ " WHERE groupid=?;");
			stmt.setDouble(1, data.getX());
			stmt.setDouble(2, data.getY());
			stmt.setDouble(3, data.getZ());
			stmt.setString(4, data.getWorldName());
			stmt.setString(5, data.getServer());
			stmt.setString(6, data.getGroupid());
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Sets the type on the player's row with no existence check. For a player without a row the
	 * update matches nothing and still returns true, so addPremiumPlayer is the call that inserts.
	 */
	public static boolean overridePremiumPlayer(Player player, PlayerPremiumType type, Connection con) {
		if (player == null || type == null || con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			PreparedStatement stmt = con.prepareStatement("UPDATE premiumplayer SET premiumtype=? WHERE player_uuid=?;");
			stmt.setString(1, type.toString());
			stmt.setString(2, player.getUniqueId().toString());
			stmt.execute();
			stmt.close();
			stmt = null;
			return true;
		} catch  (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Puts every lobby back into an empty state in one batch: lobbies that are not CLOSED become
	 * AVIABLE, all player counts become 0 and all player lists are cleared.
	 */
	public static boolean resetLobbys(Connection con) {
		if (con == null)
			return false;
		try {
			if (!checked)
				checkTables(con);
			Statement stmt = con.createStatement();
			// The enum names are written into the SQL as literals. CLOSED rows are excluded, so a
			// closed lobby stays closed after a reset.
			String status_aviable = "UPDATE lobbydata SET lobbystatus='" + LobbyStatus.AVIABLE.toString() 
					+ "' WHERE lobbystatus<>'" + LobbyStatus.CLOSED.toString() + "';";
			stmt.addBatch(status_aviable);
			String reset_pc = "UPDATE lobbydata SET playercount=0;";
			stmt.addBatch(reset_pc);
			// NULL, which getLobbyPlayers reads back as an empty list.
			String reset_players = "UPDATE lobbyplayers SET players=NULL;";
			stmt.addBatch(reset_players);
			stmt.executeBatch();
			stmt.close();
			stmt = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
