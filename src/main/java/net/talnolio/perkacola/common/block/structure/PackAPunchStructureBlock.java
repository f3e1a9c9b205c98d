/*
 * Defines a block with strength 8 that carries a PackAPunchStructureBlockEntityBase, whose
 * countdown builds a two-block PACK_A_PUNCH machine below it and then removes this block. Ticking
 * is requested from ITickableBlockEntity.getTickerHelper for the level.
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

public class PackAPunchStructureBlock extends BaseEntityBlock {

    public PackAPunchStructureBlock() {
        super(Properties.of().strength(8f));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec
            () {
        // A unit codec holds no fields, so decoding always yields this same block instance.
        return MapCodec.unit(this);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PackAPunchStructureBlockEntityBase(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level levelIn, @NotNull BlockState stateIn, @NotNull BlockEntityType<T> typeIn) {
        // The ticker is picked by the level alone; the state and type arguments are not consulted.
        return ITickableBlockEntity.getTickerHelper(levelIn);
    }

    
}
