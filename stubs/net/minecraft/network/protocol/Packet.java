// Stand-in for Minecraft's Packet (not the real game): a message for a packet listener.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
