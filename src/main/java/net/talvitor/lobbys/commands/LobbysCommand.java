/*
 * Parses /lobbys sub-commands and applies them to lobby records through the static Lobbys store.
 * onCommand maps the lower-cased sub-command to a permission, checks it, and then dispatches.
 * help, all and add stand alone. Every other sub-command first loads the LobbyData named by the
 * second argument, and then change, remove, info, open or close acts on that record. Edited
 * records are written back with Lobbys.overrideData. A change of id goes through removeLobby and
 * then fresh addData calls.
 */
package net.talvitor.lobbys.commands;

import java.util.ArrayList;

import net.talvitor.lobbys.Lobbys;
import net.talvitor.lobbys.LobbysHelper;
import net.talvitor.lobbys.Main;
import net.talvitor.lobbys.data.LobbyData;
import net.talvitor.lobbys.data.LobbyDestination;
import net.talvitor.lobbys.data.LobbyPlayers;
import net.talvitor.lobbys.data.LobbyReturn;
import net.talvitor.lobbys.data.enums.LobbyPremiumType;
import net.talvitor.lobbys.data.enums.LobbyStatus;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

/**
 * Handles /lobbys help|add|remove|info|all|open|close|change. Each sub-command needs its own
 * permission or operator status. All data goes through Lobbys, so flat stores and MySQL work alike,
 * and every path returns true.
 */
public class LobbysCommand implements CommandExecutor {
	
	/**
	 * Shared by every argument-count check. The § codes are Minecraft colour codes: §4 is dark
	 * red, §2 dark green and §6 gold.
	 */
	private final String wrongUse = "§4Wrong usage! §4Use '/lobbys help' for all Commands";
	private final String noPermission = "§4You don't have the Permission to do that!";
	private final String noSuchLobby = "§4This Lobby doesn't exist!";
	private final String notANumber = "§4This is not a valid Number!";
	private final String invalidParameter = "§4This is not a valid Parameter!";
	private final String error = "§4An Error occurred! Aborting Command!";
	private final String success = "§2Success!";
	
