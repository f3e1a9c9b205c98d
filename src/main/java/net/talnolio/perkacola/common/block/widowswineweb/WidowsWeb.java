package net.talnolio.perkacola.common.block.widowswineweb;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * The web Widow's Wine spins around an attacker. It slows everything caught in it except the player who spun it,
 * and goes away when its block entity's timer runs out.
 */
public class WidowsWeb extends BaseEntityBlock {
    private static final Vec3 STUCK_SPEED = new Vec3(0.25D, 0.05D, 0.25D);

    public WidowsWeb() {
        super(BlockBehaviour.Properties.of().noCollission().strength(4.0F));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return MapCodec.unit(this);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos posIn, BlockState stateIn) {
        return new WidowsWebBlockEntityBase(posIn, stateIn);
    }

    @Override
    public RenderShape getRenderShape(BlockState stateIn) {
        return RenderShape.MODEL;
    }

    /**
     * Slows down an entity inside the web, the way a cobweb does.
     */
    @Override
    protected void entityInside(BlockState stateIn, Level levelIn, BlockPos posIn, Entity entityIn) {
        if (levelIn.getBlockEntity(posIn) instanceof WidowsWebBlockEntityBase web && web.isSpunBy(entityIn)) {
            return;
        }

        entityIn.makeStuckInBlock(stateIn, STUCK_SPEED);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level levelIn, @NotNull BlockState stateIn, @NotNull BlockEntityType<T> typeIn) {
        return ITickableBlockEntity.getTickerHelper(levelIn);
    }
}
