// Spigot stand-in.
package org.bukkit;

import java.util.*;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	BukkitScheduler getScheduler();
	ConsoleCommandSender getConsoleSender();
	List<World> getWorlds();
	Collection<? extends Player> getOnlinePlayers();
	void savePlayers();
	void shutdown();
}
