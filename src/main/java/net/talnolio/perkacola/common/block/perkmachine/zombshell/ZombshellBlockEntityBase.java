/*
 * Block entity for this perk machine. It adds nothing beyond its constructor and supplies the
 * registered ZOMBSHELL_BLOCK_ENTITY type, position and state to PerkBlockEntityBase.
 */
package net.talnolio.perkacola.common.block.perkmachine.zombshell;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ZombshellBlockEntityBase extends PerkBlockEntityBase
{

    public ZombshellBlockEntityBase(BlockPos posIn, BlockState stateIn)
    {
        super(ModBlockEntities.ZOMBSHELL_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
