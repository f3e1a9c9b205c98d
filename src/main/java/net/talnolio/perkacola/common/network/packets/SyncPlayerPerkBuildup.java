/*
 * Sends the progress of one buildup-type perk, identified by name, to the client. The constructor
 * snapshots the name, current buildup and charges from a PerkBuildup. encode and decode move these
 * values as a string followed by two ints, in that fixed order. The client handler finds the perk
 * with that name on the local ExtendedPlayer and overwrites both numbers on the main thread.
 */
package net.talnolio.perkacola.common.network.packets;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.PerkBuildup;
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

public class SyncPlayerPerkBuildup implements CustomPacketPayload
{
    /**
     * Channel id perkacola:sync_player_perk_buildup; a received payload is matched to this class
     * through this id.
     */
    public static final Type<SyncPlayerPerkBuildup> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("perkacola", "sync_player_perk_buildup"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPlayerPerkBuildup> STREAM_CODEC = StreamCodec.of((buf, msg) -> encode(msg, buf), buf -> decode(buf));

    public String perkName;
    public int currentBuildup;
    public int charges;

    /**
     * The values are copied when the message is built, so later changes to the perk are not
     * carried by this instance.
     */
    public SyncPlayerPerkBuildup(PerkBuildup perkIn) {
        this.perkName = perkIn.getName();
        this.currentBuildup = perkIn.getCurrentBuildup();
        this.charges = perkIn.getCharges();
    }

    /**
     * Left empty for decode, which assigns every field itself.
     */
    public SyncPlayerPerkBuildup() {
    }

    /**
     * The field order here has to mirror decode: name, then buildup, then charges.
     */
    public static void encode(SyncPlayerPerkBuildup msg, FriendlyByteBuf buf) {
        buf.writeUtf(msg.perkName);
        buf.writeInt(msg.currentBuildup);
        buf.writeInt(msg.charges);
    }

    public static SyncPlayerPerkBuildup decode(FriendlyByteBuf buf) {
        SyncPlayerPerkBuildup msg = new SyncPlayerPerkBuildup();

        msg.perkName = buf.readUtf();
        msg.currentBuildup = buf.readInt();
        msg.charges = buf.readInt();

        return msg;
    }

    public static void handle(final SyncPlayerPerkBuildup msg, final IPayloadContext ctx) {
        handleClient(msg, ctx);
    }

    /**
     * Handle the client side functionality for the packet
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(final SyncPlayerPerkBuildup msg, final IPayloadContext ctx) {
        // Queued onto the main client thread before the player's perks are read or changed.
        ctx.enqueueWork(() -> {
            Player clientPlayer = Minecraft.getInstance().player;
            ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(clientPlayer);
            if (exPlayer == null)
                return;

            IPerk perk = exPlayer.getPerk(msg.perkName);
            // The pattern match skips the update when getPerk returns null or a perk that is not a
            // PerkBuildup, so a mismatched name changes nothing.
            if (perk instanceof PerkBuildup buildupPerk) {
                buildupPerk.setCurrentBuildup(msg.currentBuildup);
                buildupPerk.setCharges(msg.charges);
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
