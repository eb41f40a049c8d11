// Stand-in server (no Minecraft server can be had here): loads the plug-in jars from plugins/ in its
// working folder, enables them and reads console lines from standard input (see the README).
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.plugin.messaging.PluginMessageListenerRegistration;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Acts as Bukkit's server, plug-in manager, messenger and scheduler in one object, driven by
 * console lines that main reads. Unlike a Bukkit server, time advances only when a tick line runs,
 * not twenty ticks a second. Jars are enabled in the order listFiles returns them, not sorted by
 * depend and softdepend.
 */
public class StandInServer implements Server, PluginManager, Messenger, BukkitScheduler {

	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	/** Commands under their names and aliases, in lower case. */
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Set<String> permissions = new HashSet<String>();
	private final Set<String> outgoing = new HashSet<String>();
	private final List<PluginMessageListenerRegistration> incoming = new ArrayList<PluginMessageListenerRegistration>();
	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;

	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(Permission permission) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	};

	private static class Task implements BukkitTask {
		final Runnable task;
		final long period;
		long next;
		boolean cancelled;

		Task(Runnable task, long next, long period) {
			this.task = task;
			this.next = next;
			this.period = period;
		}

		public void cancel() {
			cancelled = true;
		}
	}

	/** Arguments name plug-ins that are present beside the loaded ones, such as TagAPI and BungeeCord. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		System.setErr(System.out);
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers())
			root.removeHandler(handler);
		root.addHandler(new Handler() {
			public void publish(LogRecord r) {
				String name = r.getLoggerName() == null || r.getLoggerName().isEmpty() ? "" : "[" + r.getLoggerName() + "] ";
				System.out.println("[" + r.getLevel() + "] " + name + r.getMessage());
				if (r.getThrown() != null)
					r.getThrown().printStackTrace();
			}

			public void flush() {
			}

			public void close() {
			}
		});
		StandInServer server = new StandInServer();
		Bukkit.setServer(server);
		server.worlds.put("world", new StandInWorld("world"));
		for (String name : args)
			server.plugins.put(name, () -> name);
		server.loadPlugins(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (!line.trim().isEmpty())
				server.console(line);
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	private void loadPlugins(File folder) throws Exception {
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
		for (File jar : jars == null ? new File[0] : jars) {
			Map<String, Object> description;
			try (JarFile file = new JarFile(jar)) {
				description = new Yaml().load(file.getInputStream(file.getEntry("plugin.yml")));
			}
			String name = (String) description.get("name");
			Map<String, PluginCommand> own = new HashMap<String, PluginCommand>();
			Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
			// A name or alias that an earlier jar already declared is overwritten here, whereas
			// Bukkit keeps the first registration and reaches the later command only with the
			// plug-in name as a prefix.
			for (String key : declared == null ? new HashSet<String>() : declared.keySet()) {
				PluginCommand command = new PluginCommand(key);
				own.put(key.toLowerCase(), command);
				commands.put(key.toLowerCase(), command);
				// aliases: a list of names, or one name
				Object aliases = declared.get(key) == null ? null : declared.get(key).get("aliases");
				if (aliases != null)
					for (Object alias : aliases instanceof List ? (List<Object>) aliases : Arrays.asList(aliases))
						commands.put(alias.toString().toLowerCase(), command);
			}
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
			plugin.init(this, jar, name, own);
			plugins.put(name, plugin);
			loaded.add(plugin);
		}
		for (JavaPlugin plugin : loaded) {
			System.out.println("[INFO] Enabling " + plugin.getName());
			try {
				plugin.onEnable();
			} catch (Throwable t) {
				System.out.println("[SEVERE] Error occurred while enabling " + plugin.getName());
				t.printStackTrace();
			}
		}
	}

	private void stop() {
		List<Plugin> all = new ArrayList<Plugin>(plugins.values());
		for (int i = all.size() - 1; i >= 0; i--) {
			if (!(all.get(i) instanceof JavaPlugin))
				continue;
			System.out.println("[INFO] Disabling " + all.get(i).getName());
			try {
				((JavaPlugin) all.get(i)).onDisable();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		System.out.println("Server stopped");
	}

	private void console(String line) {
		String[] w = line.trim().split(" +");
		StandInPlayer p = w.length > 1 ? players.get(w[1].toLowerCase()) : null;
		boolean needsPlayer = Arrays.asList("quit", "kick", "op", "perm", "tp", "click", "where").contains(w[0])
				|| (w[0].equals("as") || w[0].equals("tab")) && !(w.length > 1 && w[1].equals("console"));
		if (needsPlayer && p == null) {
			System.out.println("No player " + (w.length > 1 ? w[1] : "") + " is online");
			return;
		}
		switch (w[0]) {
		case "join":
			p = new StandInPlayer(this, w[1], new Location(worlds.values().iterator().next(), 0, 64, 0));
			players.put(w[1].toLowerCase(), p);
			System.out.println(w[1] + " joined the game");
			callEvent(new PlayerJoinEvent(p));
			break;
		case "kick":
			callEvent(new PlayerKickEvent(p));
			// a kicked player quits as well
		case "quit":
			callEvent(new PlayerQuitEvent(p));
			players.remove(w[1].toLowerCase());
			System.out.println(w[1] + " left the game");
			break;
		case "op":
			p.op = true;
			System.out.println("Made " + w[1] + " a server operator");
			break;
		case "perm":
			new PermissionAttachment(null, p.attachments).setPermission(w[2], true);
			System.out.println("Gave " + w[1] + " the permission " + w[2]);
			break;
		case "tp":
			p.teleport(new Location(world(w, 5), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
			break;
		case "world":
			worlds.put(w[1], new StandInWorld(w[1]));
			System.out.println("Created world " + w[1]);
			break;
		case "sign":
			((StandInWorld) world(w, 4)).signs.put(w[1] + " " + w[2] + " " + w[3], new String[] { "", "", "", "" });
			System.out.println("Placed a sign at " + w[1] + " " + w[2] + " " + w[3] + " " + world(w, 4).getName());
			break;
		case "click":
			World world = world(w, 5);
			callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]))));
			break;
		case "tick":
			tick(w.length > 1 ? Long.parseLong(w[1]) : 1);
			break;
		case "signs":
			for (World each : worlds.values())
				for (Map.Entry<String, String[]> sign : ((StandInWorld) each).signs.entrySet())
					System.out.println("Sign at " + sign.getKey() + " " + each.getName() + ": " + String.join(" | ", sign.getValue()));
			break;
		case "where":
			System.out.println(p.getName() + " is at " + p.location + ", display name " + p.displayName + ", list name " + p.listName + ", custom name " + p.customName);
			break;
		case "as":
			dispatch(p, line.trim().split(" +", 3)[2]);
			break;
		case "tab":
			tab(p == null ? console : p, line.replaceFirst("^\\s*tab\\s+\\S+\\s+", ""));
			break;
		default:
			dispatch(console, line.trim());
		}
	}

	/** The world named by the word at index, or the first world when there is none. */
	private World world(String[] words, int index) {
		World world = words.length > index ? worlds.get(words[index]) : worlds.values().iterator().next();
		if (world == null)
			throw new IllegalArgumentException("No world " + words[index]);
		return world;
	}

	private void tick(long count) {
		for (long i = 0; i < count; i++) {
			tick++;
			for (Task task : new ArrayList<Task>(tasks)) {
				if (task.cancelled || task.next > tick)
					continue;
				task.next = tick + task.period;
				if (task.period <= 0)
					task.cancel();
				try {
					task.task.run();
				} catch (Throwable t) {
					System.out.println("[WARNING] A task threw an exception");
					t.printStackTrace();
				}
			}
			tasks.removeIf(task -> task.cancelled);
		}
		System.out.println("Tick " + tick);
	}

	/**
	 * The executor is called directly, so the usage text and permission that Bukkit reads from
	 * plugin.yml never apply; a false result always answers with a slash and the label as typed.
	 */
	private void dispatch(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
				sender.sendMessage("/" + words[0]);
		} catch (Throwable t) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			t.printStackTrace();
		}
	}

	/** Without a completer, or when it gives null, the names of the online players are offered. */
	private void tab(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" ", -1);
		PluginCommand command = commands.get(words[0].toLowerCase());
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		List<String> out = command == null || command.getTabCompleter() == null ? null
				: command.getTabCompleter().onTabComplete(sender, command, words[0], args);
		if (out == null) {
			out = new ArrayList<String>();
			String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
			for (StandInPlayer player : players.values())
				if (player.getName().toLowerCase().startsWith(last))
					out.add(player.getName());
		}
		System.out.println("Completions: " + out);
	}

	/** With a BungeeCord plug-in present, does the proxy's part for Connect and Forward. */
	void pluginMessage(StandInPlayer player, Plugin source, String channel, byte[] message) {
		if (!outgoing.contains(source.getName() + ":" + channel))
			throw new IllegalArgumentException(source.getName() + " has not registered the outgoing channel " + channel);
		if (!channel.equals("BungeeCord") || getPlugin("BungeeCord") == null)
			return;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
			String subchannel = in.readUTF();
			if (subchannel.equals("Connect")) {
				System.out.println("[" + player.getName() + "] sent to server " + in.readUTF());
			} else if (subchannel.equals("Forward")) {
				String target = in.readUTF();
				byte[] rest = new byte[in.available()];
				in.readFully(rest);
				System.out.println("BungeeCord forwards a message to server " + target);
				// The remaining bytes reach this server's own listeners whatever the target, while
				// BungeeCord delivers Forward messages to the named server or servers.
				for (PluginMessageListenerRegistration registration : incoming)
					if (registration.getChannel().equals(channel))
						registration.getListener().onPluginMessageReceived(channel, player, rest);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Malformed BungeeCord message", e);
		}
	}

	@Override
	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name);
	}

	/**
	 * Matches the whole name only, ignoring case, and gives null for null; Bukkit's getPlayer also
	 * finds an online player whose name starts with the given text.
	 */
	@Override
	public StandInPlayer getPlayer(String name) {
		return name == null ? null : players.get(name.toLowerCase());
	}

	@Override
	public Collection<StandInPlayer> getOnlinePlayers() {
		return new ArrayList<StandInPlayer>(players.values());
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Messenger getMessenger() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * Only public handler methods, as getMethods lists them, are registered; Bukkit also registers
	 * the listener class's own non-public ones.
	 */
	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null || method.getParameterTypes().length != 1)
				continue;
			try {
				((HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null)).register(listener, method, handler);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(method + " does not take an event with a handler list", e);
			}
		}
	}

	@Override
	public void callEvent(Event event) {
		event.getHandlers().call(event);
	}

	@Override
	public void addPermission(Permission permission) {
		if (!permissions.add(permission.getName().toLowerCase()))
			throw new IllegalArgumentException("The permission " + permission.getName() + " is already defined!");
	}

	@Override
	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(plugin.getName() + ":" + channel);
	}

	@Override
	public PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		PluginMessageListenerRegistration registration = new PluginMessageListenerRegistration(plugin, channel, listener);
		incoming.add(registration);
		return registration;
	}

	/**
	 * A period of zero or less runs the task once, whereas Bukkit treats a period of zero as one
	 * and repeats the task every tick.
	 */
	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		Task scheduled = new Task(task, tick + Math.max(1, delay), period);
		tasks.add(scheduled);
		return scheduled;
	}
}
