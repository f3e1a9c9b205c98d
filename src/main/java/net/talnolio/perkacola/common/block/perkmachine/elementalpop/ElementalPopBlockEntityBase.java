/*
 * Ties PerkBlockEntityBase to the ELEMENTAL_POP_BLOCK_ENTITY type and adds no behaviour of its
 * own.
 */
package net.talnolio.perkacola.common.block.perkmachine.elementalpop;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ElementalPopBlockEntityBase extends PerkBlockEntityBase {

	public ElementalPopBlockEntityBase(BlockPos posIn, BlockState stateIn) {

		// The type is fetched with get() on every construction, so it is looked up when an
		// instance is built rather than when the class loads.
		super(ModBlockEntities.ELEMENTAL_POP_BLOCK_ENTITY.get(), posIn, stateIn);
	}
}
