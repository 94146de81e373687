// Spigot stand-in.
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {
	private final String name;

	public PlayerConnection(String name) { this.name = name; }

	public void sendPacket(Packet packet) {
		// Only chat packets are accepted, since any other packet throws ClassCastException, and
		// the text is printed instead of being sent.
		PacketPlayOutChat chat = (PacketPlayOutChat) packet;
		System.out.println(name + (chat.position == 2 ? " action bar: " : ": ") + chat.component.getText());
	}
}
