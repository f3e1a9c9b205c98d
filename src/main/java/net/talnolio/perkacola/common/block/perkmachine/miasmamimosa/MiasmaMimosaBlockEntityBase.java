/*
 * Perk block entity tied to the MIASMA_MIMOSA_BLOCK_ENTITY registry type; it adds nothing to
 * PerkBlockEntityBase but that type, which must be registered before any instance is made.
 */
package net.talnolio.perkacola.common.block.perkmachine.miasmamimosa;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class MiasmaMimosaBlockEntityBase extends PerkBlockEntityBase {
    public MiasmaMimosaBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.MIASMA_MIMOSA_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
