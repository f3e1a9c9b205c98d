/*
 * Perk block entity tied to the PHD_FLOPPER_BLOCK_ENTITY registry type; it adds nothing to
 * PerkBlockEntityBase but that type, which must be registered first.
 */
package net.talnolio.perkacola.common.block.perkmachine.phdflopper;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class PHDFlopperBlockEntityBase extends PerkBlockEntityBase {
    public PHDFlopperBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.PHD_FLOPPER_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
