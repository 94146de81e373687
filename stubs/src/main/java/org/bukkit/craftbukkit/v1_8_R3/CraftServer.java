// Spigot stand-in: the host, with one world and the players in it.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server, BukkitScheduler {
	public final List<CraftPlayer> players = new ArrayList<>();
	public final List<Task> tasks = new ArrayList<>();
	public final Plugin plugin;
	public boolean stopped;
	private final Map<String, Map<String, String>> commands;
	private long tick, lag;
	private int taskIds;

	private static final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) { System.out.println(message); }
		public boolean hasPermission(String node) { return true; }
	};

	private final World world = new World() {
		private final Chunk spawn = new Chunk() {};

		public Chunk[] getLoadedChunks() { return new Chunk[] { spawn }; }
		public List<Entity> getEntities() { return new ArrayList<>(players); }
		public void save() { System.out.println("World saved."); }
	};

	public class Task implements BukkitTask {
		int id = ++taskIds;
		Runnable run;
		long next, period;
	}

	/**
	 * Reads plugin.yml from the classpath, builds its main class through the no-arg constructor
	 * and enables it at once, so onEnable output appears during construction.
	 */
	public CraftServer() throws Exception {
		Bukkit.setServer(this);
		Map<String, Object> yml = new Yaml().load(CraftServer.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, String>>) yml.get("commands");
		plugin = (Plugin) Class.forName((String) yml.get("main")).newInstance();
		plugin.onEnable();
	}

	public BukkitScheduler getScheduler() { return this; }
	public ConsoleCommandSender getConsoleSender() { return console; }
	public List<World> getWorlds() { return Collections.singletonList(world); }
	public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players); }
	public void savePlayers() { System.out.println("Players saved: " + players); }

	public void shutdown() { stopped = true; }

	public BukkitTask runTaskTimer(Plugin plugin, Runnable run, long delay, long period) {
		Task task = new Task();
		task.run = run;
		task.next = tick + delay;
		task.period = period;
		tasks.add(task);
		return task;
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable run, long delay, long period) {
		return ((Task) runTaskTimer(plugin, run, delay, period)).id;
	}

	public void cancelTask(int id) { tasks.removeIf(task -> task.id == id); }

	/**
	 * One call is one tick. A task runs once its next is due, so delay d first runs on the d-th
	 * later call (the first call for 0). A task cancelled earlier in the same tick is skipped.
	 */
	public void tick() {
		tick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.next <= tick && tasks.contains(task)) {
				task.next += task.period;
				task.run.run();
			}
		}
	}

	public void line(String line) {
		String[] words = line.trim().split(" +");
		// The second word names the player unless it starts with "/", so "join Steve ..." and
		// "Steve /cmd" both find Steve. A name that matches no player makes the line a console
		// command.
		String name = words[words.length > 1 && !words[1].startsWith("/") ? 1 : 0];
		CraftPlayer player = players.stream().filter(online -> online.toString().equals(name)).findFirst().orElse(null);
		if (words[0].equals("join")) {
			players.add(new CraftPlayer(this, name, Arrays.copyOfRange(words, 2, words.length)));
		} else if (words[0].equals("quit")) {
			players.remove(player);
		} else if (words[0].equals("lag")) {
			lag = Long.parseLong(words[1]);
		} else if (words[0].equals("stop")) {
			shutdown();
		} else {
			CommandSender sender = player == null ? console : player;
			String[] command = Arrays.copyOfRange(words, player == null ? 0 : 1, words.length);
			String label = command[0].replaceFirst("/", "");
			Map<String, String> registered = commands.get(label.toLowerCase());
			if (registered == null) {
				sender.sendMessage("Unknown command.");
			} else if (!plugin.onCommand(sender, new Command(label.toLowerCase()) {}, label, Arrays.copyOfRange(command, 1, command.length))) {
				sender.sendMessage(registered.get("usage").replace("<command>", label));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		while (!server.stopped) {
			Thread.sleep(50 + server.lag);
			while (input.ready()) {
				server.line(input.readLine());
			}
			server.tick();
		}
		server.plugin.onDisable();
	}
}
