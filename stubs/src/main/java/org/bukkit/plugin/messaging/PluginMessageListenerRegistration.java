// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public final class PluginMessageListenerRegistration {

	private final String channel;
	private final PluginMessageListener listener;

	public PluginMessageListenerRegistration(Plugin plugin, String channel, PluginMessageListener listener) {
		this.channel = channel;
		this.listener = listener;
	}

	public String getChannel() {
		return channel;
	}

	public PluginMessageListener getListener() {
		return listener;
	}
}
