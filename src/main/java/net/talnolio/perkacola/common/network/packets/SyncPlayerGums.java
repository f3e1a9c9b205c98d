/*
 * Carries a player's gum list to the client, which replaces its local set of active gums with it.
 * Gums travel by name: encode writes a count and then each gum's name, and decode reads the count
 * and looks each name up again through GobbleGumManager. The client handler then clears the
 * ExtendedPlayer's active gums and refills them on the main thread. The count and the list are
 * separate fields, so the number written is whatever gumNum holds when encode runs.
 */
package net.talnolio.perkacola.common.network.packets;

import java.util.ArrayList;
import java.util.List;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.gobblegum.GobbleGumManager;
import net.talnolio.perkacola.common.gobblegum.IGobbleGum;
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

public class SyncPlayerGums implements CustomPacketPayload
{
    /**
     * Channel id perkacola:sync_player_gums, which routes received payloads of this kind to this
     * codec and handler.
     */
    public static final Type<SyncPlayerGums> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("perkacola", "sync_player_gums"));
    /**
     * Adapts the static encode and decode to the codec the network layer expects; the lambda swaps
     * the arguments because encode takes the message first.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPlayerGums> STREAM_CODEC = StreamCodec.of((buf, msg) -> encode(msg, buf), buf -> decode(buf));

    public List<IGobbleGum> gumList;
    /**
     * Count that decode expects to follow; the list constructor takes it from the list size once,
     * so later changes to the list do not update it.
     */
    public int gumNum;

    public SyncPlayerGums(List<IGobbleGum> gumListIn) {
        this.gumList = gumListIn;
        this.gumNum = this.gumList.size();
    }

    /**
     * Used by decode, which fills the list name by name; gumNum stays 0 until setGumNum is called.
     */
    public SyncPlayerGums() {
        this.gumList = new ArrayList<>();
    }

    public void addGumsToList(String name) {
        this.gumList.add(GobbleGumManager.retrieveGum(name));
    }

    public void setGumNum(int num) {
        this.gumNum = num;
    }

    /**
     * Wire layout is an int count followed by one UTF string per gum; with a null list nothing is
     * written at all.
     */
    public static void encode(SyncPlayerGums msg, FriendlyByteBuf buf) {
        if (msg.gumList != null) {
            buf.writeInt(msg.gumNum);
            if (msg.gumList.size() > 0) {
                for (int i = 0; i < msg.gumList.size(); i++) {
                    buf.writeUtf(msg.gumList.get(i).getName());
                }
            }
        }
    }

    /**
     * For example, a count of 2 followed by two names gives a list of two looked-up gums, while a
     * count of 0 or less leaves the list empty.
     */
    public static SyncPlayerGums decode(FriendlyByteBuf buf) {
        SyncPlayerGums msg = new SyncPlayerGums();

        msg.setGumNum(buf.readInt());

        if (msg.gumNum > 0) {
            for (int i = 0; i < msg.gumNum; i++) {
                msg.addGumsToList(buf.readUtf());
            }
        }

        return msg;
    }

    public static void handle(final SyncPlayerGums msg, final IPayloadContext ctx) {
        // Forwards straight to handleClient, whose @OnlyIn marker limits it to the client
        // distribution.
        handleClient(msg, ctx);
    }

    /**
     * Handle the client side functionality for the packet
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(final SyncPlayerGums msg, final IPayloadContext ctx) {
        // Deferred to the main client thread so the player data is not touched from the network
        // thread.
        ctx.enqueueWork(() -> {
            Player clientPlayer = Minecraft.getInstance().player;
            ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(clientPlayer);
            if (exPlayer == null)
                return;

            // A negative count leaves the current gums untouched instead of clearing them.
            if (msg.gumNum < 0)
                return;

            // Clearing before adding makes the packet a full replacement, so gums the sender no
            // longer lists are dropped.
            exPlayer.activeGums.clear();

            for (IGobbleGum gum : msg.gumList) {
                exPlayer.addGumToPlayer(gum);
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
