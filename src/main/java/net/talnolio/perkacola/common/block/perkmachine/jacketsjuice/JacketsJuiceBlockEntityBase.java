/*
 * Block entity created by JacketsJuicePerkMachine.newBlockEntity. It adds no state and passes only
 * its registered block entity type, position and block state to PerkBlockEntityBase.
 */
package net.talnolio.perkacola.common.block.perkmachine.jacketsjuice;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class JacketsJuiceBlockEntityBase extends PerkBlockEntityBase {
    public JacketsJuiceBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.JACKETS_JUICE_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
