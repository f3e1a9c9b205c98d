/*
 * Block entity for this perk machine. It holds no data of its own and only passes the registered
 * WINTERS_WAIL_BLOCK_ENTITY type, position and state to PerkBlockEntityBase.
 */
package net.talnolio.perkacola.common.block.perkmachine.winterswail;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class WintersWailBlockEntityBase extends PerkBlockEntityBase
{
    public WintersWailBlockEntityBase(BlockPos posIn, BlockState stateIn)
    {
        super(ModBlockEntities.WINTERS_WAIL_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
