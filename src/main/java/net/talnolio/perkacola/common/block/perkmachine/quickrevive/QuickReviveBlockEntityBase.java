/*
 * Perk block entity tied to the QUICK_REVIVE_BLOCK_ENTITY registry type; it adds nothing to
 * PerkBlockEntityBase but that type, which must be registered before construction.
 */
package net.talnolio.perkacola.common.block.perkmachine.quickrevive;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class QuickReviveBlockEntityBase extends PerkBlockEntityBase {
    public QuickReviveBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.QUICK_REVIVE_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
