/*
 * Ties PerkBlockEntityBase to the ENDER_GIN_BLOCK_ENTITY type and adds no behaviour of its own.
 */
package net.talnolio.perkacola.common.block.perkmachine.endergin;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class EnderGinBlockEntityBase extends PerkBlockEntityBase {

	public EnderGinBlockEntityBase(BlockPos posIn, BlockState stateIn) {

		// The type is fetched with get() on each construction, so it is looked up when an instance
		// is built, not when the class loads.
		super(ModBlockEntities.ENDER_GIN_BLOCK_ENTITY.get(), posIn, stateIn);
	}
}
