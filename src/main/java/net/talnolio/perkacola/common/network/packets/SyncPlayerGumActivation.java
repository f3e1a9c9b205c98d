/*
 * Server-to-client sync of a gum's current cooldown and token count. Encode writes the gum's name,
 * cooldown and tokens in that order; decode looks the gum up by name through GobbleGumManager and
 * sets the two numbers on the object it gets back. On the client, the values are copied onto the
 * local player's held gum only when that gum has the same name, so a packet for a different gum
 * changes nothing.
 */
package net.talnolio.perkacola.common.network.packets;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.GobbleGumManager;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class SyncPlayerGumActivation implements CustomPacketPayload
{
	public static final Type<SyncPlayerGumActivation> TYPE = new CustomPacketPayload.Type<>(
			ResourceLocation.fromNamespaceAndPath("perkacola", "sync_player_gum_activation"));
	public static final StreamCodec<RegistryFriendlyByteBuf, SyncPlayerGumActivation> STREAM_CODEC = StreamCodec.of(
			(buf, msg) -> SyncPlayerGumActivation.encode(msg, buf),
			buf -> SyncPlayerGumActivation.decode(buf));

	/**
	 * Holds the gum object rebuilt by decode, or the server's gum when sending.
	 */
	public GobbleGumActivation gum;

	public SyncPlayerGumActivation(GobbleGumActivation gumIn)
	{
		gum = gumIn;
	}

	/**
	 * Used by decode, which fills gum after construction.
	 */
	public SyncPlayerGumActivation()
	{
	}

	/**
	 * The field order here must match the reads in decode: name, cooldown, then tokens.
	 */
	public static void encode(SyncPlayerGumActivation msg, FriendlyByteBuf buf)
	{
		if (msg.gum != null)
		{
			buf.writeUtf(msg.gum.getName());
			buf.writeInt(msg.gum.getCurrentCooldown());
			buf.writeInt(msg.gum.getTokens());
		}
	}

	public static SyncPlayerGumActivation decode(FriendlyByteBuf buf)
	{
		SyncPlayerGumActivation msg = new SyncPlayerGumActivation();
		// The cast requires the gum registered under this name to be a GobbleGumActivation;
		// another type throws ClassCastException while decoding.
		msg.gum = (GobbleGumActivation) GobbleGumManager.retrieveGum(buf.readUtf());
		msg.gum.setCurrentCooldown(buf.readInt());
		msg.gum.setTokens(buf.readInt());
		return msg;
	}

	public static void handle(SyncPlayerGumActivation msg, IPayloadContext ctx)
	{
		handleClient(msg, ctx);
	}

	/**
	 * Client-only because it reads Minecraft's local player.
	 */
	@OnlyIn(Dist.CLIENT)
	private static void handleClient(SyncPlayerGumActivation msg, IPayloadContext ctx)
	{
		ctx.enqueueWork(() -> {
			Player clientPlayer = Minecraft.getInstance().player;

			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(clientPlayer);
			if (exPlayer == null)
			{
				return;
			}

			// Drops the update when the player holds no gum or holds a gum with another name.
			if (exPlayer.getGum() == null || !exPlayer.getGum().getName().equals(msg.gum.getName()))
			{
				return;
			}

			if (exPlayer.getGum() != null)
			{
				// Copies the values onto the player's own gum object rather than replacing it with
				// the decoded one.
				GobbleGumActivation ggAct = (GobbleGumActivation) exPlayer.getGum();
				ggAct.setCurrentCooldown(msg.gum.getCurrentCooldown());
				ggAct.setTokens(msg.gum.getTokens());
			}
		});
	}

	@Override
	public Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}
}
