/*
 * Feeds command scripts to StandIn and checks the messages the plugin sends back. Tests that need
 * a file or a plugin first create a StandIn, write into its folder and then start it, so the file
 * exists when the plugin loads.
 */
package net.talvitor.lobbys;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

/** /lpremium, /nick and /unnick, /config and the tab completion. */
public class CommandsIT {

	@Test
	public void lpremiumAddsEditsGetsAndRemovesTypes() throws Exception {
		// A second add to a player who already has a type is refused, while edit changes it and
		// remove leaves NONE. An unknown player or type is rejected, and a player without
		// permission is refused. A NONE type does not block a later add, as the last player's VIP
		// shows.
		String out = StandIn.run("""
				join Alice
				lpremium add Alice VIP
				lpremium add Alice PREMIUM
				lpremium get Alice
				lpremium edit Alice PREMIUM
				lpremium get Alice
				lpremium remove Alice
				lpremium get Alice
				lpremium get Nobody
				lpremium add Alice GOLD
				as Alice lpremium get Alice
				join Bob
				lpremium add Bob NONE
				lpremium add Bob VIP
				lpremium get Bob
				""");
		StandIn.assertContains(out,
				"§4This Player has already a Premium-Type. Use the edit function!",
				"§6Alice§2's Type is: §6VIP",
				"§6Alice§2's Type is: §6PREMIUM",
				"§6Alice§2's Type is: §6NONE",
				"§4This Player won't exist/is not online!",
				"§4The Parameter you have entered is not correct/invalid.",
				"[Alice] §4You don't have the Permission to do that!",
				"§6Bob§2's Type is: §6VIP");
	}

	@Test
	public void nickGivesARandomNameAndTagAndUnnickTheRealOne() throws Exception {
		StandIn server = new StandIn();
		// A single nickname is written, so the nick command can only choose Shadow.
		Files.writeString(server.file("nicknames.txt"), "Shadow\n");
		// Started with TagAPI, so the tag the other player sees can be checked.
		String out = server.start("TagAPI").stop("""
				join Alice
				join Bob
				op Alice
				as Alice nick
				where Alice
				as Alice unnick
				where Alice
				""");
		StandIn.assertContains(out,
				"[Alice] §2Your new name is: §6Shadow§2!",
				"[Bob] sees the tag of Alice: Shadow",
				"display name Shadow, list name Shadow, custom name Shadow",
				"[Alice] §2You're now '§6Alice§2' again!",
				"[Bob] sees the tag of Alice: Alice",
				"display name Alice, list name Alice, custom name Alice");
	}

	@Test
	public void nickWithoutNicknamesIsRefused() throws Exception {
		String out = StandIn.run("join Alice\nop Alice\nas Alice nick");
		StandIn.assertContains(out, "[Alice] §4No nicknames are saved. Please contact the Admins.");
	}

	@Test
	public void configChangesTheFileAndReloadsIt() throws Exception {
		StandIn server = new StandIn().start();
		// Each setter is sent twice, and the second answer is 'already set'. Awaiting the usage
		// text of the bare 'config colors' means the earlier commands finished before the file is
		// read.
		server.send("config colors disable\nconfig colors disable\nconfig debug enable\nconfig mysql disable\nconfig colors\n")
				.await("Type '/config colors");
		String config = Files.readString(server.file("config.yml"));
		assertTrue(config, config.contains("enable-colorplayers: false") && config.contains("debug-mode: true"));
		// The file is edited by hand. Only if 'config reload' rereads it does 'config colors
		// enable' answer 'already set'.
		Files.writeString(server.file("config.yml"), config.replace("enable-colorplayers: false", "enable-colorplayers: true"));
		String out = server.stop("config reload\nconfig colors enable\nconfig help");
		StandIn.assertContains(out,
				"§2Successfully setted the parameter.\n§4This parameter is already set!\n§2Successfully setted the parameter.\n§4This parameter is already set!",
				"§2Success!\n§4This parameter is already set!\nOptions aviable: colors, debug, mysql, reload");
	}

	@Test
	public void tabCompletesConfigLobbysAndLpremium() throws Exception {
		// A trailing \s in the text block keeps the space, which asks for completions of the next,
		// still empty, argument.
		String out = StandIn.run(StandIn.arena(2) + """
				join Alice
				tab console config\s
				tab console config colors e
				tab Alice lobbys c
				tab console lobbys info\s
				tab console lobbys change arena type\s
				tab console lpremium edit Alice V
				""");
		StandIn.assertContains(out,
				"Completions: [colors, debug, mysql, reload, reset]",
				"Completions: [enable]",
				"Completions: [change, close]",
				"Completions: [arena]",
				"Completions: [FREE, KICK, PREMIUM, SLOTS]",
				"Completions: [VIP]");
	}
}
