/*
 * Defines a perk machine block with a fixed outline and a lower-half, unrusted default state, and
 * it creates one JuggernogBlockEntityBase per placed block. Unlike the other machines in this
 * package, getSound returns a registered sound event and getTicker is overridden to obtain a
 * ticker from ITickableBlockEntity. The default state relies on HALF and RUSTED already being
 * added by createBlockStateDefinition.
 */
package net.talnolio.perkacola.common.block.perkmachine.juggernog;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.block.perkmachine.PerkMachine;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.minecraft.core.BlockPos;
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

import org.jetbrains.annotations.NotNull;

public class JuggernogPerkMachine extends PerkMachine {
    /**
     * A 15 by 16 by 15 pixel box starting at the block's minimum corner, so it is one block tall
     * and one pixel short on the east and south sides.
     */
    private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 15.0D, 16.0D, 15.0D);

    public JuggernogPerkMachine(String machineNameIn) {
        super(machineNameIn, SHAPE);

        // setValue only accepts properties that are already in the state definition.
        this.registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER).setValue(RUSTED, false));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
        return new JuggernogBlockEntityBase(pPos, pState);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(HALF).add(RUSTED);
    }

    public VoxelShape getShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }

    public SoundEvent getSound() {
        // The sound is looked up from ModSounds on each call, not cached in a field.
        return ModSounds.JUGGERNOG_JINGLE.get();
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level levelIn, @NotNull BlockState stateIn, @NotNull BlockEntityType<T> typeIn) {
        // The state and type arguments are ignored, so the result depends only on the level and
        // the constant flag.
        return ITickableBlockEntity.getTickerHelper(levelIn, true);
    }
}
