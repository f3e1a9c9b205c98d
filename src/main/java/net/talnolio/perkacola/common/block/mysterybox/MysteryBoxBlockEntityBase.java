/*
 * Runs a two-part mystery box through timed phases on the server: a spin countdown, then either a
 * teddy-bear phase or a dispensed-weapon phase that times out. Only the left half's block entity
 * runs this logic. The roll list must be filled with setWeapList or setLegendaryWeapList before
 * the spin ends, because tick draws the dispensed combo from it. Most setters call update, which
 * marks the entity dirty and pushes a block update; clients then receive the full saved state
 * through getUpdateTag. On the client, the open animation follows the OPEN block-state property.
 */
package net.talnolio.perkacola.common.block.mysterybox;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.talnolio.perkacola.common.core.registry.ModItems;
import net.talnolio.perkacola.common.mysterybox.MysteryBoxItemCombo;
import net.talnolio.perkacola.common.mysterybox.MysteryBoxManager;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

public class MysteryBoxBlockEntityBase extends BlockEntity implements ITickableBlockEntity {

    /**
     * Phase countdowns in ticks. A phase starts by setting its counter to the matching max value,
     * which PerkUtil.getTimeSec derives from the second counts shown. The counter then drops by
     * one each server tick, and the phase is in effect while it stays above zero.
     */
    int activeTime = 0;
    int maxActiveTime = PerkUtil.getTimeSec(5);
    int dispensedTime = 0;
    int maxDispensedTime = PerkUtil.getTimeSec(30);
    int bearTime = 0;
    int maxBearTime = PerkUtil.getTimeSec(8);

    /**
     * Passed to MysteryBoxManager when a roll list is built, and reset to zero by setTeddyBear.
     */
    int numSpin = 0; // Number of spins since the last teddy bear

    int tickCount;

    /**
     * The combo picked when a spin ends, or null while none is picked; it is cleared together with
     * weapList and the linked player.
     */
    private MysteryBoxItemCombo dispensedWeapon = null;
    private List<MysteryBoxItemCombo> weapList = new ArrayList<>();

    // Set to players UUID
    private String linkedPlayerUUID = "";

    /**
     * Persisted and synced flags: tick sets shouldOpen on the first spinning tick, and closeLid
     * sets shouldClose while clearing shouldOpen.
     */
    private boolean shouldOpen = false;
    private boolean shouldClose = false;

    private final AnimationState openAnimation = new AnimationState();
    private final AnimationState closeAnimation = new AnimationState();

    public MysteryBoxBlockEntityBase(BlockPos posIn, BlockState stateIn)
    {
        super(ModBlockEntities.MYSTERYBOX_BLOCK_ENTITY.get(), posIn, stateIn);
    }

    public void setShouldOpen() { shouldOpen = true; update(); }
    public void setShouldClose() { shouldClose = true; update(); }
    public void incrementSpinNum() { numSpin++; }

    // Weapon Active
    public boolean isActive() { return activeTime > 0; }
    public int getActiveTime() { return activeTime; }
    /**
     * Starts or restarts a spin by resetting the countdown to its full length.
     */
    public void setActive() { activeTime = maxActiveTime; update(); }

    // Weapon Dispensed
    public boolean isWeapDispensed() { return dispensedTime > 0; }
    public int getDispensedTime() { return dispensedTime; }
    public void setDispensed() { dispensedTime = maxDispensedTime; update(); }
    public void resetDispensedTime() { dispensedTime = 0; update(); }
    /**
     * Returns the box to idle data: no combo, an empty roll list and an empty linked id. Timers
     * and numSpin are left as they are.
     */
    public void clearDispensedWeapon() { dispensedWeapon = null; weapList = new ArrayList<>(); linkedPlayerUUID = ""; update(); }

    // Dispensed Weapon
    public MysteryBoxItemCombo getDispensedWeapon() { return dispensedWeapon; }
    public void setDispensedWeapon(MysteryBoxItemCombo stackIn) { dispensedWeapon = stackIn; update(); }

    // Weapon List
    public List<MysteryBoxItemCombo> getWeapList() { return weapList; }
    /**
     * Draws from whatever weapList currently holds, so the list must be populated before this
     * runs.
     */
    public void setDispensedWeap() { dispensedWeapon = MysteryBoxManager.getRandomWeaponFromList(weapList); update(); }
    public void setWeapList() { weapList = MysteryBoxManager.populateRollList(numSpin); update(); }
    public void setLegendaryWeapList() { weapList = MysteryBoxManager.populateLegendaryRollList(numSpin); update(); }

