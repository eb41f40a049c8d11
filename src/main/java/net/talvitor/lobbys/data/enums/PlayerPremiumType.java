package net.talvitor.lobbys.data.enums;

/*
 * Used as a value which premium-rank a player has
 */

public enum PlayerPremiumType {
	/**
	 * NONE marks a player who has no premium rank at all.
	 */
	NONE,
	PREMIUM,
	VIP,
	YOUTUBER,
	SPECIAL;
}
