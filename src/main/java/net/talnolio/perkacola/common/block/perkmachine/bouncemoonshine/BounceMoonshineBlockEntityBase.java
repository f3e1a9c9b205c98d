/*
 * Builds the block entity for the Bounce Moonshine machine by handing its position and state to
 * the shared perk base along with the registered block entity type.
 */
package net.talnolio.perkacola.common.block.perkmachine.bouncemoonshine;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BounceMoonshineBlockEntityBase extends PerkBlockEntityBase
{
	public BounceMoonshineBlockEntityBase(BlockPos posIn, BlockState stateIn)
	{
		// The registry object is read at construction, so the type must already be registered
		// before any instance is made.
		super(ModBlockEntities.BOUNCE_MOONSHINE_BLOCK_ENTITY.get(), posIn, stateIn);
	}
}
