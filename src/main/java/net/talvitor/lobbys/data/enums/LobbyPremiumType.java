package net.talvitor.lobbys.data.enums;

/**
 * Different types of Premium-Possibilities in a Lobby
 */

public enum LobbyPremiumType {
	/**
	 * Saved by name through LobbyData.asString, so renaming a constant changes stored lines.
	 */
	SLOTS, // Premium-slots which a premium player can use
	KICK, // Everybody is able to kick non-premium
	PREMIUM, // Only premium players can join
	FREE; // Everybody can join the Lobby
}
