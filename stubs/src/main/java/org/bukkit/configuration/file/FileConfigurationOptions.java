// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	boolean copyHeader, copyDefaults;

	/** Save the defaults' header when the configuration has none of its own. */
	public FileConfigurationOptions copyHeader(boolean value) {
		copyHeader = value;
		return this;
	}

	/** Save the defaults' values for every key that the configuration does not set. */
	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
