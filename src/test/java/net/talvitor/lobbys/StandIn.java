package net.talvitor.lobbys;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/** The stand-in server on the built plug-in jar, in a fresh folder, fed console lines. */
class StandIn {

	final Path dir;
	private Process process;
	private Writer console;
	private final StringBuffer out = new StringBuffer();

	StandIn() throws IOException {
		dir = Files.createTempDirectory("lobbys");
		Files.createDirectories(file("."));
		Files.copy(Paths.get(System.getProperty("plugin.jar")), dir.resolve("plugins/Lobbys.jar"));
	}

	/** A file in plugins/Lobbys. */
	Path file(String name) {
		return dir.resolve("plugins/Lobbys").resolve(name);
	}

	/** Writes config.yml before the start; the plug-in adds the defaults to it. */
	StandIn config(String yaml) throws IOException {
		Files.writeString(file("config.yml"), yaml);
		return this;
	}

	/** Starts the server with the named plug-ins present and waits until Lobbys has started. */
	StandIn start(String... plugins) throws IOException {
		List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dfile.encoding=UTF-8", "-jar", System.getProperty("server.jar")));
		command.addAll(Arrays.asList(plugins));
		process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		console = new OutputStreamWriter(process.getOutputStream(), UTF_8);
		Thread reader = new Thread(() -> {
			try (InputStream in = process.getInputStream()) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.append(new String(buffer, 0, n, UTF_8));
			} catch (IOException e) {
				out.append(e);
			}
		});
		reader.setDaemon(true);
		reader.start();
		return await("successfully started!");
	}

	/** Sends console lines. */
	StandIn send(String lines) throws IOException {
		console.write(lines.endsWith("\n") ? lines : lines + "\n");
		console.flush();
		return this;
	}

	/** Waits until the output holds the text. */
	StandIn await(String text) {
		long end = System.currentTimeMillis() + 60_000;
		while (!out.toString().contains(text)) {
			if (System.currentTimeMillis() > end || !process.isAlive() && !out.toString().contains(text))
				fail("No '" + text + "' in:\n" + out);
			LockSupport.parkNanos(20_000_000);
		}
		return this;
	}

	/** Sends the lines and "stop", and gives all that the server printed. */
	String stop(String lines) throws Exception {
		send(lines + "\nstop");
		console.close();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		await("Server stopped");
		return out.toString();
	}

	/** A whole run: start, the lines, stop. */
	static String run(String lines, String... plugins) throws Exception {
		return new StandIn().start(plugins).stop(lines);
	}

	/** Fails unless the output holds each text. */
	static void assertContains(String out, String... texts) {
		for (String text : texts)
			assertTrue("No '" + text + "' in:\n" + out, out.contains(text));
	}

	/** Makes lobby "arena" (Arena, at most max players) on a sign at 10 64 10 with its destination at 100 70 100. */
	static String arena(int max) {
		return "sign 10 64 10\nlobbys add arena Arena " + max + " 10 64 10\nlobbys change arena destination 100 70 100\n";
	}
}
