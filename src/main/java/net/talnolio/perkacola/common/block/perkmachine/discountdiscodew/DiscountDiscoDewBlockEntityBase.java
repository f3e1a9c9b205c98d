/*
 * Block entity for the Discount Disco Dew machine. It adds no state or behavior of its own and
 * only binds the shared perk block entity base to its registered type.
 */
package net.talnolio.perkacola.common.block.perkmachine.discountdiscodew;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class DiscountDiscoDewBlockEntityBase extends PerkBlockEntityBase {
    public DiscountDiscoDewBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.DISCOUNT_DISCO_DEW_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
