/*
 * Pushes to the client the number of perks a player may hold, as a single int. decode builds an
 * empty message and sets the limit from the buffer. The client handler then stores the limit on
 * the local ExtendedPlayer from the main thread, unless the value is negative.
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

public class SyncPlayerPerkLimit implements CustomPacketPayload
{
    /**
     * Channel id perkacola:sync_player_perk_limit, used to route this payload to its handler.
     */
    public static final Type<SyncPlayerPerkLimit> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("perkacola", "sync_player_perk_limit"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPlayerPerkLimit> STREAM_CODEC = StreamCodec.of((buf, msg) -> encode(msg, buf), buf -> decode(buf));

    public int perkLimit;

    public SyncPlayerPerkLimit(int perkLimitIn) {
        this.perkLimit = perkLimitIn;
    }

    public SyncPlayerPerkLimit() {
        // Placeholder value that decode replaces immediately through setPerkLimit.
        this.perkLimit = 0;
    }

    public void setPerkLimit(int num) {
        this.perkLimit = num;
    }

    /**
     * The payload is exactly one int, so decode reads exactly one int back.
     */
    public static void encode(SyncPlayerPerkLimit msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.perkLimit);
    }

    public static SyncPlayerPerkLimit decode(FriendlyByteBuf buf) {
        SyncPlayerPerkLimit msg = new SyncPlayerPerkLimit();

        msg.setPerkLimit(buf.readInt());

        return msg;
    }

    public static void handle(final SyncPlayerPerkLimit msg, final IPayloadContext ctx) {
        // Forwards to handleClient, which the @OnlyIn marker restricts to the client distribution.
        handleClient(msg, ctx);
    }

    /**
     * Handle the client side functionality for the packet
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(final SyncPlayerPerkLimit msg, final IPayloadContext ctx) {
        // Queued onto the main client thread so the lookup and the write happen there rather than
        // on the network thread.
        ctx.enqueueWork(() -> {
            Player clientPlayer = Minecraft.getInstance().player;
            ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(clientPlayer);
            if (exPlayer == null)
                return;

            // A negative limit is dropped and the previous limit stays; zero is still applied.
            if (msg.perkLimit < 0)
                return;

            exPlayer.setPerkLimit(msg.perkLimit);
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