    // Teddy Bear
    public boolean isTeddyBear() { return bearTime > 0; }
    public int getBearTime() { return bearTime; }
    /**
     * Starts the bear countdown and zeroes numSpin, so the next roll list is built as if no spins
     * had happened.
     */
    public void setTeddyBear() { bearTime = maxBearTime; numSpin = 0; update(); }

    // Player ID
    public String getLinkedPlayerUUID() { return linkedPlayerUUID; }
    /**
     * This setter does not call update, so the new id is neither marked dirty nor synced until a
     * later setter calls update.
     */
    public void setLinkedPlayerUUID(String UUIDIn) { linkedPlayerUUID = UUIDIn; }

    // Block tick function for weapon control
    @Override
    public void tick() {
        // Handle weapon time in activeBox, as well as timeout on dispensed weapon
        if (this.getBlockState().getValue(MysteryBoxBlock.PART) == ChestType.LEFT)
        {
            // Timers only advance on the server; the client only reads the synced block state for
            // animation.
            if (!level.isClientSide)
            {
                // The block at this position is cast to MysteryBoxBlock so its sound helpers can
                // be called.
                MysteryBoxBlock block = (MysteryBoxBlock)level.getBlockState(worldPosition).getBlock();
                // Weapon is actively spinning
                if (this.isActive())
                {
                    // The guard makes setShouldOpen, and its block update, fire only on the first
                    // tick of a spin rather than every tick.
                    if (!this.shouldOpen) {
                        this.setShouldOpen();
                    }

                    // The draw happens on the same tick the counter reaches zero; for example,
                    // activeTime 1 drops to 0 here and the combo is picked immediately.
                    activeTime--;
                    // Weapon has been lengthy spun, and picked our final weapon
                    if (activeTime <= 0)
                    {
                        // Weapon is dispense, choose random weapon
                        this.setDispensedWeap();

                        // A teddy-bear draw returns early, so setDispensed is never called and the
                        // bear and dispensed phases never overlap. The drawn combo stays stored
                        // until the bear timer runs out.
                        if (dispensedWeapon.getPrimaryItem().getItem() == ModItems.TEDDY_BEAR.get())
                        {
                            block.playTeddySound(level, worldPosition);
                            this.setTeddyBear();
                            return;
                        }

                        // Move onto dispensed stage
                        this.setDispensed();
                    }
                }

                // Weapon is timing out
                if (this.isWeapDispensed())
                {
                    // When a spin ends on this tick, setDispensed has just set the counter to its
                    // maximum, so its first decrement happens on that same tick.
                    dispensedTime--;
                    if (dispensedTime <= 0)
                    {
                        //close up the box, set playerid to blank
                        closeLid();
                        clearDispensedWeapon();
                    }
                }

                // Teddy bear is out
                if (this.isTeddyBear())
                {
                    // The bear countdown starts on the following tick, because the tick that set
                    // it returned early.
                    bearTime--;
                    if (bearTime <= 0)
                    {
                        this.clearDispensedWeapon();
                        // Ends the bear phase by clearing the combo, setting BEAR on the block,
                        // then setting OPEN to false so clients close the lid.
                        level.setBlockAndUpdate(this.getBlockPos(), this.getBlockState().setValue(MysteryBoxBlock.BEAR, true));
                        level.setBlockAndUpdate(this.getBlockPos(), this.getBlockState().setValue(MysteryBoxBlock.OPEN, false));
                        block.playDisappearSound(level, worldPosition);
                    }
                }
            }

            // Client Side Animations
            if (level.isClientSide)
            {
                // run animation base off of open/close state
                this.getOpenAnimation().animateWhen(this.getBlockState().getValue(MysteryBoxBlock.OPEN), 0);
            }
        }
    }

    /**
     * Clears both lid flags and syncs, without touching the block's OPEN property.
     */
    private void CloseLid()
    {
        shouldOpen = false;
        shouldClose = false;
        update();
    }

