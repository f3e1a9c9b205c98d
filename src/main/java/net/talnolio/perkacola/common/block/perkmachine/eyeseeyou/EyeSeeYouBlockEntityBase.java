/*
 * Ties PerkBlockEntityBase to the EYE_SEE_YOU_BLOCK_ENTITY type and adds no behaviour of its own.
 */
package net.talnolio.perkacola.common.block.perkmachine.eyeseeyou;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class EyeSeeYouBlockEntityBase extends PerkBlockEntityBase {

	public EyeSeeYouBlockEntityBase(BlockPos posIn, BlockState stateIn) {

		// get() is called per construction, so the registered type is looked up when an instance
		// is built, not when the class loads.
		super(ModBlockEntities.EYE_SEE_YOU_BLOCK_ENTITY.get(), posIn, stateIn);
	}
}
