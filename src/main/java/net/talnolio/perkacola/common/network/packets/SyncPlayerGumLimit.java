/*
 * Server-to-client sync of one int gum limit. Decode builds the packet with the no-argument
 * constructor and sets the limit read from the buffer; the client handler then stores the value on
 * the local player's ExtendedPlayer, ignoring negative numbers and players without that data.
 */
package net.talnolio.perkacola.common.network.packets;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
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

public class SyncPlayerGumLimit implements CustomPacketPayload
{
	public static final Type<SyncPlayerGumLimit> TYPE = new CustomPacketPayload.Type<>(
			ResourceLocation.fromNamespaceAndPath("perkacola", "sync_player_gum_limit"));
	public static final StreamCodec<RegistryFriendlyByteBuf, SyncPlayerGumLimit> STREAM_CODEC = StreamCodec.of(
			(buf, msg) -> SyncPlayerGumLimit.encode(msg, buf),
			buf -> SyncPlayerGumLimit.decode(buf));

	/**
	 * Public and mutable so decode can fill it through setGumLimit after construction.
	 */
	public int gumLimit;

	public SyncPlayerGumLimit(int gumLimitIn)
	{
		gumLimit = gumLimitIn;
	}

	public SyncPlayerGumLimit()
	{
		// Starts at 0 until decode sets the received value.
		gumLimit = 0;
	}

	public void setGumLimit(int num)
	{
		gumLimit = num;
	}

	public static void encode(SyncPlayerGumLimit msg, FriendlyByteBuf buf)
	{
		// Sent as a fixed four-byte int, read back by readInt in decode.
		buf.writeInt(msg.gumLimit);
	}

	public static SyncPlayerGumLimit decode(FriendlyByteBuf buf)
	{
		SyncPlayerGumLimit msg = new SyncPlayerGumLimit();
		msg.setGumLimit(buf.readInt());
		return msg;
	}

	public static void handle(SyncPlayerGumLimit msg, IPayloadContext ctx)
	{
		handleClient(msg, ctx);
	}

	/**
	 * Client-only because it uses Minecraft's local player.
	 */
	@OnlyIn(Dist.CLIENT)
	private static void handleClient(SyncPlayerGumLimit msg, IPayloadContext ctx)
	{
		// Runs on the client main thread, where the local player's data is changed.
		ctx.enqueueWork(() -> {
			Player clientPlayer = Minecraft.getInstance().player;

			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(clientPlayer);
			if (exPlayer == null)
			{
				return;
			}
			// Negative limits are dropped and the previous limit stays; zero is accepted and
			// applied.
			if (msg.gumLimit < 0)
			{
				return;
			}

			exPlayer.setGumLimit(msg.gumLimit);
		});
	}

	@Override
	public Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}
}
