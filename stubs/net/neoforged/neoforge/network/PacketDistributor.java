// Stand-in for NeoForge's PacketDistributor (not the real game): one JVM with both sides; a payload is encoded with its
// STREAM_CODEC into a RegistryFriendlyByteBuf, decoded and handled with the receiving side's player.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static final Map<ServerPlayer, Player> CONNECTIONS = new LinkedHashMap<>();

    private PacketDistributor() {}

    /** Host: a logged-in server player and its client twin. */
    public static void connect(ServerPlayer server, Player client) { CONNECTIONS.put(server, client); }

    /** The client twin a server player is connected to (null if none). */
    public static Player clientOf(ServerPlayer server) { return CONNECTIONS.get(server); }

    /** Host: forget all connections (new world). */
    public static void disconnectAll() { CONNECTIONS.clear(); }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player client = Minecraft.getInstance().player;
        for (Map.Entry<ServerPlayer, Player> e : new ArrayList<>(CONNECTIONS.entrySet())) {
            if (e.getValue() == client) send(e.getKey(), false, payload, payloads);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player client = CONNECTIONS.get(player);
        if (client != null) send(client, true, payload, payloads);
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : new ArrayList<>(CONNECTIONS.keySet())) {
            if (player.level() == level) sendToPlayer(player, payload, payloads);
        }
    }

    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius,
            CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : new ArrayList<>(CONNECTIONS.keySet())) {
            if (player == excluded || player.level() != level) continue;
            double dx = x - player.getX(), dy = y - player.getY(), dz = z - player.getZ();
            if (dx * dx + dy * dy + dz * dz < radius * radius) sendToPlayer(player, payload, payloads);
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : new ArrayList<>(CONNECTIONS.keySet())) sendToPlayer(player, payload, payloads);
    }

    private static void send(Player receiver, boolean toClient, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(receiver, toClient, payload);
        for (CustomPacketPayload p : payloads) deliver(receiver, toClient, p);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Player receiver, boolean toClient, CustomPacketPayload payload) {
        PayloadRegistrar.Registration reg = PayloadRegistrar.get(payload.type().id());
        if (reg == null) throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered");
        if (toClient ? !reg.toClient() : !reg.toServer())
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the " + (toClient ? "client" : "server"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.level().registryAccess());
        reg.codec().encode(buf, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) reg.codec().decode(buf);
        if (buf.readableBytes() > 0)
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        // The payload is encoded and decoded in memory, then handled at once on the calling
        // thread, before the send method returns; in NeoForge it goes over the connection and is
        // handled later on the receiving side.
        reg.handler().handle(decoded, () -> receiver);
    }
}
