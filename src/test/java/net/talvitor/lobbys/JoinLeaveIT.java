/*
 * Scripts players who join lobbies by clicking their signs and who leave by /leave, by quitting or
 * by being kicked. The tests check teleports, player counts, the premium rules of the lobby types
 * and the refusals of full or premium-only lobbies.
 */
package net.talvitor.lobbys;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Joining by sign, /leave, and quitting or being kicked inside a lobby. */
public class JoinLeaveIT {

	@Test
	public void joiningBySignTeleportsAndCountsAndRefusesFullAndPremiumLobbies() throws Exception {
		// With one place the second player is refused as full. After the limit is raised to 5 and
		// the type becomes PREMIUM, he is refused for lacking premium, and he is never teleported.
		String out = StandIn.run(StandIn.arena(1) + """
				join Alice
				join Bob
				click Alice 10 64 10
				lobbys info arena
				click Bob 10 64 10
				lobbys change arena maxplayercount 5
				lobbys change arena type PREMIUM
				click Bob 10 64 10
				""");
		StandIn.assertContains(out,
				"[Alice] teleported to 100.0 70.0 100.0 world",
				"[Alice] §2You successfully joined Lobby '§6arena§2'!",
				"§6Players: §r1/1",
				"[Bob] §4This Lobby is full!",
				"[Bob] §4You have to be VIP/Premium to join this Lobby!");
		assertFalse(out, out.contains("[Bob] teleported"));
	}

	@Test
	public void leaveGoesToReturnPointOrMainLobby() throws Exception {
		// Debug mode is enabled first so the leave reason gets logged. The first /leave comes
		// before any click, while the player is not yet in a lobby.
		String out = StandIn.run("config debug enable\n" + StandIn.arena(2) + """
				sign 20 64 20
				lobbys add other Other 2 20 64 20
				lobbys change other destination 30 70 30
				lobbys change arena return 5 65 5
				join Alice
				as Alice leave
				click Alice 10 64 10
				as Alice leave
				lobbys info arena
				click Alice 20 64 20
				as Alice leave
				""");
		StandIn.assertContains(out,
				"[Alice] §4You're not in a Lobby!",
				"[Alice] teleported to 5.0 65.0 5.0 world\n[Alice] §2You successfuly left the Lobby/Game.",
				"§6Players: §r0/2",
				"[INFO] [Lobbys] The Player<Alice> has left the Lobby<arena> due LEFT");
		// The lobby without a return point sends the player to main-lobby from config.yml.
		StandIn.assertContains(out, "[Alice] teleported to 0.0 64.0 0.0 world\n[Alice] §2You successfuly left");
	}

	@Test
	public void quitOrKickInsideALobbyLeavesIt() throws Exception {
		String out = StandIn.run(StandIn.arena(2) + """
				join Alice
				join Bob
				click Alice 10 64 10
				click Bob 10 64 10
				quit Alice
				kick Bob
				lobbys info arena
				""");
		// Consecutive lines are matched, so the Playerlist is shown to be empty and the count to
		// be 0 after both the quit and the kick.
		StandIn.assertContains(out, "§6Players: §r0/2\n§6Status: §rAVIABLE\n§6Type: §rFREE (0 Premium-Slots)\n§6Playerlist: §r\n");
	}

	@Test
	public void premiumTypeGivesItsPermissionsOnJoin() throws Exception {
		// The premium type is added after the player joined the server. The first click is
		// refused, and only after rejoining does the join succeed.
		String out = StandIn.run(StandIn.arena(2) + """
				lobbys change arena type PREMIUM
				join Alice
				lpremium add Alice VIP
				click Alice 10 64 10
				quit Alice
				join Alice
				click Alice 10 64 10
				""");
		StandIn.assertContains(out,
				"[Alice] §4You have to be VIP/Premium to join this Lobby!",
				"[Alice] §2You successfully joined Lobby '§6arena§2'!");
	}

	@Test
	public void slotsKeepPremiumSlotsFree() throws Exception {
		// Of 3 places 1 is a premium slot: others may join below 2 players, premium players below 3.
		String out = StandIn.run(StandIn.arena(3) + """
				lobbys change arena type SLOTS 1
				join A
				join B
				join C
				join D
				click A 10 64 10
				click B 10 64 10
				click C 10 64 10
				perm D lobbys.premium.slots
				click D 10 64 10
				""");
		// C lacks the premium permission and is refused at 2 of 3 players, while D holds
		// lobbys.premium.slots and takes the third place.
		StandIn.assertContains(out,
				"[B] §2You successfully joined",
				"[C] §4This Lobby is full!",
				"[D] §2You successfully joined");
	}

	@Test
	public void kickLobbyLetsEverybodyInWhileThereIsRoomThenKicksForPremium() throws Exception {
		// With one place, B without the permission is refused as full. C holds lobbys.premium.kick
		// and replaces A, so the lobby still holds 1 player, C.
		String out = StandIn.run(StandIn.arena(1) + """
				lobbys change arena type KICK
				join A
				join B
				join C
				click A 10 64 10
				tick
				click B 10 64 10
				perm C lobbys.premium.kick
				click C 10 64 10
				lobbys info arena
				""");
		StandIn.assertContains(out,
				"[A] §2You successfully joined",
				"[B] §4This Lobby is full! Get VIP/Premium to join full Lobbys!",
				"[A] §6You got kicked out for an Premium-Player.",
				"[C] §2You successfully joined",
				"§6Players: §r1/1",
				"§6Playerlist: §rC");
	}
}
