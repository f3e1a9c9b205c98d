/*
 * A block that carries a BarrierStructureBlockEntityBase. That entity's tick later turns the space
 * beneath the block into barriers and then removes the block.
 */
package net.talnolio.perkacola.common.block.structure;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class BarrierStructureBlock extends BaseEntityBlock {

    public BarrierStructureBlock() {
        // Same strength as the barrier block it turns into.
        super(Properties.of()
                .strength(8.0f));
    }

    /**
     * A mandatory bit of code.
     */

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // MapCodec.unit always decodes to this same block instance, which holds no configurable
        // fields.
        return MapCodec.unit(this);
    }

    /**
     * Tile Entity.
     */

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed block gets its own entity, and that entity's countdown does all the work.
        return new BarrierStructureBlockEntityBase(pos, state);
    }

    /**
     * Hands out the shared ticker for tickable block entities.
     */

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level levelIn, @NotNull BlockState stateIn, @NotNull BlockEntityType<T> typeIn) {
        // The ticker returned depends only on the level, not on the state or the entity type.
        return ITickableBlockEntity.getTickerHelper(levelIn);
    }
}
