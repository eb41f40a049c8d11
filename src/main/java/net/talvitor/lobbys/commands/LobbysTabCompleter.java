/*
 * Suggests completions for the lobbys command by argument position: sub-command names, then
 * existing lobby group ids, then properties for change, then status or premium type values. Each
 * later suggestion depends on the earlier arguments being non-empty, and the result is sorted
 * before it is returned.
 */
package net.talvitor.lobbys.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.talvitor.lobbys.Lobbys;
import net.talvitor.lobbys.LobbysHelper;
import net.talvitor.lobbys.data.enums.LobbyPremiumType;
import net.talvitor.lobbys.data.enums.LobbyStatus;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class LobbysTabCompleter implements TabCompleter {
	
	private final ArrayList<String> commands = new ArrayList<String>(Arrays.asList(
			"add",
			"help",
			"remove",
			"info",
			"change",
			"open",
			"close",
			"all"
	)); 

	@Override
	public List<String> onTabComplete(CommandSender cs, Command cmd, String label, String[] args) {
		if(!cmd.getName().equalsIgnoreCase("lobbys")) {
			return null;
		}
		
		//ArrayList with all possible outputs for the command.
		ArrayList<String> out = new ArrayList<String>();
		
		if(args.length == 0) {
			return null;
		} else if(args.length == 1) {
			if(!args[0].equals("")) {
				for(String c : commands) {
					if(c.toLowerCase().startsWith(args[0].toLowerCase())) {
						out.add(c);
					}
				}
			} else {
				out.addAll(commands);
			}
		} else if(args.length == 2) {
			// These five sub-commands take a lobby group id as their second argument, matched by
			// case-insensitive prefix against Lobbys.getGroupids().
			if(args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("change") || args[0].equalsIgnoreCase("open") || args[0].equalsIgnoreCase("close")) {
				if(!args[1].equals("")) {
					for(String id : Lobbys.getGroupids()) {
						if(id.toLowerCase().startsWith(args[1].toLowerCase())) {
							out.add(id);
						}
					}
				} else {
					String[] ids = Lobbys.getGroupids();
					// With no lobbies, a single placeholder is suggested so the sender sees that
					// none exist yet.
					if(ids == null || ids.length < 1) {
						out.add("NO-LOBBYS-CREATED-YET!");
					} else {
						out.addAll(new ArrayList<String>(Arrays.asList(ids)));
					}
				}
			} else if(args[0].equalsIgnoreCase("help")) {
				// Page numbers are offered only after something is typed, and then all three are
				// added without prefix filtering.
				if(!args[1].equals("")) {
					out.addAll(new ArrayList<String>(Arrays.asList("1", "2", "3")));
				}
			}
		} else if(args.length == 3) {
			if(args[0].equalsIgnoreCase("change")) {
				// Property names appear only after a group id has been entered.
				if(!args[1].equals("")) {
					ArrayList<String> options = new ArrayList<String>(Arrays.asList(
							"id",
							"name",
							"maxplayercount",
							"status",
							"type",
							"destination",
							"return"
					));
					if(!args[2].equals("")) {
						for(String option : options) {
							if(option.toLowerCase().startsWith(args[2].toLowerCase())) {
								out.add(option);
							}
						}
					} else {
						out.addAll(options);
					}
				}
			}
		} else if(args.length == 4) {
			if(args[0].equalsIgnoreCase("change")) {
				if(!args[1].equals("") && !args[2].equals("")) {
					// Only status and type have a fixed value set to suggest, so the other
					// properties get no suggestions for the fourth argument.
					if(args[2].equalsIgnoreCase("status")) {
						if(!args[3].equals("")) {
							// The filtered branch matches on each constant's toString, while the
							// empty branch uses LobbysHelper.createStringList over the same
							// values.
							for(LobbyStatus status : LobbyStatus.values()) {
								if(status.toString().toLowerCase().startsWith(args[3].toLowerCase())) {
									out.add(status.toString());
								}
							}
						} else {
							out.addAll(LobbysHelper.createStringList(LobbyStatus.values()));
						}
					} else if(args[2].equalsIgnoreCase("type")) {
						if(!args[3].equals("")) {
							for(LobbyPremiumType type : LobbyPremiumType.values()) {
								if(type.toString().toLowerCase().startsWith(args[3].toLowerCase())) {
									out.add(type.toString());
								}
							}
						} else {
							out.addAll(LobbysHelper.createStringList(LobbyPremiumType.values()));
						}
					}
				}
			}
		}
		Collections.sort(out);
		return out;
	}

}
