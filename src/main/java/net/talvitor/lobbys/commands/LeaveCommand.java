/*
 * Lets a player leave their current lobby by firing a PlayerLeftLobbyEvent with LeaveType.LEFT.
 * The command changes no lobby state itself, so listeners of that event carry out the leave.
 * Console and other non-player senders are refused.
 */
package net.talvitor.lobbys.commands;

import net.talvitor.lobbys.Lobbys;
import net.talvitor.lobbys.LobbysHelper;
import net.talvitor.lobbys.data.LobbyData;
import net.talvitor.lobbys.data.enums.LeaveType;
import net.talvitor.lobbys.events.PlayerLeftLobbyEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LeaveCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		if(!(cs instanceof Player)) {
			cs.sendMessage("§4You have to be a Player to do this!");
			return true;
		}
		Player p = (Player) cs;
		
		String groupid = LobbysHelper.getLobby(p);
		if(groupid == null) {
			p.sendMessage("§4You're not in a Lobby!");
			return true;
		}
		// A group id with no stored lobby data is treated the same as not being in a lobby.
		LobbyData data = Lobbys.getLobbyData(groupid);
		if(data == null) {
			p.sendMessage("§4You're not in a Lobby!");
			return true;
		}
		Bukkit.getServer().getPluginManager().callEvent(new PlayerLeftLobbyEvent(p, data, LeaveType.LEFT));
		return true;
	}
}
