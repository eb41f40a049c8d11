/*
 * Bukkit plugin entry class that holds the plugin's shared static state (data file handles, the
 * loaded config, permission objects, task handles and a player tag map) and runs startup and
 * shutdown. onEnable writes default config, reloads cfg, strips obsolete keys through checkConfig,
 * runs the Updater according to the "updates" key, then loads, migrates and resets the data
 * through Lobbys before registering commands, listeners, permissions, repeating tasks and
 * BungeeCord channels. onDisable cancels the sign task, resets lobbies, saves databases and closes
 * the MySQL connection. Verbose progress messages appear only when maxmsg reports "debug-mode" as
 * true, and printMessage needs the logger that onEnable sets first.
 */
package net.talvitor.lobbys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.talvitor.lobbys.commands.ConfigCommand;
import net.talvitor.lobbys.commands.ConfigTabCompleter;
import net.talvitor.lobbys.commands.LPremiumCommand;
import net.talvitor.lobbys.commands.LPremiumTabCompleter;
import net.talvitor.lobbys.commands.LeaveCommand;
import net.talvitor.lobbys.commands.LobbysCommand;
import net.talvitor.lobbys.commands.LobbysTabCompleter;
import net.talvitor.lobbys.commands.NickCommand;
import net.talvitor.lobbys.listeners.CustomEventListener;
import net.talvitor.lobbys.listeners.MainListener;
import net.talvitor.lobbys.listeners.TagAPIListener;
import net.talvitor.lobbys.tasks.FiveMinTask;
import net.talvitor.lobbys.tasks.SignUpdaterTask;
import net.talvitor.lobbys.utilities.Updater;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * All file paths are relative to the server's working directory, and cfg is read from disk during
 * static initialisation, before any plugin method runs.
 */
public class Main extends JavaPlugin {
	
	/**
	 * Name of the Plugin
	 */
	public static final String name = "Lobbys";
	/**
	 * Version of the Plugin
	 */
	public static final String version = "1.1.0";
	/**
	 * Status of the Plugin
	 */
	public static final String status = "RELEASE";
	/**
	 * Complete name of the Plugin - Version - Status
	 */
	public static final String complete = name + " v" + version + "-" + status;
	
	/**
	 * Database-File for the Lobbydata
	 */
	public static File db_lobbydata = new File("plugins/Lobbys", "lobbydata.ppdb");
	/**
	 * Database-File for the Lobbydestinations
	 */
	public static File db_lobbydestination = new File("plugins/Lobbys", "lobbydestionation.ppdb");
	/**
	 * Database-File for the LobbyReturns
	 */
	public static File db_lobbyreturn = new File("plugins/Lobbys", "lobbyreturn.ppdb");
	/**
	 * Database-File for the Lobbyplayers
	 */
	public static File db_lobbyplayers = new File("plugins/Lobbys", "lobbyplayers.ppdb");
	/**
	 * Database-File for the Premiumplayers
	 */
	public static File db_premiumplayers = new File("plugins/Lobbys", "premiumplayers.ppdb");
	/**
	 * Database-File for the Nicknames
	 */
	public static File nicknames = new File("plugins/Lobbys", "nicknames.txt");
	/**
	 * Database-File for the Config
	 */
	public static File config_file = new File("plugins/Lobbys", "config.yml");
	/**
	 * Config itself
	 */
	public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(config_file);
	/**
	 * Logger
	 */
	private static Logger logger;
	
	/**
	 * Handle of the SignUpdaterTask started in onEnable; onDisable cancels it through this field.
	 */
	public static BukkitTask update; 
	
	/**
	 * Handle of the FiveMinTask started in onEnable with a period of 6000 ticks.
	 */
	public static BukkitTask fivemintask;
	
	/**
	 * Returns true only when cfg is loaded and holds a "debug-mode" entry whose boolean value is
	 * true; a missing key or null cfg means quiet mode.
	 */
	private static boolean maxmsg() {
		if(cfg == null)
			return false;
		if(cfg.get("debug-mode") != null)
			return cfg.getBoolean("debug-mode"); 
		return false;
	}
	
