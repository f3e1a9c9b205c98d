/*
 * Client-to-server request naming one perk; for a player in creative mode (instabuild), the server
 * grants just enough perk experience to fill the perk's current experience cap. The name is sent
 * as a single UTF string, and the handler drops the request silently at the first failed check.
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

public class LevelUpPerkPacket implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<LevelUpPerkPacket> TYPE = new CustomPacketPayload.Type<>(
			ResourceLocation.fromNamespaceAndPath("perkacola", "level_up_perk_packet"));
	public static final StreamCodec<RegistryFriendlyByteBuf, LevelUpPerkPacket> STREAM_CODEC = StreamCodec.of(
			(buf, msg) -> LevelUpPerkPacket.encode(msg, buf),
			buf -> LevelUpPerkPacket.decode(buf));

	private final String perkName;
	
	public LevelUpPerkPacket(String perkName)
	{
		this.perkName = perkName;
	}

	public static void encode(LevelUpPerkPacket msg, FriendlyByteBuf buf)
	{
		buf.writeUtf(msg.perkName);
	}

	public static LevelUpPerkPacket decode(FriendlyByteBuf buf)
	{
		return new LevelUpPerkPacket(buf.readUtf());
	}

	public static void handle(LevelUpPerkPacket msg, IPayloadContext ctx)
	{
		handleServer(msg, ctx);
	}

	private static void handleServer(LevelUpPerkPacket msg, IPayloadContext ctx)
	{
		// enqueueWork runs the body on the server's main thread, where player and capability state
		// can be changed in step with the game tick.
		ctx.enqueueWork(() -> {
			ServerPlayer player = (ServerPlayer)ctx.player();

			// Survival players' requests are ignored; only the instabuild ability flag allows this
			// shortcut.
			if (player == null || !player.getAbilities().instabuild)
			{
				return;
			}
			if (msg.perkName == null || msg.perkName.isBlank())
			{
				return;
			}

			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(player);
			if (exPlayer == null)
			{
				return;
			}

			IPerk perk = exPlayer.getPerk(msg.perkName);
			// Unknown perks and perks already at their maximum level get no experience.
			if (perk == null || perk.getLevel() >= perk.getMaxLevel())
			{
				return;
			}

			// Example: cap 100 and current experience 40 give 60; if current experience already
			// equals or exceeds the cap, the max gives 1 instead of zero or a negative amount.
			int neededXp = Math.max(1, perk.getCurrentExperienceCap() - perk.currentExperience());
			exPlayer.addPerkExperience(msg.perkName, neededXp);
		});
	}

	@Override
	public Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}
}
