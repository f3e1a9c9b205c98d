// Stand-in for Minecraft's PacketListener (not the real game): the receiver side of packets.
package net.minecraft.network;

public interface PacketListener {
}
