/*
 * Perk block entity tied to the RESET_DETOX_BLOCK_ENTITY registry type; it adds nothing to
 * PerkBlockEntityBase but that type, which must be registered first.
 */
package net.talnolio.perkacola.common.block.perkmachine.resetdetox;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ResetDetoxBlockEntityBase extends PerkBlockEntityBase {
    public ResetDetoxBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.RESET_DETOX_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
