package net.talvitor.lobbys.data.enums;

/**
 * Status of different possibilities in which a Lobby is
 */

public enum LobbyStatus {
	/**
	 * Saved by name through LobbyData.asString. The join and leave handlers change the count but
	 * never the status.
	 */
	AVIABLE, // Player-Count < Max-Player-Count
	FULL, // Player-Count >= Max-Player-Count, never with a Max of 0, which has no limit
	STARTEDJOINABLE, // Game,Lobby is started, but players are able to join except
	STARTEDUNJOINABLE, // Game,Lobby is started and players can't join
	RESTARTING, // Lobby,Game is restarting
	CLOSED; // Server is stopping
}
