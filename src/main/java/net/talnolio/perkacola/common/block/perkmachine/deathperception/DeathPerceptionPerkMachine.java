/*
 * Defines the Death Perception perk machine block with a fixed shape, a block state of half and
 * rusted properties, and a factory for its matching block entity. The one shape constant is passed
 * to the parent constructor and also returned by getShape, so the two never differ. Newly placed
 * blocks default to the lower half and not rusted.
 */
package net.talnolio.perkacola.common.block.perkmachine.deathperception;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.perkmachine.PerkMachine;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DeathPerceptionPerkMachine extends PerkMachine
{
	/**
	 * Measured in sixteenths of a block: 0 to 15/16 on x and z and the full height, against the
	 * low corner.
	 */
	private static final VoxelShape SHAPE = Block.box(0, 0, 0, 15, 16, 15);

	public DeathPerceptionPerkMachine(String machineNameIn)
	{
		super(machineNameIn, SHAPE);
		// HALF and RUSTED can only be set here because the state definition adds them.
		registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER)
				.setValue(RUSTED, false));
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pPos, BlockState pState)
	{
		// No check on HALF is made, so any state this is called for gets a block entity.
		return new DeathPerceptionBlockEntityBase(pPos, pState);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
	{
		super.createBlockStateDefinition(builder);
		builder.add(HALF).add(RUSTED);
	}

	@Override
	public VoxelShape getShape(BlockState stateIn, BlockGetter levelIn, BlockPos posIn,
						CollisionContext contextIn)
	{
		// The same box is returned whatever the half or rust value.
		return SHAPE;
	}

	@Override
	public SoundEvent getSound()
	{
		// Supplies no sound event for this machine.
		return null;
	}
}
