/*
 * Block entity for this perk machine. It has no behaviour of its own and just passes the
 * registered WIDOWS_WINE_BLOCK_ENTITY type, position and state up to PerkBlockEntityBase.
 */
package net.talnolio.perkacola.common.block.perkmachine.widowswine;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class WidowsWineBlockEntityBase extends PerkBlockEntityBase
{
    public WidowsWineBlockEntityBase(BlockPos posIn, BlockState stateIn)
    {
        super(ModBlockEntities.WIDOWS_WINE_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
