/*
 * Block entity for the tombstone soda machine. It binds the shared perk block entity behaviour to
 * its registered type and adds no tick or state of its own.
 */
package net.talnolio.perkacola.common.block.perkmachine.tombstonesoda;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TombstoneSodaBlockEntityBase extends PerkBlockEntityBase
{
    public TombstoneSodaBlockEntityBase(BlockPos posIn, BlockState stateIn)
    {
        super(ModBlockEntities.TOMBSTONE_SODA_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
