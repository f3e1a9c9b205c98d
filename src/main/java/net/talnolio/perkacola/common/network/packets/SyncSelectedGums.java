/*
 * Tells the client which gum slot is selected, sent as one int. decode fills a fresh message
 * through setSelectedGumSlot. The client handler writes the slot to the local ExtendedPlayer on
 * the main thread and ignores negative values.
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

public class SyncSelectedGums implements CustomPacketPayload
{
    /**
     * Channel id perkacola:sync_selected_gums, which routes received payloads to this class.
     */
    public static final Type<SyncSelectedGums> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("perkacola", "sync_selected_gums"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncSelectedGums> STREAM_CODEC = StreamCodec.of((buf, msg) -> encode(msg, buf), buf -> decode(buf));

    public int selectedGumSlot;

    public SyncSelectedGums(int selectedGumSlotIn) {
        this.selectedGumSlot = selectedGumSlotIn;
    }

    public SyncSelectedGums() {
        // Default slot 0, which decode overwrites straight after construction.
        this.selectedGumSlot = 0;
    }

    public void setSelectedGumSlot(int num) {
        this.selectedGumSlot = num;
    }

    /**
     * The int is the whole payload, so encode and decode stay paired by writing and reading
     * exactly one int.
     */
    public static void encode(SyncSelectedGums msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.selectedGumSlot);
    }

    public static SyncSelectedGums decode(FriendlyByteBuf buf) {
        SyncSelectedGums msg = new SyncSelectedGums();

        msg.setSelectedGumSlot(buf.readInt());

        return msg;
    }

    public static void handle(final SyncSelectedGums msg, final IPayloadContext ctx) {
        // Forwards directly to handleClient, which @OnlyIn limits to the client distribution.
        handleClient(msg, ctx);
    }

    /**
     * Handle the client side functionality for the packet
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(final SyncSelectedGums msg, final IPayloadContext ctx) {
        // Run on the main client thread, where the local player is read and updated.
        ctx.enqueueWork(() -> {
            Player clientPlayer = Minecraft.getInstance().player;
            ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(clientPlayer);
            if (exPlayer == null)
                return;

            // A negative slot is ignored and the previous selection stays; any slot of zero or
            // more is passed on to setSelectedGumSlot.
            if (msg.selectedGumSlot < 0)
                return;

            exPlayer.setSelectedGumSlot(msg.selectedGumSlot);
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
