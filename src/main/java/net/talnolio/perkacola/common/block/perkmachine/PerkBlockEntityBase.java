package net.talnolio.perkacola.common.block.perkmachine;

import java.util.Random;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Block entity used by both halves of a machine. It holds the assigned perk and makes the periodic
 * roll for the jingle.
 */
public class PerkBlockEntityBase extends BlockEntity implements ITickableBlockEntity {

    /** The perk associated with this machine (set at / after construction)*/
    private IPerk assignedPerk;

    public PerkBlockEntityBase(BlockEntityType<?> typeIn, BlockPos posIn, BlockState stateIn) {
        super(typeIn, posIn, stateIn);
    }

    /**
     * Initialise the perk machine with the properties of another.
     * @param tileEntity PerkTileEntity Base to use as reference for initialisation.
     */
    public void initialiseFromBase(PerkBlockEntityBase tileEntity) {
        // The lower half passes its perk reference here, so both halves report the same perk.
        // setChanged marks the chunk for saving.
        this.setAssignedPerk(tileEntity.getAssignedPerk());
        this.setChanged();
    }

    /**
     * Get the perk associated with this machine.
     *
     * @return IPerk which is assigned to this Perk Machine.
     */
    public IPerk getAssignedPerk() {
        return this.assignedPerk;
    }

    /**
     * Set the Perk associated with this machine.
     *
     * @param newPerk IPerk to be assigned to this Perk Machine.
     */
    public void setAssignedPerk(IPerk newPerk) {
        this.assignedPerk = newPerk;
    }

    /**
     * currentTime counts ticks up to jingleCooldown. The jingle roll happens only on the tick the
     * count reaches the cooldown, and that tick also resets the count to 0.
     */
    boolean jingle = false;
    int clipLength = 0;
    int jingleCooldown = PerkUtil.getTimeMin(5);
    int currentTime = 0;

    @Override
    public void tick() {
        if (this.currentTime >= jingleCooldown) {
            this.jingle = false;
            this.currentTime = 0;

            // Check if the Block at the specified block position is an instance of PerkMachine.
            if (level.getBlockState(this.getBlockPos()).getBlock() instanceof PerkMachine) {
                // Gets the closest player within 3 blocks.
                Player player = level.getNearestPlayer(
                        this.worldPosition.getX() + 0.5F,
                        this.worldPosition.getY() + 0.5F,
                        this.worldPosition.getZ() + 0.5F,
                        3.0D,
                        false
                );
                PerkMachine block = (PerkMachine) this.level.getBlockState(this.worldPosition).getBlock();

                // Check if the Perk Machine is a single or double block instance.
                if (block.isDoubleBlock(this.getBlockState())) {
                    DoubleBlockHalf half = this.getBlockState().getValue(PerkMachine.HALF);

                    // Only the lower half rolls, because the upper half has its own block entity
                    // and ticks as well. A null sound or a disabled config skips the roll.
                    if (player != null
                            && half == DoubleBlockHalf.LOWER
                            && block.getSound() != null
                            && PerkAColaConfig.getBoolean(PerkAColaConfig.COMMON.enable_perk_machines_jingle, true)) {
                        Random r = new Random();
                        // num falls between 1 and getTimeMin(10) inclusive and must exceed
                        // getTimeMin(5). For example, with bounds 10 and 5, draws 6 to 10 play: 5
                        // of 10 outcomes.
                        int num = r.nextInt(PerkUtil.getTimeMin(10)) + 1;

                        if (num > PerkUtil.getTimeMin(5) && !jingle) {
                            if (clipLength == 0) {
                                block.playJingle(level, worldPosition);
                                jingle = true;
                            }
                        }
                    }
                }
            }
        }
        else {
            this.currentTime++;
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.loadAdditional(tagIn, registries);
        // Read in an NBTTagCompound and restore the Block Entity to that state.
        this.assignedPerk = PerkManager.retrievePerk(tagIn.getString("AssignedPerkName"));
    }

    @Override
    protected void saveAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.saveAdditional(tagIn, registries);
        // A machine without a perk writes no key. useItemOn and setPlacedBy assign a perk from the
        // block's registry name.
        if (this.assignedPerk != null) {
            tagIn.putString("AssignedPerkName", this.assignedPerk.getName());
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Reuses the save format so clients receive AssignedPerkName with the chunk.
        // getUpdatePacket sends this same tag.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Sets the tile entity as changed and sends a block update notification to the world
     */
    private void sendUpdate() {
        this.setChanged();

        if (this.level != null) {
            // Flag 3 notifies neighbours and also sends the change to clients.
            this.level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }
}
