/*
 * Perk block entity tied to the PERKAHOLIC_BLOCK_ENTITY registry type; it adds nothing to
 * PerkBlockEntityBase but that type, which must be registered before construction.
 */
package net.talnolio.perkacola.common.block.perkmachine.perkaholic;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class PerkAHolicBlockEntityBase extends PerkBlockEntityBase {
    public PerkAHolicBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.PERKAHOLIC_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
