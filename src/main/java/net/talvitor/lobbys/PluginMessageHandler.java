package net.talvitor.lobbys;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * Receives on the target server what LobbysHelper.sendToServer forwards through BungeeCord, and
 * teleports the Player to the sent Location.
 */
public class PluginMessageHandler implements PluginMessageListener {

	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
		if(!channel.equals("BungeeCord")){
			return;
		}
		try{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
			// Read in the order sendToServer writes: subchannel, tag, x, y, z and the world name.
			if(!in.readUTF().equals("Lobbys") || !in.readUTF().equals("teleport")){
				return;
			}
			double x = in.readDouble();
			double y = in.readDouble();
			double z = in.readDouble();
			player.teleport(new Location(Bukkit.getWorld(in.readUTF()), x, y, z));
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
