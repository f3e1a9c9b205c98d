/*
 * Builds the block entity for the Death Perception machine, handing position and state to the
 * shared perk base with its registered type.
 */
package net.talnolio.perkacola.common.block.perkmachine.deathperception;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class DeathPerceptionBlockEntityBase extends PerkBlockEntityBase
{
	public DeathPerceptionBlockEntityBase(BlockPos posIn, BlockState stateIn)
	{
		// The type is read from its registry object at construction, so it must already be
		// registered before any instance exists.
		super(ModBlockEntities.DEATH_PERCEPTION_BLOCK_ENTITY.get(), posIn, stateIn);
	}
}
