/*
 * Builds the block entity for the Crusader Ale machine by handing position and state to the shared
 * perk base with the registered block entity type.
 */
package net.talnolio.perkacola.common.block.perkmachine.crusaderale;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class CrusaderAleBlockEntityBase extends PerkBlockEntityBase
{
	public CrusaderAleBlockEntityBase(BlockPos posIn, BlockState stateIn)
	{
		// The type is read from its registry object here, so it must be registered before any
		// instance is made.
		super(ModBlockEntities.CRUSADER_ALE_BLOCK_ENTITY.get(), posIn, stateIn);
	}
}
