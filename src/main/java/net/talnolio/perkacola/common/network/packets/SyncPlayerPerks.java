/*
 * Sends a player's whole perk set to the client, which rebuilds its local perk map from it. Each
 * perk travels as an NBT compound made by PerkManager.serializePerk, with a count in front. decode
 * turns each compound back into a perk through PerkManager.createPerkInstance. The client handler
 * clears the ExtendedPlayer's perk map and re-adds every decoded perk on the main thread. Unlike
 * the gum sync, perks are sent as whole tags rather than bare names.
 */
package net.talnolio.perkacola.common.network.packets;

import java.util.ArrayList;
import java.util.List;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class SyncPlayerPerks implements CustomPacketPayload
{
    /**
     * Channel id perkacola:sync_player_perks, matched on receipt to this codec.
     */
    public static final Type<SyncPlayerPerks> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("perkacola", "sync_player_perks"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPlayerPerks> STREAM_CODEC = StreamCodec.of((buf, msg) -> encode(msg, buf), buf -> decode(buf));

    public List<IPerk> perkList;
    /**
     * Number of tags decode reads; it is set once from the list size in the list constructor.
     */
    public int perkNum;

    //builds the packet from the player's perk list
    public SyncPlayerPerks(List<IPerk> perkListIn) {
        this.perkList = perkListIn;
        this.perkNum = perkListIn.size();
    }

    public SyncPlayerPerks() {
        this.perkList = new ArrayList<>();
    }

    /**
     * Null perks are dropped, so after decoding the list can be shorter than perkNum.
     */
    public void addPerk(IPerk perk) {
        if (perk != null) {
            this.perkList.add(perk);
        }
    }

    public void setPerkNum(int num) {
        perkNum = num;
    }

    /**
     * Writes the stored count and then one tag per list entry; decode reads exactly perkNum tags,
     * so the count and the list size need to agree.
     */
    public static void encode(SyncPlayerPerks msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.perkNum);
        for (IPerk perk : msg.perkList) {
            buf.writeNbt(PerkManager.serializePerk(perk));
        }
    }

    public static SyncPlayerPerks decode(FriendlyByteBuf buf) {
        SyncPlayerPerks msg = new SyncPlayerPerks();
        msg.setPerkNum(buf.readInt());

        // The loop runs perkNum times no matter how many perks result; for example, a count of 3
        // where one tag reads as null gives a list of two perks, with perkNum still 3.
        for (int i = 0; i < msg.perkNum; i++) {
            CompoundTag perkTag = buf.readNbt();
            if(perkTag != null) {
                msg.addPerk(PerkManager.createPerkInstance(perkTag));
            }
        }
        return msg;
    }
    
    public static void handle(final SyncPlayerPerks msg, final IPayloadContext ctx) {
        handleClient(msg, ctx);
    }

    /**
     * Handle the client side functionality for the packet
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(final SyncPlayerPerks msg, final IPayloadContext ctx) {
        // Deferred to the main client thread before the perk map is touched.
        ctx.enqueueWork(() -> {
            Player clientPlayer = Minecraft.getInstance().player;
            ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(clientPlayer);
            // A negative count returns before the map is cleared, leaving the existing perks in
            // place.
            if (exPlayer == null || msg.perkNum < 0)
                return;

            // Clearing first makes this a full replacement of the client's perks.
            exPlayer.perkMap.clear();

            for (IPerk perk : msg.perkList) {
                exPlayer.addPerkToPlayer(perk, false);
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
