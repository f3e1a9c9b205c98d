/*
 * Client-to-server request to prestige one named perk. The server looks the perk up on the
 * sender's ExtendedPlayer and calls prestigePerk, passing whether the experience requirement may
 * be skipped. Unlike the level-up request, any player may send this; the creative-mode check only
 * affects that flag, and prestigePerk applies its own rules either way.
 */
package net.talnolio.perkacola.common.network.packets;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.perk.IPerk;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PrestigePerkPacket implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<PrestigePerkPacket> TYPE = new CustomPacketPayload.Type<>(
			ResourceLocation.fromNamespaceAndPath("perkacola", "prestige_perk_packet"));
	public static final StreamCodec<RegistryFriendlyByteBuf, PrestigePerkPacket> STREAM_CODEC = StreamCodec.of(
			(buf, msg) -> PrestigePerkPacket.encode(msg, buf),
			buf -> PrestigePerkPacket.decode(buf));

	private final String perkName;
	
	public PrestigePerkPacket(String perkName)
	{
		this.perkName = perkName;
	}
	
	public String getPerkName()
	{
		return perkName;
	}
	
	/**
	 * Writes the name as one UTF string; decode reads it back in the same form.
	 */
	public static void encode(PrestigePerkPacket msg, FriendlyByteBuf buf)
	{
		buf.writeUtf(msg.perkName);
	}
	
	public static PrestigePerkPacket decode(FriendlyByteBuf buf)
	{
		return new PrestigePerkPacket(buf.readUtf());
	}
	
	public static void handle(PrestigePerkPacket msg, IPayloadContext ctx)
	{
		handleServer(msg, ctx);
	}
	
	private static void handleServer(PrestigePerkPacket msg, IPayloadContext ctx)
	{
		// Runs on the server main thread so the prestige changes happen alongside normal game
		// logic.
		ctx.enqueueWork(() -> {
			ServerPlayer player = (ServerPlayer)ctx.player();

			if (player == null)
			{
				return;
			}
			if (msg.getPerkName() == null || msg.getPerkName().isBlank())
			{
				return;
			}

			var exPlayer = ExtendedPlayer.getPlayer(player);

			// Players without the extended-player data get no effect.
			if (exPlayer != null)
			{
				IPerk perk = exPlayer.getPerk(msg.getPerkName());
				if (perk == null)
				{
					return;
				}

				// True only when all three hold. Example: a creative player with a non-pro perk at
				// level 5 of max 5 gets true; the same perk at level 4, a pro perk, or a survival
				// player gets false.
				boolean ignoreExperienceRequirement = player.getAbilities().instabuild
						&& !perk.IsPro()
						&& perk.getLevel() >= perk.getMaxLevel();

				exPlayer.prestigePerk(msg.getPerkName(), ignoreExperienceRequirement);
			}
		});
	}
	
	@Override
	public Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}
}
