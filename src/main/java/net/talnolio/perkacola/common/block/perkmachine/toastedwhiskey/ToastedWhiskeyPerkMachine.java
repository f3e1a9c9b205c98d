/*
 * Defines the toasted whiskey perk machine block: its states carry HALF and RUSTED, one fixed box
 * serves for collision and outline, and each placed block gets a ToastedWhiskeyBlockEntityBase.
 * Ticking goes through the shared ITickableBlockEntity helper. On the client, the block entity's
 * tick calls back into animateTick to spawn smoke and a flame from the lower half.
 */
package net.talnolio.perkacola.common.block.perkmachine.toastedwhiskey;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.block.perkmachine.PerkMachine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class ToastedWhiskeyPerkMachine extends PerkMachine
{
    /**
     * Block.box works in sixteenths of a block, so this box spans 0 to 0.9375 on x and z and the
     * full height on y. The same box goes to the parent constructor and is returned by getShape.
     */
    private static final VoxelShape SHAPE = Block.box(0D, 0D, 0D, 15D, 16D, 15D);

    public ToastedWhiskeyPerkMachine(String machineNameIn)
    {
        super(machineNameIn, SHAPE);

        // HALF and RUSTED must already be in the state definition, which
        // createBlockStateDefinition builds during block construction, or setValue throws. A new
        // machine starts as an unrusted lower half.
        this.registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER)
                .setValue(RUSTED, false));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pPos, BlockState pState)
    {
        return new ToastedWhiskeyBlockEntityBase(pPos, pState);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
    {
        super.createBlockStateDefinition(builder);
        builder.add(HALF).add(RUSTED);
    }

    @SuppressWarnings("deprecation")
    @Override
    public VoxelShape getShape(BlockState stateIn, BlockGetter levelIn, BlockPos posIn, CollisionContext contextIn)
    {
        return SHAPE;
    }

    @Override
    public SoundEvent getSound() { return null; }

    // Called from the block entity's client tick: smoke above the machine and a flame at its base
    @OnlyIn(Dist.CLIENT)
    public void animateTick(BlockState stateIn, Level levelIn, BlockPos pos)
    {
        // Only the lower half emits, so the two halves of one machine do not both spawn particles.
        if (stateIn.getValue(HALF) == DoubleBlockHalf.LOWER)
        {
            if (levelIn.getBlockEntity(pos) instanceof ToastedWhiskeyBlockEntityBase)
            {
                // Both particles sit at the block's centre on x and z and have no velocity. For a
                // lower half at (10, 64, -3), the smoke appears at (10.5, 66, -2.5), two blocks
                // up, and the flame appears at (10.5, 64.2, -2.5), near the base.
                levelIn.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, (double)pos.getX() + 0.5D, (double)pos.getY() + 2D, (double)pos.getZ() + 0.5D, 0.0D, 0.0D, 0.0D);
                levelIn.addParticle(ParticleTypes.FLAME, (double)pos.getX() + 0.5D, (double)pos.getY() + 0.2D, (double)pos.getZ() + 0.5D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level levelIn, @NotNull BlockState stateIn, @NotNull BlockEntityType<T> typeIn)
    {
        // The ticker comes from the shared helper, given only the level and true, so this block's
        // state and type do not affect it.
        return ITickableBlockEntity.getTickerHelper(levelIn, true);
    }
}
