/*
 * Block entity for the Double Tap machine. It adds nothing of its own and only hands its
 * registered type, position and state to the shared perk base.
 */
package net.talnolio.perkacola.common.block.perkmachine.doubletap;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class DoubleTapBlockEntityBase extends PerkBlockEntityBase {
    public DoubleTapBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.DOUBLE_TAP_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
