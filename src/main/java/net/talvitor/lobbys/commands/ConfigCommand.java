/*
 * Handles the in-game config command, which lists, reloads or toggles three boolean settings of
 * the plugin configuration. The sender must hold the config permission or be an operator, and the
 * enable-ingame-config setting must be true, before any argument is read. One argument shows help,
 * reloads, or prints the usage for a setting. Two arguments enable or disable that setting and
 * write the file. Every branch returns true, and any exception from loading or saving is caught
 * and reported to the sender.
 */
package net.talvitor.lobbys.commands;

import net.talvitor.lobbys.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ConfigCommand implements CommandExecutor {

	/**
	 * These are the option names shown by help, in array order. With a single argument, only
	 * reload does any work; the other three names print their usage.
	 */
	public final String[] options = { "colors", "debug", "mysql", "reload" };
	private final String noSuchOption = "§4There is no such Option!";
	private final String noPermission = "§4You don't have the Permission to do that!";
	private final String deactivated = "§4The Ingame-Config is deactivated!";
	private final String notCompleted = "§4This Command is not completed!";
	private final String invalidParameter = "§4This is not a valid Parameter!";
	private final String alreadySet = "§4This parameter is already set!";
	private final String successSet = "§2Successfully setted the parameter.";
	private final String error = "§4An Error occurred! Aborting Command!";
	
	private Main plugin;
	
	public ConfigCommand(Main plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		if(!cs.hasPermission(Main.per_config) && !cs.isOp()) {
			cs.sendMessage(noPermission);
			return true;
		}
		// A missing key reads as false in Bukkit configuration, so the command stays off until the
		// setting is present and true.
		if(!Main.cfg.getBoolean("enable-ingame-config")) {
			cs.sendMessage(deactivated);
			return true;
		}
		// The try covers every branch because load and save throw checked exceptions. On failure
		// the stack trace goes to the console and the sender gets the error message.
		try {
		if(args.length < 1 || args.length > 2) {
			cs.sendMessage("You need to select an Option to change.");
			cs.sendMessage("Use '/config help' to list all Options!");
			return true;
			
		} else if(args.length == 1) {
			if(args[0].equalsIgnoreCase("help")) {
				String complete = "";
				// Builds a comma-separated list with no trailing separator, so the four options
				// give colors, debug, mysql, reload.
				for(int i = 0; i<options.length; i++) {
					if(i + 1 >= options.length) {
						complete += options[i];
					} else {
						complete += options[i] + ", ";
					}
				}
				cs.sendMessage("Options aviable: " + complete);
				return true;
				
			} else if(args[0].equalsIgnoreCase("reload")) {
				// Reloads the plugin's own configuration first, then reloads the static Main.cfg
				// from Main.config_file, which is the object the other branches read and write.
				plugin.reloadConfig();
				Main.cfg.load(Main.config_file);
				cs.sendMessage("§2Success!");
				return true;
				
			} else if(args[0].equalsIgnoreCase("colors")) {
				cs.sendMessage(notCompleted);
				cs.sendMessage("Type '/config colors [disable/enable]' to dis-/enable the Colored-Playernumbers");
				return true;
				
			} else if(args[0].equalsIgnoreCase("debug")) {
				cs.sendMessage(notCompleted);
				cs.sendMessage("Type '/config debug [disable/enable]' to dis-/enable the Maximal Messages.");
				return true;
				
			} else if(args[0].equalsIgnoreCase("mysql")) {
				cs.sendMessage(notCompleted);
				cs.sendMessage("Type '/config mysql [disable/enable]' to dis-/enable the MySQL-Storage.");
				return true;
				
			} else {
				cs.sendMessage(noSuchOption);
				return true;
			}
			
		} else {
			// Each of the three settings follows the same pattern. It reads the current value and
			// answers alreadySet without writing if that value already matches. Otherwise it sets
			// the value and saves the whole config to Main.config_file. For example, /config debug
			// enable while debug-mode is false sets it true and saves.
			if(args[0].equalsIgnoreCase("colors")) {
				String setting = "enable-colorplayers";
				boolean set = Main.cfg.getBoolean(setting);
				if(args[1].equalsIgnoreCase("enable")) {
					if(set) {
						cs.sendMessage(alreadySet);
						return true;
					} else {
						Main.cfg.set(setting, true);
						Main.cfg.save(Main.config_file);
						cs.sendMessage(successSet);
						return true;
					}
				} else if(args[1].equalsIgnoreCase("disable")) {
					if(!set) {
						cs.sendMessage(alreadySet);
						return true;
					} else {
						Main.cfg.set(setting, false);
						Main.cfg.save(Main.config_file);
						cs.sendMessage(successSet);
						return true;
					}
				} else {
					// Only enable or disable, in any case, is accepted as the second argument.
					cs.sendMessage(invalidParameter);
					return true;
				}
			} else if(args[0].equalsIgnoreCase("debug")) {
				String setting = "debug-mode";
				boolean set = Main.cfg.getBoolean(setting);
				if(args[1].equalsIgnoreCase("enable")) {
					if(set) {
						cs.sendMessage(alreadySet);
						return true;
					} else {
						Main.cfg.set(setting, true);
						Main.cfg.save(Main.config_file);
						cs.sendMessage(successSet);
						return true;
					}
				} else if(args[1].equalsIgnoreCase("disable")) {
					if(!set) {
						cs.sendMessage(alreadySet);
						return true;
					} else {
						Main.cfg.set(setting, false);
						Main.cfg.save(Main.config_file);
						cs.sendMessage(successSet);
						return true;
					}
				} else {
					cs.sendMessage(invalidParameter);
					return true;
				}
				
			} else if(args[0].equalsIgnoreCase("mysql")) {
				String setting = "use-mysql";
				boolean set = Main.cfg.getBoolean(setting);
				if(args[1].equalsIgnoreCase("enable")) {
					if(set) {
						cs.sendMessage(alreadySet);
						return true;
					} else {
						Main.cfg.set(setting, true);
						Main.cfg.save(Main.config_file);
						cs.sendMessage(successSet);
						return true;
					}
				} else if(args[1].equalsIgnoreCase("disable")) {
					if(!set) {
						cs.sendMessage(alreadySet);
						return true;
					} else {
						Main.cfg.set(setting, false);
						Main.cfg.save(Main.config_file);
						cs.sendMessage(successSet);
						return true;
					}
				} else {
					cs.sendMessage(invalidParameter);
					return true;
				}
				
			} else {
				cs.sendMessage("This Command doesn't exist!");
				return true;
			}
		}
		} catch(Exception e) {
			e.printStackTrace();
			cs.sendMessage(error);
			return true;
		}
	}
}
