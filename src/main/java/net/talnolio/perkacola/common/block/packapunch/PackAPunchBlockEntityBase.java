/*
 * Runs a single-slot upgrade machine. startProcessing buffers a one-item copy of a stack and links
 * it to a player. tick then counts processing down on the server, using only the lower half's
 * entity. When processing ends, the buffered item is upgraded in place and held for a limited
 * output window. claimOutput hands back a copy and empties the machine, and when the window
 * expires the buffer is emptied instead. Changes go through update, which marks the entity dirty
 * and sends the full saved state to clients.
 */
package net.talnolio.perkacola.common.block.packapunch;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.talnolio.perkacola.common.packapunch.PackAPunchData;
import net.talnolio.perkacola.common.packapunch.TaczPackAPunchSupport;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class PackAPunchBlockEntityBase extends BlockEntity implements ITickableBlockEntity {
    /**
     * Countdowns in ticks; a positive value means that phase is running. With both at zero and an
     * empty buffer, the machine is idle.
     */
    private int processingTime = 0;
    private final int maxProcessingTime = PerkUtil.getTimeSec(5);
    private int outputTime = 0;
    private final int maxOutputTime = PerkUtil.getTimeSec(25);
    private ItemStack bufferedItem = ItemStack.EMPTY;
    private String linkedPlayerUUID = "";

    public PackAPunchBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.PACK_A_PUNCH_BLOCK_ENTITY.get(), posIn, stateIn);
    }

    public boolean isProcessing() { return processingTime > 0; }
    public int getProcessingTime() { return processingTime; }
    public int getMaxProcessingTime() { return maxProcessingTime; }
    public boolean hasOutput() { return outputTime > 0 && !bufferedItem.isEmpty(); }
    public int getOutputTime() { return outputTime; }
    public int getMaxOutputTime() { return maxOutputTime; }
    public ItemStack getBufferedItem() { return bufferedItem; }
    /**
     * Also true when an item is buffered with both timers at zero, so the machine stays busy until
     * its buffer is cleared.
     */
    public boolean isLocked() { return isProcessing() || hasOutput() || !bufferedItem.isEmpty(); }
    public String getLinkedPlayerUUID() { return linkedPlayerUUID; }

    public boolean isLinkedTo(Player playerIn)
    {
        // Compares string UUIDs; the empty id used when idle never equals a player's UUID.
        return playerIn.getStringUUID().equals(linkedPlayerUUID);
    }

    public void startProcessing(Player playerIn, ItemStack stackIn)
    {
        // Only a single-count copy is buffered, and the stack passed in is not shrunk here.
        // Setting outputTime to 0 replaces any earlier output state.
        ItemStack copy = stackIn.copy();
        copy.setCount(1);
        bufferedItem = copy;
        linkedPlayerUUID = playerIn.getStringUUID();
        processingTime = maxProcessingTime;
        outputTime = 0;
        update();
    }

    public ItemStack claimOutput()
    {
        // The copy is taken before clearBuffer empties the slot; on an idle machine the result is
        // an empty stack.
        ItemStack output = bufferedItem.copy();
        clearBuffer();
        return output;
    }

    @Override
    public void tick()
    {
        // Only the lower half of the two-block machine ticks, so the countdown advances once per
        // tick rather than twice.
        if (level == null || this.getBlockState().getValue(PackAPunchMachineBlock.HALF) != DoubleBlockHalf.LOWER)
        {
            return;
        }

        if (level.isClientSide)
        {
            return;
        }

        // Processing and output run in sequence. For example, processingTime 1 drops to 0, the
        // item is upgraded, outputTime is set to its maximum, and the return delays the first
        // output decrement to the next tick.
        if (isProcessing())
        {
            processingTime--;
            if (processingTime <= 0)
            {
                processBufferedItem();
                outputTime = maxOutputTime;
            }
            update();
            return;
        }

        if (hasOutput())
        {
            outputTime--;
            // clearBuffer syncs on its own, so update is only called while the window is still
            // running.
            if (outputTime <= 0)
            {
                clearBuffer();
            }else {
                update();
            }
        }

    }

    /**
     * Mutates bufferedItem in place; guns recognised by TaczPackAPunchSupport also get a magazine
     * install attempt.
     */
    private void processBufferedItem()
    {
        if (bufferedItem.isEmpty())
        {
            return;
        }

        PackAPunchData.applyBaseUpgrade(bufferedItem);

        if (TaczPackAPunchSupport.isTaczGun(bufferedItem))
        {
            TaczPackAPunchSupport.tryInstallPackAPunchMag(bufferedItem);
        }
    }

    private void clearBuffer()
    {
        bufferedItem = ItemStack.EMPTY;
        linkedPlayerUUID = "";
        processingTime = 0;
        outputTime = 0;
        update();
    }

    private void update()
    {
        setChanged();
        if (level != null)
        {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.loadAdditional(tagIn, registries);
        processingTime = tagIn.getInt("ProcessingTime");
        outputTime = tagIn.getInt("OutputTime");
        linkedPlayerUUID = tagIn.getString("PlayerUUID");
        // saveAdditional omits the key for an empty buffer, so its absence loads back as an empty
        // stack.
        bufferedItem = tagIn.contains("BufferedItem") ? ItemStack.parseOptional(registries, tagIn.getCompound("BufferedItem")) : ItemStack.EMPTY;
    }

    @Override
    protected void saveAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.saveAdditional(tagIn, registries);
        tagIn.putInt("ProcessingTime", processingTime);
        tagIn.putInt("OutputTime", outputTime);
        tagIn.putString("PlayerUUID", linkedPlayerUUID);
        if (!bufferedItem.isEmpty()) {
            tagIn.put("BufferedItem", bufferedItem.saveOptional(registries));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