	public static Permission per_help = new Permission("lobbys.help");
	public static Permission per_add = new Permission("lobbys.add");
	public static Permission per_info = new Permission("lobbys.info");
	public static Permission per_update = new Permission("lobbys.update");
	public static Permission per_close = new Permission("lobbys.close");
	public static Permission per_open = new Permission("lobbys.open");
	public static Permission per_remove = new Permission("lobbys.remove");
	public static Permission per_join = new Permission("lobbys.join");
	public static Permission per_change = new Permission("lobbys.change");
	public static Permission per_all = new Permission("lobbys.all");
	public static Permission per_config = new Permission("lobbys.config");
	public static Permission per_premium_add = new Permission("lobbys.premium.add");
	public static Permission per_premium_remove = new Permission("lobbys.premium.remove");
	public static Permission per_premium_edit = new Permission("lobbys.premium.edit");
	public static Permission per_premium_get = new Permission("lobbys.premium.get");
	public static Permission per_premium_join_kick = new Permission("lobbys.premium.kick");
	public static Permission per_premium_join_slots = new Permission("lobbys.premium.slots");
	public static Permission per_premium_join_prmlob = new Permission("lobbys.premium.premiumlobbys");
	public static Permission per_nick = new Permission("lobbys.nick");
	/**
	 * Gathers all nineteen permission fields so onEnable can register them in one loop; the order
	 * here is the registration order.
	 */
	public static ArrayList<Permission> permissions = new ArrayList<Permission>(Arrays.asList(
			per_help, 
			per_add, 
			per_info, 
			per_update, 
			per_close, 
			per_open, 
			per_remove, 
			per_join, 
			per_change, 
			per_all, 
			per_config,
			per_premium_join_kick, 
			per_premium_join_slots, 
			per_premium_join_prmlob, 
			per_nick, 
			per_premium_add,
			per_premium_remove,
			per_premium_edit,
			per_premium_get));
	
	/**
	 * Static map from a player's UUID to a tag string, reachable from other classes without a
	 * plugin instance.
	 */
	public static HashMap<UUID, String> playerTags = new HashMap<UUID, String>();
	
