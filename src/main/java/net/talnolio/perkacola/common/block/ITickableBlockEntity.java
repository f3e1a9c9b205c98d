package net.talnolio.perkacola.common.block;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;

/**
 * A block entity that does its work each tick. Its block hands out the ticker from getTickerHelper.
 */
public interface ITickableBlockEntity {
    void tick();

    /**
     * Ticker for a block entity that only ticks on the server.
     *
     * @return the ticker, or null on the client
     */
    @Nullable
    static <T extends BlockEntity> BlockEntityTicker<T> getTickerHelper(Level levelIn) {
        return getTickerHelper(levelIn, false);
    }

    /**
     * Ticker for a block entity.
     *
     * @param allowClientIn whether the block entity also ticks on the client
     * @return the ticker, or null on the client when it may not tick there
     */
    @Nullable
    static <T extends BlockEntity> BlockEntityTicker<T> getTickerHelper(Level levelIn, boolean allowClientIn) {
        if (levelIn.isClientSide() && !allowClientIn) {
            return null;
        }

        return (level, pos, state, blockEntity) -> {
            if (blockEntity instanceof ITickableBlockEntity tickable) {
                tickable.tick();
            }
        };
    }
}
