/*
 * Puts a message in one player's action bar by sending a raw 1.8 chat packet, after turning
 * underscores into spaces and & codes into colours.
 */
package mz.ludgart.MZServerInfo;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class oldVersionSupport {
	
	public static void sendAllActionBarText(Player p, String msg) {
		String msgNew = msg.replace("_", " ");
		String s = ChatColor.translateAlternateColorCodes('&', msgNew);
		IChatBaseComponent icbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + s + "\"}");
	    // Position byte 2 sends the component to the action bar rather than the chat box.
	    PacketPlayOutChat bar = new PacketPlayOutChat(icbc, (byte) 2);
	    ((CraftPlayer)p).getHandle().playerConnection.sendPacket(bar);
	}
	
}
