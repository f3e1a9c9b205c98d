/*
 * Binds the shared PerkBlockEntityBase to the type registered as
 * SULTRS_ERUPTING_PYROCLASM_PUNCH_BLOCK_ENTITY, which each SultrsEruptingPyroclasmPunchPerkMachine
 * block uses for its block entity.
 */
package net.talnolio.perkacola.common.block.perkmachine.sultrseruptingpyroclasmpunch;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SultrsEruptingPyroclasmPunchBlockEntityBase extends PerkBlockEntityBase {
    public SultrsEruptingPyroclasmPunchBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.SULTRS_ERUPTING_PYROCLASM_PUNCH_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
