// Spigot stand-in.
package org.bukkit;

public enum Sound {
	NOTE_BASS_DRUM, ORB_PICKUP
}
