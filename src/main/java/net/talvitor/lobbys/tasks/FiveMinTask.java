/*
 * Each run checks the plugin's database files and, when the config flag use-mysql is true, opens a
 * MySQL connection and checks its tables.
 */
package net.talvitor.lobbys.tasks;

import net.talvitor.lobbys.LobbysMySQL;
import net.talvitor.lobbys.Main;

import org.bukkit.scheduler.BukkitRunnable;

public class FiveMinTask extends BukkitRunnable {

	@Override
	public void run() {
		Main.checkDatabaseFiles();

		if (Main.cfg.getBoolean("use-mysql"))
			LobbysMySQL.checkTables(LobbysMySQL.openConnection(LobbysMySQL.getConfigMySQLData()));
	}

}
