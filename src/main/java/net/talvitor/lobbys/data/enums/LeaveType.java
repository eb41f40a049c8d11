package net.talvitor.lobbys.data.enums;

/**
 * Types of leaving a Lobby
 */

public enum LeaveType {
	/**
	 * onLobbyLeave sends a different chat message for each value; LEFTSERVER sends none.
	 */
	LEFT,
	LEFTSERVER,
	PREMIUMKICK,
	ERROR;
}
