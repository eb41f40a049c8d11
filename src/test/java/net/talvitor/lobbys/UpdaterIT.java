/*
 * Checks the update lookup run at start, pointing the update-api setting at a file: URL. The
 * plug-in appends the project id 74807 to that address and reads a JSON list of releases. A newer
 * release is announced, or downloaded under updates: DEFAULT. A listing naming the running version
 * prints nothing. An unreadable address only warns, and the start still completes.
 */
package net.talvitor.lobbys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/** The update check at start, against the update-API stand-in in stubs/update-api. */
public class UpdaterIT {

	private static String api(String address) {
		// The address has to end in a slash, since the id is appended with no separator.
		return "update-api: 'file:" + address + "'\n";
	}

	@Test
	public void newerVersionIsAnnounced() throws Exception {
		String out = new StandIn().config(api(System.getProperty("update.api"))).start().stop("");
		StandIn.assertContains(out, "[INFO] [Lobbys] A new Version of Lobbys is aviable! (Lobbys v1.2.0-RELEASE)");
	}

	@Test
	public void defaultDownloadsIntoTheUpdateFolder() throws Exception {
		StandIn server = new StandIn().config("updates: DEFAULT\n" + api(System.getProperty("update.api")));
		String out = server.start().stop("");
		StandIn.assertContains(out, "A new Version (Lobbys v1.2.0-RELEASE) has been downloaded and installed!");
		// The downloaded jar must match the listed file byte for byte and lands in plugins/update
		// as Lobbys.jar.
		assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("update.api"), "Lobbys-1.2.0.jar")),
				Files.readAllBytes(server.dir.resolve("plugins/update/Lobbys.jar")));
	}

	@Test
	public void sameVersionIsQuietAndAWrongAddressWarns() throws Exception {
		Path api = Files.createTempDirectory("api");
		Files.writeString(api.resolve("74807"), "[{\"name\": \"Lobbys v1.1.0\", \"releaseType\": \"release\", \"downloadUrl\": \"x.jar\"}]");
		String out = new StandIn().config(api(api + "/")).start().stop("");
		assertFalse(out, out.contains("Version"));
		assertFalse(out, out.contains("[WARNING]"));
		// The folder does not exist, so the read fails.
		out = new StandIn().config(api(api + "/missing/")).start().stop("");
		StandIn.assertContains(out,
				"[WARNING] [Lobbys] An Error occurred while checking for an Update for Lobbys.",
				"successfully started!");
	}
}
