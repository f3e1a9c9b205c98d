/*
 * Block entity behind a Widow's Wine web. It remembers the spinning player's UUID for isSpunBy and
 * counts a timer down on the server, removing its own block when the count runs out. setTimer and
 * setPlayerUUID mark it changed so that both values are saved.
 */
package net.talnolio.perkacola.common.block.widowswineweb;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WidowsWebBlockEntityBase extends BlockEntity implements ITickableBlockEntity {

    /** Ticks left before the web goes away; 0 means the web stays */
    private int timer = 0;
    /** UUID of the player whose Widow's Wine spun the web */
    private String playerUUID = "";

    public WidowsWebBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.WIDOWS_WEB_BLOCK_ENTITY.get(), posIn, stateIn);
    }

    public void setTimer(int timerIn) {
        this.timer = timerIn;
        this.setChanged();
    }

    public void setPlayerUUID(Player playerIn) {
        this.playerUUID = playerIn.getStringUUID();
        this.setChanged();
    }

    /**
     * Checks if an entity is the player who spun this web.
     */
    public boolean isSpunBy(Entity entityIn) {
        return entityIn.getStringUUID().equals(this.playerUUID);
    }

    @Override
    public void tick() {
        if (this.level == null || this.level.isClientSide()) {
            return;
        }

        if (this.timer > 0) {
            this.timer--;

            // For example, setTimer(3) removes the block on the third server tick after it, as the
            // timer goes 3, 2, 1, 0; a timer of 0 never counts down.
            if (this.timer <= 0) {
                // The false is the isMoving flag, and removeBlock drops nothing.
                this.level.removeBlock(this.worldPosition, false);
            }
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.loadAdditional(tagIn, registries);
        // These capitalised keys must match saveAdditional; a missing Timer reads as 0, so the web
        // stays.
        this.timer = tagIn.getInt("Timer");
        this.playerUUID = tagIn.getString("PlayerUUID");
    }

    @Override
    protected void saveAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.saveAdditional(tagIn, registries);
        tagIn.putInt("Timer", this.timer);
        tagIn.putString("PlayerUUID", this.playerUUID);
    }
}
