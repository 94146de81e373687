// Spigot stand-in.
package net.minecraft.server.v1_8_R3;

/**
 * Only stores its two arguments; unlike the server's packet, this stub has no methods that write
 * them out.
 */
public class PacketPlayOutChat implements Packet {
	final IChatBaseComponent component;
	final byte position;

	public PacketPlayOutChat(IChatBaseComponent component, byte position) {
		this.component = component;
		this.position = position;
	}
}
