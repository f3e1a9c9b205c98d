/*
 * Block entity built by GoreMagalasFrenzyFizzPerkMachine.newBlockEntity. It holds nothing of its
 * own and only hands its registered block entity type, position and state to PerkBlockEntityBase.
 */
package net.talnolio.perkacola.common.block.perkmachine.goremagalasfrenzyfizz;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class GoreMagalasFrenzyFizzBlockEntityBase extends PerkBlockEntityBase {
    public GoreMagalasFrenzyFizzBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.GORE_MAGALAS_FRENZY_FIZZ_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
