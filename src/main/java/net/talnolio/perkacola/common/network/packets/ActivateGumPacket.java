/*
 * Carries a request with no fields to fire the player's selected gobble gum. The codec writes
 * nothing and reads back a fresh instance. Handling defers to the main thread, looks up the
 * player's ExtendedPlayer data and activates the gum only if its activation type is KEY_BIND.
 */
package net.talnolio.perkacola.common.network.packets;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivationType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ActivateGumPacket implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<ActivateGumPacket> TYPE = new CustomPacketPayload.Type<>(
			ResourceLocation.fromNamespaceAndPath("perkacola", "activate_gum_packet"));
	public static final StreamCodec<RegistryFriendlyByteBuf, ActivateGumPacket> STREAM_CODEC = StreamCodec.of(
			(buf, msg) -> {},
			buf -> new ActivateGumPacket());

	public static void handle(ActivateGumPacket msg, IPayloadContext ctx)
	{
		handleServer(msg, ctx);
	}

	private static void handleServer(ActivateGumPacket msg, IPayloadContext ctx)
	{
		ctx.enqueueWork(() -> {
			// The cast presumes the packet was received on the server, where ctx.player() is a
			// ServerPlayer.
			ServerPlayer player = (ServerPlayer)ctx.player();
			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(player);

			// With no ExtendedPlayer data there is no gum to check, so the request is dropped.
			if (exPlayer == null)
			{
				return;
			}

			// Only a key bind gum in the selected slot; the others act where their code asks
			if (exPlayer.getGum() instanceof GobbleGumActivation gum && gum.getGumActivationType() == GobbleGumActivationType.KEY_BIND)
			{
				gum.onActivation(player);
			}
		});
	}

	@Override
	public Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}
}
