/*
 * Ties PerkBlockEntityBase to the ETHEREAL_RAZOR_BLOCK_ENTITY type and adds no behaviour of its
 * own.
 */
package net.talnolio.perkacola.common.block.perkmachine.etherealrazor;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class EtherealRazorBlockEntityBase extends PerkBlockEntityBase {

	public EtherealRazorBlockEntityBase(BlockPos posIn, BlockState stateIn) {

		// get() runs on each construction, so the registered type is looked up when an instance is
		// built, not when the class loads.
		super(ModBlockEntities.ETHEREAL_RAZOR_BLOCK_ENTITY.get(), posIn, stateIn);
	}
}
