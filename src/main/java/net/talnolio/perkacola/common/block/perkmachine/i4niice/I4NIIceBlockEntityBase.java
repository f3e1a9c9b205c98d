/*
 * Block entity created by I4NIIcePerkMachine.newBlockEntity. It only forwards its registered type,
 * position and state to PerkBlockEntityBase.
 */
package net.talnolio.perkacola.common.block.perkmachine.i4niice;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class I4NIIceBlockEntityBase extends PerkBlockEntityBase {
    public I4NIIceBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.I4NI_ICE_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
