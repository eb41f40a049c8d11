/*
 * Runs the same join script twice, once with the BungeeCord option and once without. Only the
 * first run sends the player to the destination's server, and both runs end with the teleport to
 * the destination coordinates.
 */
package net.talvitor.lobbys;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** A destination on another server: sent through BungeeCord, teleported by PluginMessageHandler there. */
public class BungeeCordIT {

	/**
	 * The destination names the server 'games'; the player then clicks the lobby sign at 10 64 10.
	 */
	private static final String JOIN = StandIn.arena(2) + "lobbys change arena destination 100 70 100 world games\njoin Alice\nclick Alice 10 64 10\n";

	@Test
	public void joinSendsToTheServerAndTeleportsThere() throws Exception {
		String out = StandIn.run(JOIN, "BungeeCord");
		StandIn.assertContains(out, "[Alice] sent to server games\nBungeeCord forwards a message to server games\n[Alice] teleported to 100.0 70.0 100.0 world");
		out = StandIn.run(JOIN);
		assertFalse(out, out.contains("sent to server"));
		StandIn.assertContains(out, "[Alice] teleported to 100.0 70.0 100.0 world");
	}
}