	/**
	 * Checks (if they exists) the Databases from the Plugin - if they don't exists, they've will be created
	 */
	public static void checkDatabaseFiles(){
		// Debug-only progress message; the created count below is printed regardless of debug
		// mode.
		if(maxmsg())
			printMessage("Checking Databases ...");
		try{
			// Counts the files that checkFile had to create. Any exception ends the check and is
			// printed.
			int created = 0;
			// The config file is checked along with the data files, so a fresh install counts it
			// too: with all seven files missing the message reads "7 new Databases have been
			// created!".
			if(LobbysHelper.checkFile(config_file))
				created = created + 1;
			if(LobbysHelper.checkFile(db_lobbydata))
				created = created + 1;
			if(LobbysHelper.checkFile(db_lobbydestination))
				created = created + 1;
			if(LobbysHelper.checkFile(db_lobbyreturn))
				created = created + 1;
			if(LobbysHelper.checkFile(db_lobbyplayers))
				created = created + 1;
			if(LobbysHelper.checkFile(nicknames))
				created = created + 1;
			if(LobbysHelper.checkFile(db_premiumplayers))
				created = created + 1;
			// Nothing is printed when every file already existed.
			if(created > 0)
				printMessage(created + " new Databases have been created!");
			if(maxmsg())
				printMessage("Checking Databases done!");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Scans config.yml for a comment line carrying "VERSION=" and, if no line names version 1.1.0,
	 * treats the file as older and removes or rewrites keys that 1.1.0 no longer uses.
	 */
	@SuppressWarnings("deprecation")
	public void checkConfig(){ 
		try{
			BufferedReader br = new BufferedReader(new FileReader(config_file));
			String read = "";
			boolean v110 = false;
			while((read = br.readLine()) != null){
				// Only comment lines are considered, so a real YAML key containing VERSION is
				// ignored.
				if(read.trim().startsWith("#") && read.contains("VERSION")){
					// For "# VERSION=1.1.0" the split yields ["# ", "1.1.0"], so element 1 holds
					// the version text.
					String[] complete_version = read.split("VERSION=");
					if(complete_version.length < 2)
						continue;
					String versionText = complete_version[1];
					String[] versionParts = versionText.split("\\.");
					if(versionParts.length < 3){
						if(!versionText.equalsIgnoreCase("1.1.0"))
							continue;
						v110 = true;
						break;
					}else{
						// A line whose three parts are not all numbers is skipped and scanning
						// continues with the next line.
						if(!LobbysHelper.isNumber(versionParts[0]) || !LobbysHelper.isNumber(versionParts[1]) || !LobbysHelper.isNumber(versionParts[2]))
							continue;
						int major = Integer.parseInt(versionParts[0]);
						int minor = Integer.parseInt(versionParts[1]);
						int patch = Integer.parseInt(versionParts[2]);
						// "1.1.0" parses to major 1, minor 1, patch 0 and ends the scan as
						// current.
						if(major == 1 && minor == 1 && patch == 0){
							v110 = true;
							break;
						}
					}
				}
			}
			// The reader is closed only on the normal path; an exception while reading skips this
			// and goes to the catch.
			br.close();
			// Setting a key to null removes it from the YAML; "updates" is kept but forced to
			// NO_DOWNLOAD, and the result is written back to config_file.
			if(!v110){
				if(cfg.get("reset") != null)
					cfg.set("reset", null);
				if(cfg.get("enable-hide") != null)
					cfg.set("enable-hide", null);
				if(cfg.get("maximal-messages") != null)
					cfg.set("maximal-messages", null);
				if(cfg.get("updates") != null)
					cfg.set("updates", "NO_DOWNLOAD");
				cfg.save(config_file);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void onEnable(){
		// Must come first, since every printMessage call dereferences logger.
		logger = this.getLogger();
		
		// Merges the defaults bundled with the plugin into the config, keeping the header comment,
		// and writes it out so a new server gets a complete file.
		getConfig().options().copyHeader(true);
		getConfig().options().copyDefaults(true);
		saveConfig();
		// cfg was loaded when the class loaded, before saveConfig wrote the file on a new server.
		cfg = YamlConfiguration.loadConfiguration(config_file);
		
		// Runs on the freshly reloaded cfg so its removals apply to the file just written.
		checkConfig();
		
		Updater.UpdateResult ur = null;
		
		// Without an "updates" key the whole update check is skipped with a warning.
		if(cfg.get("updates") == null){
			printMessage(Level.WARNING, "No UpdateType was found in the Config-File. Skipping Updates.");
		}else{
			Updater.UpdateType type = null;
			try{
				if(maxmsg())
					printMessage("Checking for new Version of Lobbys ...");
				String update = cfg.getString("updates");
				// A name that is not an UpdateType constant leaves type null, so "true" falls back
				// to the default updater and any other value skips the update check with a warning.
				try{
					type = Updater.UpdateType.valueOf(update);
				}catch(IllegalArgumentException e){}
				boolean runUpdater = false;
				boolean useDefault = false;
				if(type == null){
					// parseBoolean is true only for "true" in any case, so "True" enables the
					// default updater while "no" or "off" skip updates.
					boolean enable = Boolean.parseBoolean(update.toLowerCase());
					if(!enable)
						printMessage(Level.WARNING, "No valid UpdateType entered in the Config-File! Skipping Updates.");
					else{
						useDefault = true;
						runUpdater = true;
					}
					
				}else{
					runUpdater = true;	
				}
				if(runUpdater){
					Updater u = null;
					// The same plugin file and id are passed either way; only the update type
					// differs.
					if(useDefault)
						u = new Updater(this, 74807, this.getFile(), Updater.UpdateType.DEFAULT, true);
					else
						u = new Updater(this, 74807, this.getFile(), type, true);
					ur = u.getResult();
					// Each result gets its own message; any result not listed here, such as a
					// failure, falls to the generic warning.
					if(ur == Updater.UpdateResult.UPDATE_AVAILABLE){
						printMessage(Level.INFO, "A new Version of Lobbys is aviable! (" + u.getLatestName() + "-" + u.getLatestType() + ")");
						printMessage(Level.INFO, "Please download/install the new Version for Bugsfixes and more Features.");
					}else if(ur == Updater.UpdateResult.SUCCESS){
						printMessage("A new Version (" + u.getLatestName() + "-" + u.getLatestType() + ") has been downloaded and installed!");
						printMessage("Please restart/reload your Server to activate the new Version!");
					}else if(ur == Updater.UpdateResult.NO_UPDATE){
						if(maxmsg())
							printMessage("No newer Version of Lobbys is aviable. You're good to go :)");
					}else if(ur == Updater.UpdateResult.DISABLED){
						if(maxmsg())
							printMessage("Updates has been disabled.");
					}else{
						printMessage(Level.WARNING, "An Error occurred while checking for an Update for Lobbys. Please check all Options again!");
					}
				}
			}catch(Exception e){
				printMessage(Level.WARNING, "No valid UpdateType entered in the Config-File! Skipping Updates.");
			}
		}
		
		if(maxmsg())
			printMessage("Loading Databases ...");
		
		// Databases must be loaded before the migrations below read them.
		Lobbys.loadDatabases();
		
		if(maxmsg())
			printMessage("Databases loaded!");
		
		if(maxmsg())
			printMessage("Checking Databases ...");
		
		// && short-circuits, so the 1.0.0 to 1.1.0 migration runs only when the beta migration
		// returned true, and the message needs both to succeed.
		if(Lobbys.updateVersion110b_100r() && Lobbys.updateVersion100r_110r()){
			if(maxmsg())
				printMessage("Checked Databases for Updates. Databases are up to date.");
		}
		
		boolean flag = false;
	
		// A failed reset does not stop startup; it only adds the severe warning below.
		if(!Lobbys.resetLobbys()){
			printMessage(Level.SEVERE, "ERROR by resetting the Lobbys!");
			flag = true;
		}
		
		if(flag)
			printMessage(Level.SEVERE, "It's recommend to stop the Server and check all Files again, otherwise big problems could happen!");
		else if(maxmsg())
			printMessage("Checking Files complete!");
		
		if(maxmsg())
			printMessage("loading ...");
		
		
		
		if(maxmsg())
			printMessage("Enabling Commands ...");
		
		// Each command name must be declared in plugin.yml, because getCommand returns null
		// otherwise and the chained call would throw, aborting onEnable.
		getCommand("config").setExecutor(new ConfigCommand(this));
		getCommand("config").setTabCompleter(new ConfigTabCompleter());
		getCommand("lobbys").setExecutor(new LobbysCommand());
		getCommand("lobbys").setTabCompleter(new LobbysTabCompleter());
		getCommand("leave").setExecutor(new LeaveCommand());
		getCommand("lpremium").setExecutor(new LPremiumCommand());
		getCommand("lpremium").setTabCompleter(new LPremiumTabCompleter());
		getCommand("nick").setExecutor(new NickCommand());
		
		if(maxmsg())
			printMessage("Commands enabled!");
		
		if(maxmsg())
			printMessage("Enabling Listeners ...");
		
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new MainListener(), this);
		pm.registerEvents(new CustomEventListener(), this);
		
		// TagAPI is optional; without it the server runs with the two core listeners only.
		if(pm.getPlugin("TagAPI") != null)
			pm.registerEvents(new TagAPIListener(), this);
		else
			printMessage("TagAPI is not aviable on this Server. For full functionality please install it on your Server.");
		
		if(maxmsg())
			printMessage("Listeners enabled!");
		
		if(maxmsg())
			printMessage("Adding Permissions ...");

		// One try wraps the whole loop, so the first permission that is already registered, as
		// after a reload, ends the loop and the remaining ones are not added.
		try{
			for(Permission per : permissions)
				pm.addPermission(per);	
		}catch(Exception e){
			printMessage(Level.WARNING, "The Permissions could not be added, because they were already set.");
		}
		
		if(maxmsg())
			printMessage("Permissions added!");
		
		if(maxmsg())
			printMessage("Starting Tasks ...");
		
		// Runs at once, then every 5 ticks, about four times a second at 20 ticks per second.
		update = new SignUpdaterTask().runTaskTimer(this, 0L, 5L);
		// 5 * 20 * 60 = 6000 ticks, five minutes at 20 ticks per second.
		fivemintask = new FiveMinTask().runTaskTimer(this, 0L, 5 * 20 * 60);
		
		if(maxmsg())
			printMessage("Tasks started!");
		
		if(maxmsg())
			printMessage("Enabling BungeeCord-Features ...");
		
		// Registers the BungeeCord channel both ways: outgoing for sending plugin messages and
		// incoming to hand replies to PluginMessageHandler.
		Bukkit.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		Bukkit.getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", new PluginMessageHandler());
		
		if(maxmsg())
			printMessage("BungeeCord-Features enabled!");
		
		if(maxmsg())
			printMessage("Loading complete!");
		
		printMessage(complete + " successfully started!");

	}
	
	@SuppressWarnings("deprecation")
	public void onDisable(){
		//Shutting down
		
		if(maxmsg())
			printMessage("Shutting down Tasks ...");
		
		try{
			// Exceptions and errors are swallowed, so a null handle from an aborted onEnable does
			// not stop the rest of the shutdown.
			update.cancel();
		}catch(Exception | Error error){}
		
		if(maxmsg())
			printMessage("Tasks shutted down!");
		
		if(maxmsg())
			printMessage("Resetting Lobbys ...");
		
		// Lobbies are reset before saving so the saved databases hold the reset state.
		if(Lobbys.resetLobbys()){
			if(maxmsg())
				printMessage("Lobbys reseted!");
		}else{
			printMessage(Level.WARNING, "ERROR by resetting Lobbys!");
		}
		
		if(maxmsg())
			printMessage("Saving Databases ...");
		
		Lobbys.saveDatabases();
		
		if(maxmsg())
			printMessage("Databases saved!");

		if(maxmsg())
			printMessage("Closing MySQL-Connection ...");
		
		try{
			// A normal static call first; if it throws an Error such as a class linkage problem,
			// the catch retries through reflection.
			if(LobbysMySQL.closeConnection()){
				if(maxmsg())
					printMessage("MySQL-Connection closed!");
			}
		}catch(Error error){
			try{
				Class<?> cl = Class.forName("net.talvitor.lobbys.LobbysMySQL");
				Method meth = cl.getDeclaredMethod("closeConnection");
				// closeConnection is static, so invoke takes null as its receiver.
				meth.invoke(null);
				if(maxmsg())
					printMessage("MySQL-Connection closed!");
			}catch(ClassNotFoundException e){
				printMessage(Level.SEVERE, "ERROR by getting LobbysMySQL-Class. Could not close MySQL-Connection.");
			}catch(NoSuchMethodException e){
				printMessage(Level.SEVERE, "ERROR by getting the Closing-Method. Could not close MySQL-Connection.");
			}catch(Exception e){
				printMessage(Level.SEVERE, "ERROR by closing MySQL-Connection.");
			}
		}
		
		printMessage(complete + " has successfully shutdown!");
	}
	
	/**
	 * Null or empty messages are dropped silently; anything else is logged at INFO, which needs
	 * onEnable to have set the logger.
	 */
	public static void printMessage(String msg){
		if(msg == null || msg.equals(""))
			return;
		logger.log(Level.INFO, msg);
	}
	
	public static void printMessage(Level level, String msg){
		if(msg == null || msg.equals(""))
			return;
		// A null level falls back to INFO instead of being passed to the logger.
		if(level == null)
			level = Level.INFO;
		logger.log(level, msg);
	}
	
}
