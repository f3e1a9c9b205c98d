/*
 * Runs the timers of a gum machine in its lower-half block entity. setActive starts a countdown of
 * maxActiveTime ticks. When a server tick brings it to zero, a random gum is chosen, the dispensed
 * sound plays, and a dispensed countdown of maxDispensedTime starts. When that countdown ends, the
 * expired sound plays and the gum and linked player are cleared. Most setters call update to mark
 * the entity changed and push it to clients. The client copy is filled from getUpdateTag, which
 * reuses saveAdditional, so both sides share one format.
 */
package net.talnolio.perkacola.common.block.gobblegunmachine;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.talnolio.perkacola.common.gobblegum.GobbleGumManager;
import net.talnolio.perkacola.common.gobblegum.IGobbleGum;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class GobbleGumBlockEntityBase extends BlockEntity implements ITickableBlockEntity{

    /**
     * Greater than zero while the machine is working; it counts down once per server tick.
     */
    int activeTime = 0;//In ticks
    int maxActiveTime = PerkUtil.getTimeSec(7);//In ticks
    int dispensedTime = 0;//In ticks
    int maxDispensedTime = PerkUtil.getTimeSec(30);//In ticks
    /**
     * Null when no gum is held; it is saved as an empty string and read back as null.
     */
    private IGobbleGum dispensedGum = null;
    /**
     * An empty string means no player is linked. Unlike the other setters, setLinkedPlayerUUID
     * does not call update, so it neither marks the entity changed nor sends a block update by
     * itself.
     */
    private String linkedPlayerUUID = "";

    public GobbleGumBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.GOBBLEGUM_BLOCK_ENTITY.get(), posIn, stateIn);
    }

    public boolean isActive(){
        return activeTime > 0;
    }
    public void setActive(){
        this.activeTime = this.maxActiveTime;
        this.update();
    }

    public boolean isGumDispensed(){
        return dispensedTime > 0;
    }
    public void setDispensed(){
        this.dispensedTime = maxDispensedTime;
        this.update();
    }

    public void resetDispensedTime(){
        this.dispensedTime = 0;
        this.update();
    }

    public void clearDispensedGum(){
        this.dispensedGum = null;
        this.linkedPlayerUUID = "";
        this.update();
    }

    public IGobbleGum getDispensedGum(){
        return this.dispensedGum;
    }

    public void setDispensedGum(IGobbleGum gumIn){
        this.dispensedGum = gumIn;
        this.update();
    }

    public String getLinkedPlayerUUID() {
        return this.linkedPlayerUUID;
    }

    public void setLinkedPlayerUUID(String UUIDIn) {
        this.linkedPlayerUUID = UUIDIn;
    }

    @Override
    public void tick() {
        // Only the lower half runs the timers and animation.
        if(this.getBlockState().getValue(GobbleGumMachine.HALF)== DoubleBlockHalf.LOWER){
            if(!this.level.isClientSide){
                // The cast requires the block at this position to be a GobbleGumMachine.
                GobbleGumMachine block = (GobbleGumMachine) this.level.getBlockState(this.worldPosition).getBlock();

                if(this.isActive()){
                    this.activeTime--;

                    // When activeTime goes from 1 to 0, the gum is chosen and setDispensed sets
                    // dispensedTime to its maximum. The check below then takes one tick off it in
                    // the same tick.
                    if(this.activeTime<=0){
                        this.dispensedGum = GobbleGumManager.getRandomGobbleGum();
                        block.playDispensedSound(level,this.worldPosition);
                        this.setDispensed();
                    }
                }
                if(this.isGumDispensed()){
                    this.dispensedTime--;
                    if(this.dispensedTime<=0){
                        block.playExpiredSound(level,this.worldPosition);
                        // Clears the gum and the linked UUID together; dispensedTime is already 0
                        // here.
                        this.clearDispensedGum();
                    }
                }
            }
            // The client side only drives the block's animation, and only while the block is still
            // a GobbleGumMachine.
            if(this.level.isClientSide() && this.getBlockState().getBlock() instanceof GobbleGumMachine lowerblock){
                lowerblock.animateTick(this.getBlockState(),this.getLevel(),this.getBlockPos());
            }
        }
    }

    private void update() {
        this.setChanged();
        if (this.level != null) {
            // Flag 3 both notifies neighbours and sends the change to clients, which then request
            // the update packet.
            this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.loadAdditional(tagIn, registries);

        // An empty name maps back to null, mirroring how saveAdditional writes a missing gum.
        String gobbleGumName = tagIn.getString("DispensedGum");
        if (!gobbleGumName.isEmpty()){
            this.dispensedGum = GobbleGumManager.retrieveGum(gobbleGumName);
        }else {
            this.dispensedGum = null;
        }
        this.activeTime = tagIn.getInt("ActiveTime");
        this.dispensedTime = tagIn.getInt("DispensedTime");

        this.linkedPlayerUUID = tagIn.getString("PlayerUUID");
    }

    @Override
    protected void saveAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.saveAdditional(tagIn, registries);

        if (this.dispensedGum == null){
            tagIn.putString("DispensedGum", "");
        }else{
            tagIn.putString("DispensedGum", this.dispensedGum.getName());
        }

        tagIn.putInt("ActiveTime",this.activeTime);
        tagIn.putInt("DispensedTime",this.dispensedTime);
        tagIn.putString("PlayerUUID",this.linkedPlayerUUID);
    }

    /**
     * The client gets the full saved state, including the gum name, both timers and the player
     * UUID.
     */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();

        this.saveAdditional(tag,registries);

        return tag;
    }

    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from this entity's update tag, so the client receives the same
        // fields as the save data.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
