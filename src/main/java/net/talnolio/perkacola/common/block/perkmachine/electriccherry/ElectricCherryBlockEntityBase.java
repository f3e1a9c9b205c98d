/*
 * Block entity for the Electric Cherry machine. It adds no fields or logic and only binds the
 * shared perk block entity base to its registered type.
 */
package net.talnolio.perkacola.common.block.perkmachine.electriccherry;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ElectricCherryBlockEntityBase extends PerkBlockEntityBase {
    public ElectricCherryBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.ELECTRIC_CHERRY_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
