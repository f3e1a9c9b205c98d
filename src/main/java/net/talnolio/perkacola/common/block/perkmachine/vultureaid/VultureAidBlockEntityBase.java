/*
 * Block entity for the vulture aid machine. It binds the shared perk block entity behaviour to its
 * registered type and adds no tick or state of its own.
 */
package net.talnolio.perkacola.common.block.perkmachine.vultureaid;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class VultureAidBlockEntityBase extends PerkBlockEntityBase
{
    public VultureAidBlockEntityBase(BlockPos posIn, BlockState stateIn)
    {
        super(ModBlockEntities.VULTURE_AID_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
