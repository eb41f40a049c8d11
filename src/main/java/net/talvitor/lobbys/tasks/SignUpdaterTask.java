package net.talvitor.lobbys.tasks;

import net.talvitor.lobbys.Lobbys;
import net.talvitor.lobbys.Main;
import net.talvitor.lobbys.data.LobbyData;
import net.talvitor.lobbys.data.enums.LobbyStatus;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.scheduler.BukkitRunnable;

public class SignUpdaterTask extends BukkitRunnable {

	@Override
	public void run() {
		for (World world : Bukkit.getWorlds()) {
			for (Chunk chunk : world.getLoadedChunks())
				for (BlockState b : chunk.getTileEntities())
					if (b instanceof Sign) {
						Sign sign = (Sign) b;
						if (sign.getLine(0).equalsIgnoreCase("§4[Lobby]")) {
							LobbyData data = Lobbys.getLobbyData(sign.getX(), sign.getY(), sign.getZ());
							// A header sign with no registered lobby keeps its text; continue
							// moves on to the next tile entity.
							if (data == null) continue;
							int max = data.getMaximalPlayercount();
							int count = data.getPlayercount();
							// Status is written back through overrideData only when it actually
							// changes. A max of 0 means no limit, so such a lobby is never full.
							if (max != 0 && max <= count) {
								// Only AVIABLE turns into FULL; a lobby at capacity in any other
								// status, such as STARTEDJOINABLE, keeps that status.
								if (data.getStatus() == LobbyStatus.AVIABLE) {
									data.setStatus(LobbyStatus.FULL);
									Lobbys.overrideData(data);
								}
							} else if (data.getStatus() == LobbyStatus.FULL) {
								data.setStatus(LobbyStatus.AVIABLE);
								Lobbys.overrideData(data);
							}
							if (data.getStatus() == LobbyStatus.RESTARTING) {
								sign.setLine(1, "§6=============");
								sign.setLine(2, "§eRESTARTING");
								sign.setLine(3, "§6=============");
							} else if (data.getStatus() == LobbyStatus.CLOSED) {
								sign.setLine(1, "§6=============");
								sign.setLine(2, "§8CLOSED");
								sign.setLine(3, "§6=============");
							} else if (data.getStatus() == LobbyStatus.STARTEDUNJOINABLE) {
								sign.setLine(1, data.getName());
								sign.setLine(2, "§bStarted");
								sign.setLine(3, "§4" + count + "/" + max);
							} else if (data.getStatus() == LobbyStatus.AVIABLE || data.getStatus() == LobbyStatus.STARTEDJOINABLE) {
								sign.setLine(1, "§6" + data.getName());
								boolean colorPlayers = Main.cfg.getBoolean("enable-colorplayers");
								// The player count as a percentage of max; the float cast avoids
								// integer division, so 15 of 20 gives 75.0.
								float per = (float) count / max * 100;
								if (max > 0) {
									if (colorPlayers) {
										// Thresholds are read on each run; with good 25, ok 50 and
										// near 75, a lobby at 15 of 20 (75 percent) shows a red
										// count, and one at 8 of 20 (40) shows green.
										int good = Main.cfg.getInt("clp.good");
										int ok = Main.cfg.getInt("clp.ok");
										int near = Main.cfg.getInt("clp.near");
										if (per >= near)
											sign.setLine(3, "§c" + count + " / " + max);
										else if (per >= ok && per < near)
											sign.setLine(3, "§e" + count + " / " + max);
										else if (per >= good && per < ok)
											sign.setLine(3, "§a" + count + " / " + max);
										else if (per < good)
											sign.setLine(3, "§2" + count + " / " + max);
										// 18 of 20 reaches 90 percent and shows "Hurry up!".
										if (per >= 90)
											sign.setLine(2, "§cHurry up!");
										else
											sign.setLine(2, "§7Click to Join!");
									} else
										sign.setLine(3, "§r" + count + " / " + max);
								} else if (max == 0) {
									// A max of 0 shows "Unlimited" in place of a count.
									sign.setLine(3, "§rUnlimited");
								}
								// The Hurry-up line from above stays.
								if (max != 0 && max == count)
									sign.setLine(2, "§bFull");
								else if (max == 0 || !colorPlayers || per < 90)
									sign.setLine(2, "§7Click to Join!");
							} else if (data.getStatus() == LobbyStatus.FULL) {
								sign.setLine(2, "§bFULL");
								sign.setLine(3, "§4" + count + "/" + max);
							} else {
								// Any status not handled above shows ERROR.
								sign.setLine(1, "§6=============");
								sign.setLine(2, "§eERROR");
								sign.setLine(3, "§6=============");
							}
							// setLine only changes this BlockState snapshot; update() writes the
							// lines back to the sign in the world.
							sign.update();
						}
					}
		}
	}

}
