/*
 * Suggests completions for the lpremium command. The first argument gets sub-command names, the
 * second is left to Bukkit's player names, and the third gets premium type names after add or
 * edit. Matches use a case-insensitive prefix, and the list is sorted before it is returned.
 */
package net.talvitor.lobbys.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.talvitor.lobbys.LobbysHelper;
import net.talvitor.lobbys.data.enums.PlayerPremiumType;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class LPremiumTabCompleter implements TabCompleter {
	
	private final ArrayList<String> commands = new ArrayList<String>(Arrays.asList(
			"add",
			"edit",
			"remove",
			"get"
	));

	@Override
	public List<String> onTabComplete(CommandSender cs, Command cmd, String label, String[] args) {
		if(!cmd.getName().equalsIgnoreCase("lpremium")) {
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
			// null leaves the player names to Bukkit's default completion.
			return null;
		} else if(args.length == 3) {
			// Type names are offered only once a player name has been entered.
			if(args[1] == null || args[1].equals("")) {
				return null;
			}
			if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("edit")) {
				if(!args[2].equals("")) {
					// The candidates are the strings LobbysHelper.createStringList builds from
					// every PlayerPremiumType constant, filtered by the same prefix rule as the
					// first argument.
					for(String type : LobbysHelper.createStringList(PlayerPremiumType.values())) {
						if(type.toLowerCase().startsWith(args[2].toLowerCase())) {
							out.add(type);
						}
					}
				} else {
					out.addAll(new ArrayList<String>(LobbysHelper.createStringList(PlayerPremiumType.values())));
				}
			}
		}
		Collections.sort(out);
		return out;
	}

}
