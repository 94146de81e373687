// Spigot stand-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
	boolean isOnline();
	void playSound(Location location, Sound sound, float volume, float pitch);
	void kickPlayer(String message);
}
