/*
 * Server-to-client packet carrying one int hit count, which the client writes into its local
 * player's persistent data under the key "frenzy_hits", replacing any earlier value.
 */
package net.talnolio.perkacola.common.network.packets;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class SyncFrenzyPacket implements CustomPacketPayload
{
	public static final Type<SyncFrenzyPacket> TYPE = new CustomPacketPayload.Type<>(
			ResourceLocation.fromNamespaceAndPath("perkacola", "sync_frenzy_packet"));
	public static final StreamCodec<RegistryFriendlyByteBuf, SyncFrenzyPacket> STREAM_CODEC = StreamCodec.of(
			(buf, msg) -> SyncFrenzyPacket.encode(msg, buf),
			buf -> SyncFrenzyPacket.decode(buf));

	private final int hits;

	public SyncFrenzyPacket(int hits)
	{
		this.hits = hits;
	}

	public static void encode(SyncFrenzyPacket msg, FriendlyByteBuf buf)
	{
		// Written as a fixed four-byte int, matched by readInt in decode.
		buf.writeInt(msg.hits);
	}

	public static SyncFrenzyPacket decode(FriendlyByteBuf buf)
	{
		return new SyncFrenzyPacket(buf.readInt());
	}

	public static void handle(SyncFrenzyPacket msg, IPayloadContext ctx)
	{
		// Deferred to the client main thread, where the local player object is read and changed.
		ctx.enqueueWork(()-> {
			Minecraft.getInstance().player.getPersistentData().putInt("frenzy_hits", msg.hits);
		});
	}

	@Override
	public Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}
}
