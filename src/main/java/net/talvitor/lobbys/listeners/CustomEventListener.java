/*
 * Reacts to the plugin's own lobby join and leave events. It keeps the per-lobby player count in
 * LobbyData and the name list in LobbyPlayers current through the Lobbys store, and moves the
 * player. On join, the count and list are raised before the player is moved, and each failure path
 * after that undoes them. A failed local teleport instead fires PlayerLeftLobbyEvent with
 * LeaveType.ERROR, whose handler below lowers them again. On leave, the player goes to the lobby's
 * LobbyReturn point or, without one, to the main-lobby position from the config, by server
 * transfer when a server name is set and by teleport otherwise.
 */
package net.talvitor.lobbys.listeners;

import java.util.ArrayList;

import net.talvitor.lobbys.Lobbys;
import net.talvitor.lobbys.LobbysHelper;
import net.talvitor.lobbys.Main;
import net.talvitor.lobbys.data.LobbyData;
import net.talvitor.lobbys.data.LobbyDestination;
import net.talvitor.lobbys.data.LobbyPlayers;
import net.talvitor.lobbys.data.LobbyReturn;
import net.talvitor.lobbys.data.enums.LeaveType;
import net.talvitor.lobbys.events.PlayerJoinLobbyEvent;
import net.talvitor.lobbys.events.PlayerLeftLobbyEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CustomEventListener implements
Listener {

	/**
	 * Will be triggered when an Player joins a lobby.
	 * Is used for sending the Player to the saved Destination of the Lobby.
	 */

	@EventHandler(ignoreCancelled = true)
	public void onLobbyJoin(PlayerJoinLobbyEvent e){
		Player p = e.getPlayer();
		// Without a player, lobby data or a stored destination, nothing is changed.
		if(p == null) return;
		LobbyData data = e.getData();
		if(data == null) return;
		LobbyDestination dest = Lobbys.getLobbyDestination(data.getGroupid());
		if(dest == null) return;
		World world = null;
		String worldName;
		if((worldName = dest.getWorldName()) != null){
			// A destination world of "_" means the lobby's own world. A world name that isn't
			// loaded also falls back to it, e.g. "arena2" with no such world gives
			// data.getWorld().
			if(worldName.equals("_")){
				world = data.getWorld();
			}else{
				if((world = Bukkit.getWorld(worldName)) == null){
					world = data.getWorld();
				}
			}
		}else{
			world = data.getWorld();
		}
		Location location = new Location(world, dest.getX(), dest.getY() , dest.getZ());
		// The count is raised and saved before the player list is touched, so the catch below and
		// the send failure further down lower it by one again.
		data.setPlayercount(data.getPlayercount()+1);
		Lobbys.overrideData(data);
		LobbyPlayers players = Lobbys.getLobbyPlayers(data.getGroupid());
		// A lobby seen for the first time gets an empty player list registered with
		// Lobbys.addData.
		if(players == null){
			try {
				players = new LobbyPlayers(data, new ArrayList<String>());
				Lobbys.addData(players);
			} catch (Exception e1) {
				e1.printStackTrace();
				p.sendMessage("§4Error by adding you to the System! Stoping action!");
				data.setPlayercount(data.getPlayercount()-1);
				Lobbys.overrideData(data);
				return;
			}
		}
		players.addPlayer(p);
		Lobbys.overrideData(players);
		String server = dest.getServer();
		// An empty server name, or the text "null" in any case, means the player stays on this
		// server and is teleported.
		if(server != null && !server.equals("") && !server.equalsIgnoreCase("null")){
			try{
				// A false return is logged as a local teleport, not as a failure.
				if(LobbysHelper.sendToServer(p, server, location)){
					if(Main.cfg.getBoolean("debug-mode")){Main.printMessage("Sended Player<"+p.getName()+"> to the Server<"+server+">");}
				}else{
					if(Main.cfg.getBoolean("debug-mode")){Main.printMessage("Teleported Player<"+p.getName()+"> "+
							"to the Location(x="+location.getX()+", y="+location.getY()
							+", z="+location.getZ()+", world="+location.getWorld().getName()+")");}
				}
			}catch(Exception ex){
				ex.printStackTrace();
				p.sendMessage("§4Error by sending you to the Lobby! Please contact an Admin.");
				Main.printMessage("Error by sending the Player<"+p.getName()+"> to the Server<"+server+">");
				// The player didn't get there, so the count and the list are put back.
				data.setPlayercount(data.getPlayercount()-1);
				Lobbys.overrideData(data);
				players.removePlayer(p);
				Lobbys.overrideData(players);
				return;
			}
		}else{
			if(p.teleport(location)){
				if(Main.cfg.getBoolean("debug-mode")){Main.printMessage("Teleported Player<"+p.getName()+"> to Location<x="+location.getX()+",y="+location.getY()+",x="+location.getZ()+",world="
				+location.getWorld().getName()+">");}
			}else{
				// Bukkit dispatches the event right away, so onLobbyLeave lowers the count, drops
				// the player from the list and sends them back with the error message before this
				// line logs.
				Bukkit.getServer().getPluginManager().callEvent(new PlayerLeftLobbyEvent(p, data, LeaveType.ERROR));
				Main.printMessage("Error by teleporting the Player<"+p.getName()+"> to Location<x="+location.getX()+",y="+location.getY()+",x="+location.getZ()+",world="
						+location.getWorld().getName()+">");
			}
		}
	}
	
	/**
	 * This event will trigger when a player leaves a custom lobby.
	 * Sends the Player to the Lobby's return point or to the main lobby.
	 */
	
	@EventHandler(ignoreCancelled = true)
	public void onLobbyLeave(PlayerLeftLobbyEvent e){
		Player p = e.getPlayer();
		LobbyData lobbydata = e.getData();
		LobbyReturn retr = Lobbys.getLobbyReturn(lobbydata.getGroupid());
		LeaveType type = e.getCause();
		// The count is lowered whether or not the player is in the list; the list is only saved
		// when removePlayer actually removed the name.
		lobbydata.setPlayercount(lobbydata.getPlayercount()-1);
		Lobbys.overrideData(lobbydata);
		LobbyPlayers pl = Lobbys.getLobbyPlayers(lobbydata.getGroupid());
		if(pl.removePlayer(p)){
			Lobbys.overrideData(pl);
		}
		if(retr != null){
			World world = null;
			String worldName;
			// Unlike on join, "_" gets no special case here; a world name that isn't loaded, or no
			// name at all, falls back to the lobby's world.
			if((worldName = retr.getWorldName()) != null){
				if((world = Bukkit.getWorld(worldName)) == null){
					world = lobbydata.getWorld();
				}
			}else{
				world = lobbydata.getWorld();
			}
			String server = retr.getServer();
			if(server != null && !server.equals("") && !server.equalsIgnoreCase("null")){
				try{
					LobbysHelper.sendToServer(p, server, 
							new Location(world, retr.getX(), retr.getY(), retr.getZ()));
				}catch(Exception ex){
					ex.printStackTrace();
					// A failed transfer returns early, so the player gets no leave message and no
					// debug line.
					return;
				}
			}else{
				p.teleport(new Location(world, retr.getX(), retr.getY(), retr.getZ()));
			}
		}else{
			// Missing main-lobby coordinates read as 0 from the config.
			double
			x = Main.cfg.getDouble("main-lobby.x"),
			y = Main.cfg.getDouble("main-lobby.y"),
			z = Main.cfg.getDouble("main-lobby.z");
			// Without a main-lobby world the lobby's own world is used below.
			String mainWorld = Main.cfg.getString("main-lobby.world");
			World world = (mainWorld != null) ? Bukkit.getWorld(mainWorld) : null;
			String server = Main.cfg.getString("main-lobby.server");
			if(server != null && !server.equals("") && !server.equalsIgnoreCase("null")){
				try{
					if(world != null){
						LobbysHelper.sendToServer(p, server, new Location(world, x, y, z));
					}else{
						LobbysHelper.sendToServer(p, server, new Location(lobbydata.getWorld(), x, y, z));
					}
				}catch(Exception ex){
					ex.printStackTrace();
					return;
				}
				
			}else{
				if(world != null){
					p.teleport(new Location(world, x, y, z));
				}else{
					p.teleport(new Location(lobbydata.getWorld(), x, y, z));
				}
			}
		}
		
		// A leave with LEFTSERVER sends no message; a null cause falls through to the generic
		// message.
		if(type == LeaveType.ERROR){
			p.sendMessage("§4Due an Error you got kicked out of the Lobby to prevent System-Errors.");
			p.sendMessage("§4When the Error occurred for the first Time, try it again.");
			p.sendMessage("§4When not please contact a Admin.");
		}else if(type == LeaveType.LEFT){
			p.sendMessage("§2You successfuly left the Lobby/Game.");
		}else if(type == LeaveType.PREMIUMKICK){
			p.sendMessage("§6You got kicked out for an Premium-Player.");
		}else if(type == LeaveType.LEFTSERVER){
		}else{
			p.sendMessage("§2You left the Lobby/Game.");
		}
		
		if(Main.cfg.getBoolean("debug-mode")){
			if(p == null || lobbydata == null || type == null){
				Main.printMessage("A Player left a Lobby (No more Data aviable).");
			}else{
				Main.printMessage("The Player<"+p.getName()+"> has left the Lobby<"+lobbydata.getGroupid()+"> due "+type.toString());
			}
		}
		
	}

}
