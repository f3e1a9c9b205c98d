/*
 * Builds the block entity for the Deadshot Daiquiri machine, passing position and state to the
 * shared perk base along with its registered type.
 */
package net.talnolio.perkacola.common.block.perkmachine.deadshotdaiquiri;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class DeadshotDaiquiriBlockEntityBase extends PerkBlockEntityBase
{
	public DeadshotDaiquiriBlockEntityBase(BlockPos posIn, BlockState stateIn)
	{
		// The registry object is read on each construction, so registration must be done first.
		super(ModBlockEntities.DEADSHOT_DAIQUIRI_BLOCK_ENTITY.get(), posIn, stateIn);
	}
}
