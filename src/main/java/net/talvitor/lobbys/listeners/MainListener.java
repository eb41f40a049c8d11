/*
 * Gives players with a premium type a permission attachment on join, takes it away again when they
 * quit or are kicked, and lets players join a lobby by right-clicking its sign. When a player
 * joins, each flag is read from config keys under "premium.player.<type>." and set on a new
 * attachment. The attachment is then stored by UUID in perms. When a player quits or is kicked,
 * the listener looks for the first lobby group that lists the player's name and fires
 * PlayerLeftLobbyEvent with LEFTSERVER. It then unsets every permission in Main.permissions on the
 * stored attachment and drops the entry once the attachment is removed.
 */
package net.talvitor.lobbys.listeners;

import java.util.HashMap;
import java.util.UUID;

import net.talvitor.lobbys.Lobbys;
import net.talvitor.lobbys.LobbysHelper;
import net.talvitor.lobbys.Main;
import net.talvitor.lobbys.data.LobbyData;
import net.talvitor.lobbys.data.LobbyPlayers;
import net.talvitor.lobbys.data.enums.LeaveType;
import net.talvitor.lobbys.data.enums.PlayerPremiumType;
import net.talvitor.lobbys.events.PlayerLeftLobbyEvent;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;

public class MainListener implements Listener {

	/**
	 * Holds the attachment made in onJoin for each player, so quit and kick can undo that same
	 * attachment; an entry stays here if remove() reports failure.
	 */
	private HashMap<UUID, PermissionAttachment> perms = new HashMap<UUID, PermissionAttachment>();

	@EventHandler(priority = EventPriority.LOW)
	public void onJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();

		// Players without a premium type get neither an attachment nor a map entry, so the cleanup
		// on quit and kick skips them.
		PlayerPremiumType type = Lobbys.getPremiumType(p);
		if (type == null)
			return;

		PermissionAttachment atc = p.addAttachment(Main.getPlugin(Main.class));

		// Each flag's key is this prefix plus a suffix, so the add flag reads
		// "premium.player.<type>.add".
		String pre = "premium.player." + type + ".";
		atc.setPermission(Main.per_add, Main.cfg.getBoolean(pre + "add"));
		atc.setPermission(Main.per_all, Main.cfg.getBoolean(pre + "all"));
		atc.setPermission(Main.per_change, Main.cfg.getBoolean(pre + "change"));
		atc.setPermission(Main.per_close, Main.cfg.getBoolean(pre + "close"));
		atc.setPermission(Main.per_config, Main.cfg.getBoolean(pre + "config"));
		atc.setPermission(Main.per_help, Main.cfg.getBoolean(pre + "help"));
		atc.setPermission(Main.per_info, Main.cfg.getBoolean(pre + "info"));
		atc.setPermission(Main.per_join, Main.cfg.getBoolean(pre + "join"));
		atc.setPermission(Main.per_open, Main.cfg.getBoolean(pre + "open"));
		atc.setPermission(Main.per_remove, Main.cfg.getBoolean(pre + "remove"));
		atc.setPermission(Main.per_update, Main.cfg.getBoolean(pre + "update"));
		atc.setPermission(Main.per_nick, Main.cfg.getBoolean(pre + "nick"));

		// The dotted suffixes address nested config sections, such as premium.add below the type's
		// section.
		atc.setPermission(Main.per_premium_add, Main.cfg.getBoolean(pre + "premium.add"));
		atc.setPermission(Main.per_premium_edit, Main.cfg.getBoolean(pre + "premium.edit"));
		atc.setPermission(Main.per_premium_remove, Main.cfg.getBoolean(pre + "premium.remove"));
		atc.setPermission(Main.per_premium_get, Main.cfg.getBoolean(pre + "premium.get"));

		atc.setPermission(Main.per_premium_join_kick, Main.cfg.getBoolean(pre + "lobbyjoin.kick"));
		atc.setPermission(Main.per_premium_join_slots, Main.cfg.getBoolean(pre + "lobbyjoin.slots"));
		atc.setPermission(Main.per_premium_join_prmlob, Main.cfg.getBoolean(pre + "lobbyjoin.premiumlobby"));

		// put replaces any earlier entry for the same UUID.
		perms.put(p.getUniqueId(), atc);
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		final Player p = event.getPlayer();

		// An empty string marks "no group found"; the loop below sets it only on a match.
		String groupid = "";
		// Players are matched by name, not UUID, and the break means the first group listing the
		// name wins.
		for (String id : Lobbys.getGroupids()) {
			LobbyPlayers pl = Lobbys.getLobbyPlayers(id);
			if ((pl != null) && pl.getPlayers().contains(p.getName())) {
				groupid = pl.getGroupid();
				break;
			}
		}

		// The leave event fires only when a group was found and its LobbyData exists.
		if (groupid != "") {
			LobbyData data = Lobbys.getLobbyData(groupid);
			if (data != null)
				Bukkit.getServer().getPluginManager().callEvent(new PlayerLeftLobbyEvent(p, data, LeaveType.LEFTSERVER));
		}

		if (perms.containsKey(p.getUniqueId())) {
			PermissionAttachment atc = perms.get(p.getUniqueId());
			for (Permission per : Main.permissions) {
				atc.unsetPermission(per);
			}
			// The entry is dropped only when remove() returns true; otherwise it stays for the
			// next quit or kick.
			if (atc.remove()) {
				perms.remove(p.getUniqueId());
			}
		}
	}

	/**
	 * A kick is handled the same way as a quit and is also reported as LEFTSERVER. MONITOR runs
	 * after every other handler, so a kick that one of them cancelled is left alone.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onKick(PlayerKickEvent event) {
		final Player p = event.getPlayer();

		// Same group lookup as onLeave.
		String groupid = "";
		for (String id : Lobbys.getGroupids()) {
			LobbyPlayers pl = Lobbys.getLobbyPlayers(id);
			if ((pl != null) && pl.getPlayers().contains(p.getName())) {
				groupid = pl.getGroupid();
				break;
			}
		}

		if (groupid != "") {
			LobbyData data = Lobbys.getLobbyData(groupid);
			if (data != null)
				Bukkit.getServer().getPluginManager().callEvent(new PlayerLeftLobbyEvent(p, data, LeaveType.LEFTSERVER));
		}

		// Same permission cleanup as onLeave.
		if (perms.containsKey(p.getUniqueId())) {
			PermissionAttachment atc = perms.get(p.getUniqueId());
			for (Permission per : Main.permissions) {
				atc.unsetPermission(per);
			}
			if (atc.remove()) {
				perms.remove(p.getUniqueId());
			}
		}
	}

	@EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Only right-clicks on a block get past here, so getClickedBlock below always has a block
        // to return.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK)
            return;
         
        Player p = e.getPlayer();
        Block block = e.getClickedBlock();
        BlockState bs = block.getState();
        if (!(bs instanceof Sign)) return;
        Sign sign = (Sign) bs;
        // The comparison ignores case but includes the §4 color code, so the sign's first line
        // must carry that prefix.
        if (!sign.getLine(0).equalsIgnoreCase("§4[Lobby]")) return;
        // Only the sign's x, y and z are passed to the lookup.
        LobbyData data = Lobbys.getLobbyData(sign.getX(), sign.getY(), sign.getZ());
        if (data == null) return;
        // The message is sent only when handlePlayerJoin reports a successful join.
        if (LobbysHelper.handlePlayerJoin(data, p))
            p.sendMessage("§2You successfully joined Lobby '§6" + data.getGroupid() + "§2'!");
    }

}
