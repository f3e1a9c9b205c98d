/*
 * The PHD Flopper perk machine block: a two-half block with a fixed 15x16x15 shape, its own block
 * entity, a jingle from ModSounds and a ticker that runs on both logical sides.
 */
package net.talnolio.perkacola.common.block.perkmachine.phdflopper;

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

public class PHDFlopperPerkMachine extends PerkMachine {
    /**
     * Flush with the west and north faces, one pixel short of the east and south faces.
     */
    private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 15.0D, 16.0D, 15.0D);

    public PHDFlopperPerkMachine(String machineNameIn) {
        super(machineNameIn, SHAPE);
        // Starts as the lower half and not rusted; HALF and RUSTED come from
        // createBlockStateDefinition, which the Block constructor calls first.
        this.registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER).setValue(RUSTED, false));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
        // The state is not checked, so both halves get a PHDFlopperBlockEntityBase.
        return new PHDFlopperBlockEntityBase(pPos, pState);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(HALF).add(RUSTED);
    }

    @Override
    public VoxelShape getShape(BlockState stateIn, BlockGetter levelIn, BlockPos posIn, CollisionContext contextIn) {
        return SHAPE;
    }

    @Override
    public SoundEvent getSound() {
        return ModSounds.PHD_FLOPPER_JINGLE.get();
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level levelIn, @NotNull BlockState stateIn, @NotNull BlockEntityType<T> typeIn) {
        // Passing true hands out the ticker on the client as well; it calls tick only when the
        // block entity implements ITickableBlockEntity, and typeIn is not checked.
        return ITickableBlockEntity.getTickerHelper(levelIn, true);
    }
}
