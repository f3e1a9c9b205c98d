/*
 * Block entity created by FreeMealShakePerkMachine.newBlockEntity. It adds no fields or logic and
 * only passes its registered type, position and block state to PerkBlockEntityBase.
 */
package net.talnolio.perkacola.common.block.perkmachine.freemealshake;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class FreeMealShakeBlockEntityBase extends PerkBlockEntityBase {
    public FreeMealShakeBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.FREE_MEAL_SHAKE_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
