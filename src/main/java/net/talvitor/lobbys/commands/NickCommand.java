/*
 * Handles the nickname command for players who hold Main.per_nick or are operators. With the label
 * unnick it restores the account name. Under any other label it picks a random name from NickNames
 * and applies it as the display, custom and player-list name. When the TagAPI plugin is loaded,
 * Main.playerTags maps the player's UUID to the nickname, and TagAPI.refreshPlayer is called after
 * each change so the tag follows the new name.
 */
package net.talvitor.lobbys.commands;

import net.talvitor.lobbys.Main;
import net.talvitor.lobbys.utilities.NickNames;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.kitteh.tag.TagAPI;

public class NickCommand implements
CommandExecutor{
	
	private String
	wrong_use = "§4Wrong usage! §4Look at http://commands.example for all Commands",
	wrong_player = "§4You have to be a Player to do this!",
	wrong_permission = "§4You don't have the Permission to do this!",
	wrong_nonicknames = "§4No nicknames are saved. Please contact the Admins.";
	
	@Override
	public boolean onCommand(CommandSender cs,
			Command cmd, String label, String[] args) {
		if(cs.hasPermission(Main.per_nick) || cs.isOp()){
			if(cs instanceof Player){
				Player p = (Player) cs;
				if(args.length == 0){
					if(label.equalsIgnoreCase("unnick")){
						// The player counts as nicknamed if a tag is stored or the display name
						// differs from the account name, ignoring case; the reset is refused only
						// when neither holds.
						if(!Main.playerTags.containsKey(p.getUniqueId())){
							if(p.getDisplayName().equalsIgnoreCase(p.getName())){
								p.sendMessage("§4You don't have a Nickname!");
								return true;
							}
						}
						p.setDisplayName(p.getName());
						p.setCustomName(p.getName());
						p.setPlayerListName(p.getName());
						// Error is caught as well as Exception, so a failure inside TagAPI still
						// leaves the name reset in place and the success message is sent.
						if(Bukkit.getPluginManager().getPlugin("TagAPI") != null){
							try{
								Main.playerTags.remove(p.getUniqueId());
								TagAPI.refreshPlayer(p);
							}catch(Error | Exception exe){
							}
						}
						p.sendMessage("§2You're now '§6"+p.getName()+"§2' again!");
						return true;
					}
					String outnick = "";
					// The counter starts at -100 and rises once per pick, so the loop stops after
					// at most 101 picks: the 101st pick raises it to 1.
					byte count = -100;
					try {
						// keep picking random nicknames until the player list accepts one
						while (count < 1) {
							String nick = NickNames.getRandomNick();
							if (nick == null) {
								p.sendMessage(wrong_nonicknames);
								return true;
							}
							if (nick.toCharArray().length > 16) {
								nick = nick.substring(0, 16);
							}
							count++;
							p.setDisplayName(nick);
							p.setCustomName(nick);
							// Only setPlayerListName decides whether a pick is accepted. If it
							// throws, the display and custom names already set are overwritten by
							// the next pick or reset in the catch below.
							try {
								p.setPlayerListName(nick);
								outnick = nick;
								break;
							} catch (Exception e) {

							}
						}
						// No pick was accepted: the catch below puts the real name back.
						if (outnick.equals("")) {
							throw new Exception("No nickname was accepted");
						}
					} catch (Exception e) {
						p.setDisplayName(p.getName());
						p.setCustomName(p.getName());
						p.setPlayerListName(p.getName());
						p.sendMessage("§4The Player you wanted to rename to is already on the Server. Try again please");
						return true;
					}
					if(Bukkit.getPluginManager().getPlugin("TagAPI") != null){
						try{
							// Either branch leaves outnick stored for the player's UUID.
							if(!Main.playerTags.containsKey(p.getUniqueId())){
								Main.playerTags.put(p.getUniqueId(), outnick);
							}else{
								Main.playerTags.remove(p.getUniqueId());
								Main.playerTags.put(p.getUniqueId(), outnick);
							}
							TagAPI.refreshPlayer(p);
						}catch(Error | Exception exe){
						}
					}
					p.sendMessage("§2Your new name is: §6"+outnick+"§2!");
					return true;
				}else{
					// Any argument counts as wrong usage, even with the unnick label.
					cs.sendMessage(wrong_use);
					return true;
				}
			}else{
				cs.sendMessage(wrong_player);
				return true;
			}
		}else{
			cs.sendMessage(wrong_permission);
			return true;
		}
	}
	
}
