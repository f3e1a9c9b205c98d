/*
 * Block entity created by JuggernogPerkMachine.newBlockEntity. It adds no state and only forwards
 * its registered type, position and state to PerkBlockEntityBase.
 */
package net.talnolio.perkacola.common.block.perkmachine.juggernog;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class JuggernogBlockEntityBase extends PerkBlockEntityBase {
    public JuggernogBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.JUGGERNOG_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
