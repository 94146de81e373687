// Spigot stand-in: a player, who prints what it is sent.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.Arrays;

import net.minecraft.server.v1_8_R3.*;

import org.bukkit.*;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
	private final CraftServer server;
	private final String name;
	private final String[] permissions;
	private final EntityPlayer handle = new EntityPlayer();

	public CraftPlayer(CraftServer server, String name, String... permissions) {
		this.server = server;
		this.name = name;
		this.permissions = permissions;
		handle.playerConnection = new PlayerConnection(name);
	}

	public EntityPlayer getHandle() { return handle; }
	public void sendMessage(String message) { System.out.println(name + ": " + message); }
	/**
	 * Only the exact nodes given at join count, ignoring case; Bukkit's defaults, ops and child
	 * permissions play no part.
	 */
	public boolean hasPermission(String node) { return Arrays.stream(permissions).anyMatch(node::equalsIgnoreCase); }
	public boolean isOnline() { return server.players.contains(this); }
	public Location getLocation() { return new Location(); }
	public World getWorld() { return server.getWorlds().get(0); }
	public void playSound(Location location, Sound sound, float volume, float pitch) { System.out.println(name + " hears " + sound); }
	public String toString() { return name; }

	public void kickPlayer(String message) {
		System.out.println(name + " kicked: " + message);
		server.players.remove(this);
	}
}
