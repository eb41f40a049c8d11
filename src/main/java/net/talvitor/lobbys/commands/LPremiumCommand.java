/*
 * Manages a player's premium type through four sub-commands: remove and get take a player name,
 * while add and edit take a player name and a type. The target is looked up among online players
 * by the second argument, and each sub-command checks its own permission or operator status after
 * the shared gate. Reads and writes go through the static Lobbys methods getPremiumType,
 * addPremiumPlayer, removePremiumPlayer and overridePremiumPlayer. Their boolean results pick the
 * success or error message. Every path returns true, so Bukkit never prints the registered usage
 * text.
 */
package net.talvitor.lobbys.commands;

import net.talvitor.lobbys.Lobbys;
import net.talvitor.lobbys.Main;
import net.talvitor.lobbys.data.enums.PlayerPremiumType;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LPremiumCommand implements CommandExecutor {
	
	private final String wrongUse = "§4Wrong usage! §4Look at http://goo.gl/ACzljZ for all Commands";
	private final String noPermission = "§4You don't have the Permission to do that!";
	private final String invalidInput = "§4The Parameter you have entered is not correct/invalid. Please check it and try it again.";
	private final String noSuchPlayer = "§4This Player won't exist/is not online!";
	private final String error_stop = "§4An Error ocurred! Stoping command!";
	private final String alreadyHasType = "§4This Player has already a Premium-Type. Use the edit function!";
	private final String success = "§2Success!";

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		// Any one of the add, edit, remove or get permissions, or operator status, passes this
		// gate. Each sub-command then checks its own permission again.
		if(!cs.hasPermission(Main.per_premium_add) && !cs.hasPermission(Main.per_premium_edit) && !cs.hasPermission(Main.per_premium_remove) && !cs.hasPermission(Main.per_premium_get) && !cs.isOp()) {
			cs.sendMessage(noPermission);
			return true;
		}
		// Only two or three arguments are valid: the sub-command, the player name and, for add and
		// edit, a type.
		if(args.length < 2 || args.length > 3) {
			cs.sendMessage(wrongUse);
			return true;
		}
		// Bukkit.getPlayer looks among online players and gives null when none matches, which each
		// sub-command reports as noSuchPlayer.
		Player p = Bukkit.getPlayer(args[1]);
		if(args.length == 2) {
			if(args[0].equalsIgnoreCase("remove")) {
				if(cs.hasPermission(Main.per_premium_remove) || cs.isOp()) {
					if(p == null) {
						cs.sendMessage(noSuchPlayer);
						return true;
					}
					PlayerPremiumType ptype;
					// A failing lookup is reported as invalid input rather than as an error.
					try {
						ptype = Lobbys.getPremiumType(p);
					} catch(Exception e) {
						cs.sendMessage(invalidInput);
						return true;
					}
					// Removal needs an existing type, so a null type stops here before
					// removePremiumPlayer is called.
					if(ptype == null) {
						cs.sendMessage("§4This Player does not have a Premium-Type! Can't remove nothing!");
						return true;
					}
					Lobbys.removePremiumPlayer(p);
					cs.sendMessage(success);
					return true;
				} else {
					cs.sendMessage(noPermission);
					return true;
				}
			} else if(args[0].equalsIgnoreCase("get")) {
				if(cs.hasPermission(Main.per_premium_get) || cs.isOp()) {
					if(p == null) {
						cs.sendMessage(noSuchPlayer);
						return true;
					} else {
						PlayerPremiumType type = null;
						try {
							type = Lobbys.getPremiumType(p);
						} catch(Exception e) {
							cs.sendMessage(error_stop);
							return true;
						}
						if(type == null && type != PlayerPremiumType.NONE) {
							cs.sendMessage(error_stop);
							return true;
						} else {
							cs.sendMessage("§6" + p.getName() + "§2's Type is: §6" + type.toString());
							return true;
						}
					}
				} else {
					cs.sendMessage(noPermission);
					return true;
				}
			} else {
				cs.sendMessage(wrongUse);
				return true;
			}
		} else {
			PlayerPremiumType set = null;
			PlayerPremiumType ptype = null;
			// valueOf needs the exact enum constant name, case included, so an unknown or
			// differently cased type throws and ends with invalidInput. The type is parsed before
			// the sub-command is checked, so a bad type is reported even for an unknown
			// sub-command.
			try {
				set = PlayerPremiumType.valueOf(args[2]);
				ptype = Lobbys.getPremiumType(p);
			} catch(Exception e) {
				cs.sendMessage(invalidInput);
				return true;
			}
			if(args[0].equalsIgnoreCase("add")) {
				if(cs.hasPermission(Main.per_premium_add) || cs.isOp()) {
					if(p == null) {
						cs.sendMessage(noSuchPlayer);
						return true;
					} else {
						//no need to catch error: already did in the try before
						if(ptype != null && ptype != PlayerPremiumType.NONE) {
							cs.sendMessage(alreadyHasType);
							return true;
						}
						// Reaching this point means the stored type was null or NONE, and both
						// count as having no type.
						try {
							if(Lobbys.addPremiumPlayer(p, set)) {
								cs.sendMessage(success);
							} else {
								cs.sendMessage(error_stop);
							}
							return true;
						} catch(Exception e) {
							cs.sendMessage(error_stop);
							return true;
						}
					}
				} else {
					cs.sendMessage(noPermission);
					return true;
				}
			} else if(args[0].equalsIgnoreCase("edit")) {
				if(cs.hasPermission(Main.per_premium_edit) || cs.isOp()) {
					if(p == null) {
						cs.sendMessage(noSuchPlayer);
						return true;
					} else {
						try {
							// Edit falls back to adding when the player has no type or NONE, and
							// overrides the stored type otherwise.
							if(ptype == null || ptype == PlayerPremiumType.NONE) {
								cs.sendMessage("§4This Player does not have a Premium-Type! But because it's you I'll add it ...");
								if(Lobbys.addPremiumPlayer(p, set)) {
									cs.sendMessage(success);
								} else {
									cs.sendMessage(error_stop);
								}
								return true;
							} else {
								Main.printMessage("DEBUG: Called override with: " + set.toString());
								if(Lobbys.overridePremiumPlayer(p, set)) {
									cs.sendMessage(success);
								} else {
									cs.sendMessage(error_stop);
								}
								return true;
							}
						} catch(Exception e) {
							cs.sendMessage(error_stop);
							return true;
						}
					}
				} else {
					cs.sendMessage(noPermission);
					return true;
				}
			} else {
				cs.sendMessage(wrongUse);
				return true;
			}
		}
	}
}
