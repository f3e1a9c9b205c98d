/*
 * Block entity for this perk machine. It adds no fields or logic of its own and only hands the
 * registered WHOS_WHO_BLOCK_ENTITY type, its position and its state to PerkBlockEntityBase.
 */
package net.talnolio.perkacola.common.block.perkmachine.whoswho;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class WhosWhoBlockEntityBase extends PerkBlockEntityBase
{
    public WhosWhoBlockEntityBase(BlockPos posIn, BlockState stateIn)
    {
        super(ModBlockEntities.WHOS_WHO_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
