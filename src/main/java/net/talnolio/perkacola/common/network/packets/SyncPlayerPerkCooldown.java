/*
 * Sends the cooldown state of one cooldown-type perk, looked up by name, to the client. The
 * sending side builds the message from a PerkCooldown, copying its name, remaining cooldown and
 * charges. encode writes these as a string and two ints, and decode reads them back in the same
 * order. The client handler applies both numbers to the matching perk on its ExtendedPlayer from
 * the main thread.
 */
package net.talnolio.perkacola.common.network.packets;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.PerkCooldown;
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

public class SyncPlayerPerkCooldown implements CustomPacketPayload
{
    /**
     * Channel id perkacola:sync_player_perk_cooldown, which pairs this payload with its codec.
     */
    public static final Type<SyncPlayerPerkCooldown> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("perkacola", "sync_player_perk_cooldown"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPlayerPerkCooldown> STREAM_CODEC = StreamCodec.of((buf, msg) -> encode(msg, buf), buf -> decode(buf));

    public String perkName;
    public int currentCooldown;
    public int charges;

    /**
     * Takes a snapshot of the perk at construction; any cooldown that ticks afterwards is not
     * reflected in this message.
     */
    public SyncPlayerPerkCooldown(PerkCooldown perkIn) {
        this.perkName = perkIn.getName();
        this.currentCooldown = perkIn.getCurrentCooldown();
        this.charges = perkIn.getCharges();
    }

    /**
     * Empty on purpose; decode fills every field directly.
     */
    public SyncPlayerPerkCooldown() {
    }

    /**
     * The order here has to match decode exactly, because the fields carry no labels on the wire.
     */
    public static void encode(SyncPlayerPerkCooldown msg, FriendlyByteBuf buf) {
        buf.writeUtf(msg.perkName);
        buf.writeInt(msg.currentCooldown);
        buf.writeInt(msg.charges);
    }

    public static SyncPlayerPerkCooldown decode(FriendlyByteBuf buf) {
        SyncPlayerPerkCooldown msg = new SyncPlayerPerkCooldown();

        msg.perkName = buf.readUtf();
        msg.currentCooldown = buf.readInt();
        msg.charges = buf.readInt();

        return msg;
    }

    public static void handle(final SyncPlayerPerkCooldown msg, final IPayloadContext ctx) {
        handleClient(msg, ctx);
    }

    /**
     * Handle the client side functionality for the packet
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(final SyncPlayerPerkCooldown msg, final IPayloadContext ctx) {
        // Run on the main client thread, where the local player and its perks are read and
        // modified.
        ctx.enqueueWork(() -> {
            Player clientPlayer = Minecraft.getInstance().player;
            ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(clientPlayer);
            if (exPlayer == null)
                return;

            IPerk perk = exPlayer.getPerk(msg.perkName);
            // Only a PerkCooldown is updated; a null result or a different perk type leaves the
            // client unchanged.
            if (perk instanceof PerkCooldown cooldownPerk) {
                cooldownPerk.setCurrentCooldown(msg.currentCooldown);
                cooldownPerk.setCharges(msg.charges);
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
