/*
 * Block entity for the Dying Light machine. It adds nothing of its own and binds the shared perk
 * base to the DYING_WISH_BLOCK_ENTITY registered type.
 */
package net.talnolio.perkacola.common.block.perkmachine.dyinglight;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class DyingLightBlockEntityBase extends PerkBlockEntityBase {
    public DyingLightBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.DYING_WISH_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
