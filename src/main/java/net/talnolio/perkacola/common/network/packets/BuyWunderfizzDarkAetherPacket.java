/*
 * Carries one int index and, when handled, passes it to the WunderfizzMenu that the receiving
 * player has open so the menu can make the purchase. STREAM_CODEC sends only that index, through
 * encode and decode. handle queues the purchase on the main game thread with enqueueWork, and it
 * does nothing unless the sender's open container is a WunderfizzMenu.
 */
package net.talnolio.perkacola.common.network.packets;

import net.talnolio.perkacola.common.block.perkmachine.derwunderfizzdarkaether.WunderfizzMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class BuyWunderfizzDarkAetherPacket implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<BuyWunderfizzDarkAetherPacket> TYPE = new CustomPacketPayload.Type<>(
			ResourceLocation.fromNamespaceAndPath("perkacola", "buy_wunderfizz_dark_aether_packet"));
	public static final StreamCodec<RegistryFriendlyByteBuf, BuyWunderfizzDarkAetherPacket> STREAM_CODEC = StreamCodec.of(
			(buf, msg) -> BuyWunderfizzDarkAetherPacket.encode(msg, buf),
			buf -> BuyWunderfizzDarkAetherPacket.decode(buf));

	private final int index;

	public BuyWunderfizzDarkAetherPacket(int index)
	{
		this.index = index;
	}

	public static void encode(BuyWunderfizzDarkAetherPacket msg, FriendlyByteBuf buf)
	{
		// The index is written as a four-byte int, and decode reads it back as one, so both sides
		// must agree on this layout.
		buf.writeInt(msg.index);
	}

	public static BuyWunderfizzDarkAetherPacket decode(FriendlyByteBuf buf)
	{
		return new BuyWunderfizzDarkAetherPacket(buf.readInt());
	}

	public static void handle(BuyWunderfizzDarkAetherPacket msg, IPayloadContext ctx)
	{
		handleServer(msg, ctx);
	}

	private static void handleServer(BuyWunderfizzDarkAetherPacket msg, IPayloadContext ctx)
	{
		// enqueueWork runs the body on the main game thread, so the menu is read and changed there
		// and not on the network thread.
		ctx.enqueueWork(() -> {
			ServerPlayer player = (ServerPlayer)ctx.player();

			if (player == null)
			{
				return;
			}

			// If the player has closed or changed menus before the packet arrives, the purchase is
			// skipped; otherwise the index goes to buy unchanged.
			if (player.containerMenu instanceof WunderfizzMenu menu)
			{
				menu.buy(player, msg.index);
			}
		});
	}

	@Override
	public Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}
}
