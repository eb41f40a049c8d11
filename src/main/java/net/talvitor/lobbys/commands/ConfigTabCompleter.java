/*
 * Suggests completions for the config command: option names for the first argument, then
 * enable/disable or now/later for the second. Suggestions are filtered by a case-insensitive
 * prefix of what has been typed and sorted alphabetically.
 */
package net.talvitor.lobbys.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class ConfigTabCompleter implements TabCompleter {
	
	private final ArrayList<String> commands = new ArrayList<String>(Arrays.asList(
			"reset",
			"colors",
			"debug",
			"mysql",
			"reload"
	));

	@Override
	public List<String> onTabComplete(CommandSender cs, Command cmd, String label, String[] args) {
		// Returning null lets Bukkit fall back to its default completion.
		if(!cmd.getName().equalsIgnoreCase("config")) {
			return null;
		}
		
		//ArrayList with all possible outputs for the command.
		ArrayList<String> out = new ArrayList<String>();
		
		if(args.length == 0) {
			return null;
		} else if(args.length == 1) {
			if(!args[0].equals("")) {
				// The prefix match ignores case, so typing D gives debug only. An empty argument
				// skips filtering and offers all five names.
				for(String c : commands) {
					if(c.toLowerCase().startsWith(args[0].toLowerCase())) {
						out.add(c);
					}
				}
			} else {
				out.addAll(commands);
			}
		} else if(args.length == 2) {
			if(args[0].equalsIgnoreCase("reset")) {
				if(!args[1].equals("")) {
					for(String option : new String[]{"now", "later"}) {
						if(option.toLowerCase().startsWith(args[1].toLowerCase())) {
							out.add(option);
						}
					}
				} else {
					out.addAll(new ArrayList<String>(Arrays.asList("now", "later")));
				}
			} else if(args[0].equalsIgnoreCase("hide") || args[0].equalsIgnoreCase("colors") || args[0].equalsIgnoreCase("debug") || args[0].equalsIgnoreCase("mysql")) {
				if(!args[1].equals("")) {
					for(String option : new String[]{"enable", "disable"}) {
						if(option.toLowerCase().startsWith(args[1].toLowerCase())) {
							out.add(option);
						}
					}
				} else {
					out.addAll(new ArrayList<String>(Arrays.asList("enable", "disable")));
				}
			}
		}
		// Past two arguments the list stays empty, so nothing is suggested.
		Collections.sort(out);
		return out;
	}

}