    /**
     * Writing OPEN=false to the block state is what closes the lid on clients, since their
     * animation reads that property. Level is checked because it can be null before the entity is
     * placed in a world.
     */
    private void closeLid()
    {
        this.shouldClose = true;
        this.shouldOpen = false;

        if ( this.level != null)
        {
            this.level.setBlockAndUpdate(this.getBlockPos(), this.getBlockState().setValue(MysteryBoxBlock.OPEN, false));
        }

        update();
    }

    public AnimationState getOpenAnimation() { return this.openAnimation; }
    public AnimationState getCloseAnimation() { return this.closeAnimation; }

    /**
     * setChanged marks the entity for saving. Flag 3 on sendBlockUpdated notifies neighbours and
     * sends the update to clients, which receive getUpdatePacket's data.
     */
    private void update(){
        setChanged();
        if(level != null){
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    /**
     * Both the list and the combo are reset first so missing keys leave empty state rather than
     * stale values. Missing int, boolean and string keys read as 0, false and an empty string.
     */
    @Override
    protected void loadAdditional(final CompoundTag tagIn, HolderLookup.Provider registries) {
        super.loadAdditional(tagIn, registries);
        weapList = new ArrayList<>();
        dispensedWeapon = null;
        final ListTag tagList = tagIn.getList("ItemList", Tag.TAG_COMPOUND);

        for (int i = 0; i < tagList.size(); i++) {
            CompoundTag itemTags = tagList.getCompound(i);
            MysteryBoxItemCombo combo = new MysteryBoxItemCombo(ItemStack.EMPTY, ItemStack.EMPTY);
            combo.loadNBT(registries, itemTags);

            // Combos whose primary item did not load are skipped, so entries that decode to
            // nothing are dropped.
            if (combo.getPrimaryItem() != null && combo.getPrimaryItem() != ItemStack.EMPTY)
            {
                weapList.add(combo);
            }
        }

        // A missing key yields an empty compound, so the combo decodes empty and dispensedWeapon
        // stays null.
        CompoundTag dispensedTag = tagIn.getCompound("DispensedCombo");
        MysteryBoxItemCombo combo = new MysteryBoxItemCombo(ItemStack.EMPTY, ItemStack.EMPTY);
        combo.loadNBT(registries, dispensedTag);
        if (combo.getPrimaryItem() != null && combo.getPrimaryItem() != ItemStack.EMPTY)
        {
            dispensedWeapon = combo;
        }

        numSpin = tagIn.getInt("NumSpin");
        activeTime = tagIn.getInt("ActiveTime");
        dispensedTime = tagIn.getInt("DispensedTime");
        bearTime = tagIn.getInt("BearTime");

        shouldOpen = tagIn.getBoolean("ShouldOpen");
        shouldClose = tagIn.getBoolean("ShouldClose");

        linkedPlayerUUID = tagIn.getString("PlayerUUID");
    }

    @Override
    protected void saveAdditional(final CompoundTag tagIn, HolderLookup.Provider registries) {
        super.saveAdditional(tagIn, registries);
        final ListTag nbtTagList = new ListTag();

        for (int i = 0; i < weapList.size(); i++) {
            CompoundTag comboTag = new CompoundTag();
            weapList.get(i).saveNBT(registries, comboTag);
            nbtTagList.add(comboTag);
        }
        tagIn.put("ItemList", nbtTagList);

        // The key is omitted when there is no combo; loadAdditional then turns its absence back
        // into null.
        if (dispensedWeapon != null)
        {
            CompoundTag dispensedTag = new CompoundTag();
            dispensedWeapon.saveNBT(registries, dispensedTag);
            tagIn.put("DispensedCombo", dispensedTag);
        }

        tagIn.putInt("NumSpin", numSpin);
        tagIn.putInt("ActiveTime", activeTime);
        tagIn.putInt("DispensedTime", dispensedTime);
        tagIn.putInt("BearTime", bearTime);

        tagIn.putBoolean("ShouldOpen", shouldOpen);
        tagIn.putBoolean("ShouldClose", shouldClose);

        tagIn.putString("PlayerUUID", linkedPlayerUUID);
    }

    /**
     * Sends the whole saved state, timers and roll list included, so client-side getters see the
     * server's values.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries){
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket(){
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Performs the same dirty-mark and client update as update.
     */
    private void sendUpdate(){
        setChanged();

        if(this.level != null){
            this.level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }
}