	/**
	 * One row per help page: help prints row page-1. Adding a row adds a page, and the page bound
	 * follows help.length.
	 */
	private final String[][] help = {
			{"/lobbys help [1|2|3]", "/lobbys add <id> <name> <maxplayercount> <x> <y> <z>", "/lobbys remove <id>"},
			{"/lobbys info <id>", "/lobbys all", "/lobbys open <id>", "/lobbys close <id>"},
			{"/lobbys change <id> id|name|maxplayercount <value>", "/lobbys change <id> status <status>",
				"/lobbys change <id> type <type> [slots]", "/lobbys change <id> destination|return <x> <y> <z> [world] [server]"}
	};

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		// With no arguments there is no sub-command to look up, and args[0] below would throw.
		if(args.length < 1) {
			cs.sendMessage(wrongUse);
			return true;
		}
		// Only the sub-command is lower-cased, so 'ADD' reaches the add branch; ids, names and
		// values are passed on as typed.
		String sub = args[0].toLowerCase();
		Permission per = getPermission(sub);
		// null marks an unknown sub-command, so getPermission is also the list of valid
		// sub-commands.
		if(per == null) {
			cs.sendMessage(wrongUse);
			return true;
		}
		// Operators pass even without the permission node.
		if(!cs.hasPermission(per) && !cs.isOp()) {
			cs.sendMessage(noPermission);
			return true;
		}
		// Any exception from the stores is reported to the sender here, so the command never throws
		// back to Bukkit.
		try {
			if(sub.equals("help")) {
				help(cs, args);
			} else if(sub.equals("all")) {
				all(cs);
			} else if(sub.equals("add")) {
				add(cs, args);
			} else if(args.length < 2) {
				cs.sendMessage(wrongUse);
			} else {
				// The other sub-commands name an existing Lobby by its id.
				LobbyData data = Lobbys.getLobbyData(args[1]);
				// A missing id is reported before the per-command argument counts. For example,
				// '/lobbys info nope extra' answers that the lobby doesn't exist, not wrong usage.
				if(data == null) {
					cs.sendMessage(noSuchLobby);
				} else if(sub.equals("change")) {
					change(cs, args, data);
				} else if(args.length != 2) {
					cs.sendMessage(wrongUse);
				} else if(sub.equals("remove")) {
					removeLobby(data.getGroupid());
					cs.sendMessage(success);
				} else if(sub.equals("info")) {
					info(cs, data);
				} else {
					// Only open and close reach here. open sets AVIABLE and close sets CLOSED, and
					// the edited record is written back.
					data.setStatus(sub.equals("open") ? LobbyStatus.AVIABLE : LobbyStatus.CLOSED);
					Lobbys.overrideData(data);
					cs.sendMessage(success);
				}
			}
		} catch(Exception e) {
			// The stack trace goes to the console; the sender only sees the generic error.
			e.printStackTrace();
			cs.sendMessage(error);
		}
		return true;
	}
	
	private Permission getPermission(String sub) {
		switch(sub) {
		case "help": return Main.per_help;
		case "add": return Main.per_add;
		case "remove": return Main.per_remove;
		case "info": return Main.per_info;
		case "all": return Main.per_all;
		case "open": return Main.per_open;
		case "close": return Main.per_close;
		case "change": return Main.per_change;
		default: return null;
		}
	}
	
	/**
	 * Removes the Lobby's players, Destination and Return before its data: on MySQL their removal
	 * looks the Lobby's data up.
	 */
	private void removeLobby(String groupid) {
		Lobbys.removeLobbyPlayers(groupid);
		Lobbys.removeLobbyDestination(groupid);
		Lobbys.removeLobbyReturn(groupid);
		Lobbys.removeLobbyData(groupid);
	}
	
	private void help(CommandSender cs, String[] args) {
		// Page 1 is the default for '/lobbys help' without a number.
		int page = 1;
		if(args.length > 2) {
			cs.sendMessage(wrongUse);
			return;
		}
		if(args.length == 2) {
			try {
				page = Integer.parseInt(args[1]);
			} catch(NumberFormatException e) {
				cs.sendMessage(notANumber);
				return;
			}
			// Pages are 1-based. With three rows, 'help 0' or 'help 4' gets the page-count
			// message, and 'help 2' prints help[1].
			if(page < 1 || page > help.length) {
				cs.sendMessage("§4There are only " + help.length + " Pages!");
				return;
			}
		}
		cs.sendMessage("§6---- Lobbys Help (" + page + "/" + help.length + ") ----");
		for(String line : help[page - 1]) {
			cs.sendMessage("§6" + line);
		}
	}
	
	private void all(CommandSender cs) {
		String[] ids = Lobbys.getGroupids();
		// null and an empty array both mean no lobby is stored.
		if(ids == null || ids.length < 1) {
			cs.sendMessage("§6No Lobbys created yet.");
			return;
		}
		for(String id : ids) {
			LobbyData data = Lobbys.getLobbyData(id);
			// An id listed without data is skipped rather than printed with nulls.
			if(data != null) {
				cs.sendMessage("§6" + id + "§r: " + data.getName() + " (" + data.getPlayercount() + "/" + data.getMaximalPlayercount() + ") " + data.getStatus() + " " + data.getType());
			}
		}
	}
	
	/**
	 * The sign at x y z in the sender's world (the first world for the console) becomes a new FREE
	 * Lobby. '~' coordinates are relative to the sending Player.
	 */
	private void add(CommandSender cs, String[] args) throws Exception {
		// add needs the sub-command, id, name, maxplayercount and three coordinates: 7 arguments.
		if(args.length != 7) {
			cs.sendMessage(wrongUse);
			return;
		}
		// Ids must be unique; change id makes the same check.
		if(Lobbys.getLobbyData(args[1]) != null) {
			cs.sendMessage("§4A Lobby with this ID already exists!");
			return;
		}
		// The console has no position, so for it '~' counts from 0 0 0 in the first loaded world,
		// and the sign is looked up in that world.
		Location base = (cs instanceof Player) ? ((Player) cs).getLocation() : new Location(Bukkit.getWorlds().get(0), 0, 0, 0);
		int max;
		double x, y, z;
		try {
			// parseInt's NumberFormatException is an IllegalArgumentException, so one catch covers
			// the count and all three coordinates.
			max = Integer.parseInt(args[3]);
			x = LobbysHelper.convertCoordinate(args[4], base.getX());
			y = LobbysHelper.convertCoordinate(args[5], base.getY());
			z = LobbysHelper.convertCoordinate(args[6], base.getZ());
		} catch(IllegalArgumentException e) {
			cs.sendMessage(notANumber);
			return;
		}
		World world = base.getWorld();
		// getBlock floors the double position. For example, a player at x 11.5 who gives '~1'
		// yields 12.5, which falls in block 12; the sign's 12 is what gets stored.
		BlockState bs = new Location(world, x, y, z).getBlock().getState();
		if(!(bs instanceof Sign)) {
			cs.sendMessage("§4There is no Sign at this Position!");
			return;
		}
		Sign sign = (Sign) bs;
		// Stored at the sign's block, where the sign listeners look the Lobby up.
		LobbyData data = new LobbyData(args[1], args[2], sign.getX(), sign.getY(), sign.getZ(), world.getName(), max, 0, LobbyStatus.AVIABLE, LobbyPremiumType.FREE, 0);
		// The record is added before its empty player list, which is built from it. A new lobby
		// starts with 0 players and no premium slots, and it has no Destination or Return.
		Lobbys.addData(data);
		Lobbys.addData(new LobbyPlayers(data, new ArrayList<String>()));
		sign.setLine(0, "§4[Lobby]");
		// update() pushes the changed first line to the block in the world.
		sign.update();
		cs.sendMessage("§2Created the Lobby '§6" + data.getGroupid() + "§2'!");
	}
	
	private void info(CommandSender cs, LobbyData data) {
		cs.sendMessage("§6ID: §r" + data.getGroupid());
		cs.sendMessage("§6Name: §r" + data.getName());
		cs.sendMessage("§6Position: §r" + data.getX() + " " + data.getY() + " " + data.getZ() + " " + data.getWorldName());
		cs.sendMessage("§6Players: §r" + data.getPlayercount() + "/" + data.getMaximalPlayercount());
		cs.sendMessage("§6Status: §r" + data.getStatus());
		cs.sendMessage("§6Type: §r" + data.getType() + " (" + data.getPremiumSlots() + " Premium-Slots)");
		// A lobby may lack a player list, a Destination or a Return. Each of these prints as empty
		// or 'none' instead of failing.
		LobbyPlayers players = Lobbys.getLobbyPlayers(data.getGroupid());
		cs.sendMessage("§6Playerlist: §r" + (players == null ? "" : players.getPlayerAsString()));
		cs.sendMessage("§6Destination: §r" + describe(Lobbys.getLobbyDestination(data.getGroupid())));
		cs.sendMessage("§6Return: §r" + describe(Lobbys.getLobbyReturn(data.getGroupid())));
	}
	
	/** A Destination or Return as "x y z world server", or "none". */
	private String describe(LobbyDestination point) {
		// The parameter type is LobbyDestination, so a LobbyReturn fits too. A null world or
		// server is concatenated as 'null'.
		return point == null ? "none" : point.getX() + " " + point.getY() + " " + point.getZ() + " " + point.getWorldName() + " " + point.getServer();
	}
	
	private void change(CommandSender cs, String[] args, LobbyData data) throws Exception {
		// Every change needs at least the id, an option and one value.
		if(args.length < 4) {
			cs.sendMessage(wrongUse);
			return;
		}
		String option = args[2].toLowerCase();
		if(option.equals("destination") || option.equals("return")) {
			// Allows 6 to 8 arguments: x y z, then an optional world and server, so a server can
			// only be given after a world.
			if(args.length < 6 || args.length > 8) {
				cs.sendMessage(wrongUse);
				return;
			}
			double x, y, z;
			try {
				// '~' is relative to the Lobby's sign, as in Lobbys.updateVersion100r_110r.
				x = LobbysHelper.convertCoordinate(args[3], data.getX());
				y = LobbysHelper.convertCoordinate(args[4], data.getY());
				z = LobbysHelper.convertCoordinate(args[5], data.getZ());
			} catch(IllegalArgumentException e) {
				cs.sendMessage(notANumber);
				return;
			}
			// Without a world the lobby's own world is used. Without a server it is null, which
			// LobbyDestination reads as this server.
			String world = args.length > 6 ? args[6] : data.getWorldName();
			String server = args.length > 7 ? args[7] : null;
			if(option.equals("destination")) {
				Lobbys.addData(new LobbyDestination(data, x, y, z, world, server));
			} else {
				Lobbys.addData(new LobbyReturn(data, x, y, z, world, server));
			}
			cs.sendMessage(success);
			return;
		}
		// Apart from destination and return, only type may take a fifth argument, the slot count;
		// every other option needs exactly one value.
		if(args.length != 4 && !(option.equals("type") && args.length == 5)) {
			cs.sendMessage(wrongUse);
			return;
		}
		if(option.equals("id")) {
			// Also rejects the lobby's own current id, because that id exists too.
			if(Lobbys.getLobbyData(args[3]) != null) {
				cs.sendMessage("§4A Lobby with this ID already exists!");
				return;
			}
			// The Lobby is stored anew under the new id, with its players, Destination and Return.
			LobbyPlayers players = Lobbys.getLobbyPlayers(data.getGroupid());
			LobbyDestination dest = Lobbys.getLobbyDestination(data.getGroupid());
			LobbyReturn retr = Lobbys.getLobbyReturn(data.getGroupid());
			removeLobby(data.getGroupid());
			// The same LobbyData object is given the new id and added again, so its name, counts,
			// status and position carry over.
			data.setGroupid(args[3]);
			Lobbys.addData(data);
			// A lobby without a player list gets an empty one under the new id.
			Lobbys.addData(new LobbyPlayers(data, players == null ? new ArrayList<String>() : players.getPlayers()));
			if(dest != null) {
				Lobbys.addData(new LobbyDestination(data, dest.getX(), dest.getY(), dest.getZ(), dest.getWorldName(), dest.getServer()));
			}
			if(retr != null) {
				Lobbys.addData(new LobbyReturn(data, retr.getX(), retr.getY(), retr.getZ(), retr.getWorldName(), retr.getServer()));
			}
			cs.sendMessage(success);
			return;
		}
		try {
			if(option.equals("name")) {
				data.setName(args[3]);
			} else if(option.equals("maxplayercount")) {
				data.setMaximalPlayercount(Integer.parseInt(args[3]));
			} else if(option.equals("status")) {
				// valueOf throws IllegalArgumentException for a name outside the enum.
				// Upper-casing lets 'restarting' match RESTARTING.
				data.setStatus(LobbyStatus.valueOf(args[3].toUpperCase()));
			} else if(option.equals("type")) {
				data.setType(LobbyPremiumType.valueOf(args[3].toUpperCase()));
				// The slot count is optional; without it the previous premium slot count stays.
				if(args.length == 5) {
					data.setPremiumSlots(Integer.parseInt(args[4]));
				}
			} else {
				cs.sendMessage(invalidParameter);
				return;
			}
		} catch(IllegalArgumentException e) {
			// NumberFormatException is an IllegalArgumentException too.
			cs.sendMessage(e instanceof NumberFormatException ? notANumber : invalidParameter);
			return;
		}
		// Reached only after a name, maxplayercount, status or type change succeeded.
		Lobbys.overrideData(data);
		cs.sendMessage(success);
	}
}
