// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

import com.google.common.io.ByteStreams;

/**
 * Registers each plug-in passed to init in a static list, and getPlugin returns the first one that
 * is an instance of the class; unlike Bukkit, getCommand looks only in the map handed to init, not
 * in the server's command map.
 */
public abstract class JavaPlugin implements Plugin {

	private static final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

	private Server server;
	private File file, dataFolder;
	private String name;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	/** Called by the server that loads the plug-in, before onEnable. */
	public final void init(Server server, File file, String name, Map<String, PluginCommand> commands) {
		this.server = server;
		this.file = file;
		this.name = name;
		this.dataFolder = new File(file.getParentFile(), name);
		this.commands = commands;
		plugins.add(this);
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		for (JavaPlugin plugin : plugins)
			if (clazz.isInstance(plugin))
				return clazz.cast(plugin);
		throw new IllegalArgumentException(clazz.getName() + " is not a loaded plug-in");
	}

	@Override
	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	protected File getFile() {
		return file;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	/** Loads config.yml from the data folder, with the jar's config.yml as its defaults. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			if (in != null) {
				YamlConfiguration defaults = new YamlConfiguration();
				defaults.loadFromString(new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8));
				config.setDefaults(defaults);
			}
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not read the default config.yml", e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save config.yml", e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
