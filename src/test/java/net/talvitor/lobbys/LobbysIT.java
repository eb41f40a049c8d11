/*
 * Drives the server life cycle and the /lobbys command through scripts. The tests check the files
 * written on start, command answers, the sign text drawn after ticks and the shutdown log line.
 */
package net.talvitor.lobbys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

/** Start and stop, /lobbys and the lobby signs. */
public class LobbysIT {

	@Test
	public void startWritesConfigAndStoresAndStopShutsDown() throws Exception {
		StandIn server = new StandIn();
		String out = server.start().stop("config help");
		// The first line of config.yml records the plugin version.
		assertEquals("# VERSION=1.1.0", Files.readAllLines(server.file("config.yml")).get(0));
		// All five flat stores must exist after the first start, under the names as written.
		for (String store : new String[] { "lobbydata.ppdb", "lobbydestionation.ppdb", "lobbyreturn.ppdb", "lobbyplayers.ppdb", "premiumplayers.ppdb" })
			assertTrue(store, Files.exists(server.file(store)));
		// The config written on this first start is the one in force.
		assertFalse(out, out.contains("No UpdateType"));
		StandIn.assertContains(out,
				"Options aviable: ",
				"[INFO] [Lobbys] Lobbys v1.1.0-RELEASE has successfully shutdown!");
	}

	@Test
	public void lobbysCommandManagesLobbies() throws Exception {
		// Each change is read back through info and all. The close shows on the sign after a tick
		// and blocks joining, and after remove, info reports the lobby missing. Then add is tried
		// without permission, with a non-number count and at a block without a sign.
		String out = StandIn.run(StandIn.arena(2) + """
				lobbys change arena name Dome
				lobbys change arena maxplayercount 4
				lobbys change arena type SLOTS 2
				lobbys change arena status RESTARTING
				lobbys change arena return 5 65 5
				lobbys info arena
				lobbys all
				lobbys close arena
				tick
				signs
				join Alice
				click Alice 10 64 10
				lobbys remove arena
				lobbys info arena
				as Alice lobbys add other Other 2 10 64 10
				lobbys add other Other two 10 64 10
				lobbys add other Other 2 11 64 10
				lobbys help 2
				""");
		StandIn.assertContains(out, "§2Created the Lobby '§6arena§2'!");
		// The server prints as 'null' because no change gave one.
		for (String line : new String[] { "§6Name: §rDome", "§6Players: §r0/4", "§6Status: §rRESTARTING", "§6Type: §rSLOTS (2 Premium-Slots)",
				"§6Destination: §r100.0 70.0 100.0 world null", "§6Return: §r5.0 65.0 5.0 world null", "§6arena§r: Dome (0/4) RESTARTING SLOTS" })
			assertTrue(line, out.contains(line));
		StandIn.assertContains(out,
				"Sign at 10 64 10 world: §4[Lobby] | §6============= | §8CLOSED | §6=============",
				"[Alice] §4This Lobby is closed!",
				"§4This Lobby doesn't exist!",
				"[Alice] §4You don't have the Permission to do that!",
				"§4This is not a valid Number!",
				"§4There is no Sign at this Position!",
				"§6/lobbys info <id>");
	}

	@Test
	public void signUpdaterDrawsSignsAndFlipsFull() throws Exception {
		// A maximal player count of 0 means no limit: never full, and joinable.
		String out = StandIn.run(StandIn.arena(1) + """
				sign 20 64 20
				lobbys add free Free 0 20 64 20
				tick
				signs
				join Alice
				join Bob
				click Alice 10 64 10
				click Bob 20 64 20
				tick 5
				signs
				lobbys info arena
				as Alice leave
				tick 5
				signs
				""");
		// The arena sign shows players / max and flips to FULL when its one place is taken; the
		// unlimited lobby shows Unlimited instead.
		StandIn.assertContains(out,
				"Sign at 10 64 10 world: §4[Lobby] | §6Arena | §7Click to Join! | §20 / 1",
				"Sign at 10 64 10 world: §4[Lobby] | §6Arena | §bFULL | §41/1",
				"§6Status: §rFULL",
				"[Bob] §2You successfully joined Lobby '§6free");
		// Occurrences are counted as split pieces minus one. The empty arena sign appears in two
		// of the three dumps, and the unlimited sign appears in all three.
		assertEquals(2, out.split("§7Click to Join! \\| §20 / 1").length - 1);
		assertEquals(3, out.split("Sign at 20 64 20 world: §4\\[Lobby] \\| §6Free \\| §7Click to Join! \\| §rUnlimited").length - 1);
	}

	@Test
	public void changeIdMovesPlayersDestinationAndReturn() throws Exception {
		// After the id change the old id is gone, while the player list and the Destination moved
		// along. Leaving still uses the moved Return.
		String out = StandIn.run(StandIn.arena(2) + """
				lobbys change arena return 5 65 5
				join Alice
				click Alice 10 64 10
				lobbys change arena id dome
				lobbys info arena
				lobbys info dome
				as Alice leave
				""");
		StandIn.assertContains(out,
				"§4This Lobby doesn't exist!",
				"§6ID: §rdome",
				"§6Playerlist: §rAlice",
				"§6Destination: §r100.0 70.0 100.0 world null",
				"[Alice] teleported to 5.0 65.0 5.0 world");
	}

	@Test
	public void tildeCoordinatesAreRelative() throws Exception {
		// Those of add to the player, those of a destination to the lobby's sign.
		String out = StandIn.run("""
				world nether
				sign 12 64 9 nether
				join Alice
				tp Alice 11.5 64 9.5 nether
				op Alice
				as Alice lobbys add arena Arena 2 ~1 ~ ~
				lobbys change arena destination ~1 ~5 ~-2
				lobbys change arena destination 5~ 64 9
				lobbys change arena return 1e1 64 9
				lobbys info arena
				""");
		// '~1' from x 11.5 gives 12.5, in block 12, which is stored. The destination '~1 ~5 ~-2'
		// from 12 64 9 gives 13 69 7 in the lobby's world. '5~' and '1e1' are rejected as numbers,
		// so the Return stays none.
		StandIn.assertContains(out,
				"§6Position: §r12.0 64.0 9.0 nether",
				"§6Destination: §r13.0 69.0 7.0 nether null\n§6Return: §rnone");
	}
}
