package net.talvitor.lobbys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/** MySQL storage, the migration of old data and the five-minute task. */
public class StorageIT {

	/** The database and user that .ci/run creates in MariaDB. */
	private static final String MYSQL = "use-mysql: true\nmysql:\n  ip: localhost\n  port: 3306\n  Database: lobbys\n  user: lobbys\n  password: lobbys\n";

	/**
	 * Uses the same database and account as MYSQL, so the queries read exactly what the plug-in
	 * wrote.
	 */
	private static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/lobbys?user=lobbys&password=lobbys");
	}

	@Test
	public void mysqlStoresLobbiesAndPremiumPlayers() throws Exception {
		try (Connection con = connect(); Statement stmt = con.createStatement()) {
			// Dropping all five tables first keeps earlier runs from leaking in; the later queries
			// rely on the plug-in creating the tables again at start.
			stmt.execute("DROP TABLE IF EXISTS lobbydata, lobbyplayers, lobbydestination, lobbyreturn, premiumplayer");
		}
		StandIn server = new StandIn().config(MYSQL);
		// Before any lobby exists, the table holds no group ids.
		String out = server.start().stop("""
				join Carol
				as Carol leave
				quit Carol
				""" + StandIn.arena(2) + """
				tick
				signs
				join Alice
				join Bob
				click Alice 10 64 10
				as Alice leave
				click Bob 10 64 10
				lpremium add Alice VIP
				lpremium edit Alice PREMIUM
				lobbys info arena
				""");
		// Bob clicks after Alice has left, so the count is 1/2, with Bob as the only player.
		StandIn.assertContains(out,
				"[Carol] §4You're not in a Lobby!",
				"Sign at 10 64 10 world: §4[Lobby] | §6Arena | §7Click to Join! | §20 / 2",
				"[Alice] teleported to 100.0 70.0 100.0 world",
				"[Alice] §2You successfuly left the Lobby/Game.",
				"§6Players: §r1/2");
		// Any stack trace the server prints fails the test, even if every expected message
		// appeared.
		assertFalse(out, out.contains("Exception"));
		try (Connection con = connect(); Statement stmt = con.createStatement()) {
			ResultSet res = stmt.executeQuery("SELECT name, playercount FROM lobbydata WHERE groupid='arena'");
			assertTrue(res.next());
			assertEquals("Arena", res.getString(1));
			// The stored count is 0 after the stop, although info showed one player just before
			// it.
			assertEquals(0, res.getInt(2));
			res = stmt.executeQuery("SELECT premiumtype FROM premiumplayer");
			assertTrue(res.next());
			assertEquals("PREMIUM", res.getString(1));
		}
		// A restart keeps the data and resets the counts.
		// A player whose row holds NONE gets the type added after it.
		out = new StandIn().config(MYSQL).start().stop("""
				join Alice
				lpremium remove Alice
				lpremium get Alice
				lpremium add Alice NONE
				lpremium add Alice VIP
				lpremium get Alice
				lpremium remove Alice
				lobbys info arena
				""");
		// The destination survives the restart and prints with a trailing null field, and the
		// count starts again at 0/2.
		StandIn.assertContains(out,
				"§6Alice§2's Type is: §6NONE",
				"§6Alice§2's Type is: §6VIP",
				"§6Destination: §r100.0 70.0 100.0 world null",
				"§6Players: §r0/2");
		assertFalse(out, out.contains("Exception"));
		try (Connection con = connect(); Statement stmt = con.createStatement()) {
			// The final remove leaves no premium rows at all.
			assertFalse(stmt.executeQuery("SELECT * FROM premiumplayer").next());
		}
	}

	@Test
	public void oldDataInBothLayoutsIsMigrated() throws Exception {
		// Not started yet, so data.ppdb is in place before the plug-in first reads the folder.
		StandIn server = new StandIn();
		// A 12-field line of 1.0.0, a 10-field line of the 1.1.0 beta, an 11-field line without a
		// player count, and a short line that is only archived.
		Files.writeString(server.file("data.ppdb"), "oldµOld Oneµ10µ64µ10µworldµ~0µ~5µ~0µ_µ8µ3\nbetaµBetaµ20µ64µ20µ100µ70µ100µ4µ0\n"
				+ "elevenµElevenµ30µ64µ30µworldµ30µ70µ30µ_µ6\nshortµShortµ40µ64\n");
		String out = server.start().stop("lobbys info old\nlobbys info beta\nlobbys info eleven\nlobbys info short");
		// Position and Players are matched together, which ties each maximum to its own lobby.
		StandIn.assertContains(out,
				"§6Position: §r10.0 64.0 10.0 world\n§6Players: §r0/8",
				"§6Destination: §r10.0 69.0 10.0 world null",
				"§6Position: §r20.0 64.0 20.0 world\n§6Players: §r0/4",
				"§6Destination: §r100.0 70.0 100.0 world null",
				"§6Position: §r30.0 64.0 30.0 world\n§6Players: §r0/6",
				"§6Return: §rnone\n§4This Lobby doesn't exist!");
		assertFalse(Files.exists(server.file("data.ppdb")));
		// The short line is not loaded, but it survives in the archive copy.
		assertTrue(Files.readString(server.file("old/v100/data.ppdb")).contains("shortµShortµ40µ64"));
		assertTrue(Files.exists(server.file("old/v100/data.ppdb")));
		assertTrue(Files.exists(server.file("old/v100beta/data.ppdb")));
	}

	@Test
	public void fiveMinuteTaskRecreatesDeletedStores() throws Exception {
		StandIn server = new StandIn().start();
		server.send("tick").await("Tick 1");
		Files.delete(server.file("lobbyreturn.ppdb"));
		// Advancing 5999 ticks reaches tick 6000, which is five minutes at 20 ticks a second, and
		// the file is still missing there.
		server.send("tick 5999").await("Tick 6000");
		assertFalse(Files.exists(server.file("lobbyreturn.ppdb")));
		server.send("tick").await("Tick 6001");
		// The task has only run after tick 6001.
		assertTrue(Files.exists(server.file("lobbyreturn.ppdb")));
		server.stop("");
	}
}
