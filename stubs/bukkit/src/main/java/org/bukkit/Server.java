// Stand-in for a Minecraft server and the Bukkit API's Server: a console server that loads the
// plugin jars in plugins/ and reads lines from standard input, as README.md shows.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
	private final File pluginsFolder;
	private final PrintStream out;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler(this);
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();

	public Server(File runFolder, PrintStream out) {
		this.pluginsFolder = new File(runFolder, "plugins");
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.pluginsFolder.mkdirs();
		File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		server.loadPlugins(Arrays.asList(jars));

		BlockingQueue<String> input = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					input.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			input.add("stop");
		});
		reader.setDaemon(true);
		reader.start();

		// 20 ticks a second; typed lines are handled on this, the main thread, between ticks.
		long nextTick = System.nanoTime();
		while (true) {
			String line = input.poll(nextTick - System.nanoTime(), TimeUnit.NANOSECONDS);
			if (line == null) {
				server.scheduler.tick();
				nextTick += 50_000_000L;
			} else if (!server.handle(line)) {
				break;
			}
		}
		server.stop();
		System.exit(0);
	}

	public void loadPlugins(List<File> pluginFiles) throws Exception {
		this.pluginManager.loadPlugins(pluginFiles);
	}

	/** Handles one typed line; false for stop. */
	public boolean handle(String line) {
		String[] words = line.trim().split("\\s+", 2);
		if (words[0].equals("stop")) {
			return false;
		} else if (words[0].startsWith("/")) {
			dispatch(new ConsoleCommandSender(this.out), line.trim());
		} else if (words[0].equals("join") && words.length == 2) {
			join(words[1]);
		} else if (words.length == 2 && words[1].startsWith("/") && getPlayer(words[0]) != null) {
			dispatch(getPlayer(words[0]), words[1]);
		} else if (!words[0].isEmpty()) {
			print("[server] Type: join <name>, <online name> /<command> [args], /<command> [args] or stop");
		}
		return true;
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.substring(1).trim().split("\\s+");
		PluginCommand command = this.pluginManager.getCommand(words[0]);
		if (command == null || !command.getPlugin().isEnabled() || command.getExecutor() == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage());
		}
	}

	/** A player joins with the offline-mode UUID of its name. */
	public Player join(String name) {
		Player player = new Player(name, offlineUniqueId(name), this.out);
		synchronized (this.players) {
			// A second join under an online name replaces that player silently, whereas a
			// Minecraft server disconnects the earlier one.
			this.players.put(name, player);
		}
		print("[server] " + name + " joined the game");
		return player;
	}

	public void stop() {
		// Only disables the plugins; players stay joined and nothing is saved, where a Minecraft
		// server's shutdown also kicks players and saves worlds.
		this.pluginManager.disablePlugins();
	}

	private static UUID offlineUniqueId(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public Player getPlayer(String name) {
		synchronized (this.players) {
			return this.players.get(name);
		}
	}

	public Collection<Player> getOnlinePlayers() {
		synchronized (this.players) {
			// Returns a copy taken under the lock, not the live view of online players that
			// Bukkit's server gives.
			return new ArrayList<>(this.players.values());
		}
	}

	/** The online player of that name, else an offline one with the same UUID; never null. */
	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayer(name);
		return player != null ? player : new OfflinePlayer(name, offlineUniqueId(name));
	}

	public File getPluginsFolder() {
		return this.pluginsFolder;
	}

	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	public ServicesManager getServicesManager() {
		return this.servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return this.scheduler;
	}

	public ScoreboardManager getScoreboardManager() {
		return this.scoreboardManager;
	}

	public void print(String line) {
		this.out.println(line);
	}

	public void printStackTrace(Throwable t) {
		t.printStackTrace(this.out);
	}
}
