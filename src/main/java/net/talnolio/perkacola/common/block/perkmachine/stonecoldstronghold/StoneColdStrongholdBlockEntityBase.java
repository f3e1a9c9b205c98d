/*
 * Binds the shared PerkBlockEntityBase to the type registered as
 * STONE_COLD_STRONGHOLD_BLOCK_ENTITY, which each StoneColdStrongholdPerkMachine block uses for its
 * block entity.
 */
package net.talnolio.perkacola.common.block.perkmachine.stonecoldstronghold;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class StoneColdStrongholdBlockEntityBase extends PerkBlockEntityBase {
    public StoneColdStrongholdBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.STONE_COLD_STRONGHOLD_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
