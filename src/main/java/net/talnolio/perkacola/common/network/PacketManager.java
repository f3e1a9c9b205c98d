/*
 * Registers the mod's custom payloads with NeoForge's network and wraps PacketDistributor sends.
 * Nine payload types are registered as server-to-client syncs and four as client-to-server
 * requests, each with its codec and a static handle method that runs on the receiving side. The
 * send helpers accept any object and pass it through asPayload, which only lets
 * CustomPacketPayload instances through and throws otherwise. A payload type must be registered by
 * register during RegisterPayloadHandlersEvent before it can be sent or received.
 */
package net.talnolio.perkacola.common.network;

import net.talnolio.perkacola.common.network.packets.ActivateGumPacket;
import net.talnolio.perkacola.common.network.packets.BuyWunderfizzDarkAetherPacket;
import net.talnolio.perkacola.common.network.packets.LevelUpPerkPacket;
import net.talnolio.perkacola.common.network.packets.PrestigePerkPacket;
import net.talnolio.perkacola.common.network.packets.SyncFrenzyPacket;
import net.talnolio.perkacola.common.network.packets.SyncPlayerGumActivation;
import net.talnolio.perkacola.common.network.packets.SyncPlayerGumLimit;
import net.talnolio.perkacola.common.network.packets.SyncPlayerGums;
import net.talnolio.perkacola.common.network.packets.SyncPlayerPerkBuildup;
import net.talnolio.perkacola.common.network.packets.SyncPlayerPerkCooldown;
import net.talnolio.perkacola.common.network.packets.SyncPlayerPerkLimit;
import net.talnolio.perkacola.common.network.packets.SyncPlayerPerks;
import net.talnolio.perkacola.common.network.packets.SyncSelectedGums;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.joml.Vector3d;

public class PacketManager
{
	/**
	 * Both sides register their payloads under this version string, so changing it changes what
	 * NeoForge compares when a client connects.
	 */
	private static final String PROTOCOL_VERSION = "1";

	public void register(final RegisterPayloadHandlersEvent event) {
		final PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

		// Server-to-client registrations: each TYPE id must be unique, and the codec is used on
		// both sides to write and read the payload.
		registrar.playToClient(SyncPlayerPerks.TYPE, SyncPlayerPerks.STREAM_CODEC, SyncPlayerPerks::handle);
		registrar.playToClient(SyncPlayerPerkCooldown.TYPE, SyncPlayerPerkCooldown.STREAM_CODEC, SyncPlayerPerkCooldown::handle);
		registrar.playToClient(SyncPlayerPerkBuildup.TYPE, SyncPlayerPerkBuildup.STREAM_CODEC, SyncPlayerPerkBuildup::handle);
		registrar.playToClient(SyncPlayerPerkLimit.TYPE, SyncPlayerPerkLimit.STREAM_CODEC, SyncPlayerPerkLimit::handle);
		registrar.playToClient(SyncPlayerGums.TYPE, SyncPlayerGums.STREAM_CODEC, SyncPlayerGums::handle);
		registrar.playToClient(SyncPlayerGumLimit.TYPE, SyncPlayerGumLimit.STREAM_CODEC, SyncPlayerGumLimit::handle);
		registrar.playToClient(SyncSelectedGums.TYPE, SyncSelectedGums.STREAM_CODEC, SyncSelectedGums::handle);
		registrar.playToClient(SyncPlayerGumActivation.TYPE, SyncPlayerGumActivation.STREAM_CODEC, SyncPlayerGumActivation::handle);
		registrar.playToClient(SyncFrenzyPacket.TYPE, SyncFrenzyPacket.STREAM_CODEC, SyncFrenzyPacket::handle);

		// Client-to-server registrations: these handlers run on the server for whatever a client
		// sends, so the handlers themselves check the player and the request.
		registrar.playToServer(BuyWunderfizzDarkAetherPacket.TYPE, BuyWunderfizzDarkAetherPacket.STREAM_CODEC, BuyWunderfizzDarkAetherPacket::handle);
		registrar.playToServer(PrestigePerkPacket.TYPE, PrestigePerkPacket.STREAM_CODEC, PrestigePerkPacket::handle);
		registrar.playToServer(LevelUpPerkPacket.TYPE, LevelUpPerkPacket.STREAM_CODEC, LevelUpPerkPacket::handle);
		registrar.playToServer(ActivateGumPacket.TYPE, ActivateGumPacket.STREAM_CODEC, ActivateGumPacket::handle);
	}
	
    public <MSG> void sendToPlayer(MSG message, ServerPlayer player)
    {
        // The empty array means no extra payloads are bundled with this one.
        PacketDistributor.sendToPlayer(player, asPayload(message), new CustomPacketPayload[0]);
    }
    
    /**
     * Sends to players within range blocks of pos in that level.
     */
    public <MSG> void sendToAllAround(MSG message, Level world, Vector3d pos, double range)
    {
        // On a client-side Level nothing is sent and no error is raised.
        if (world instanceof ServerLevel)
        {
        	// Passing null as the excluded player means nobody near pos is skipped.
        	PacketDistributor.sendToPlayersNear((ServerLevel) world, null, pos.x, pos.y, pos.z, range, asPayload(message), new CustomPacketPayload[0]);
        }
    }

    public <MSG> void sendToWorld(MSG message, Level world)
    {
        if (world instanceof ServerLevel)
        {
        	// Reaches every player in this ServerLevel's dimension, whatever their distance.
        	PacketDistributor.sendToPlayersInDimension((ServerLevel) world, asPayload(message), new CustomPacketPayload[0]);
        }
    }
    
    /**
     * Meant for client-side callers, since only the client has a server connection to send on.
     */
    public <MSG> void sendToServer(MSG message)
    {
        PacketDistributor.sendToServer(asPayload(message), new CustomPacketPayload[0]);
    }

    private static CustomPacketPayload asPayload(Object message)
    {
        // A pattern match both checks the type and gives the cast value, so any payload type
        // passes through unchanged.
        if (message instanceof CustomPacketPayload payload)
        {
            return payload;
        }
        // Fails at send time for objects that are not payloads, rather than during encoding.
        throw new IllegalArgumentException("Unsupported network payload: " + message);
    }
}
