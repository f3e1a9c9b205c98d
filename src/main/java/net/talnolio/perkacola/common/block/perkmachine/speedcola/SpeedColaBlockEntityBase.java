/*
 * Binds the shared PerkBlockEntityBase to the block entity type registered as
 * SPEED_COLA_BLOCK_ENTITY, so each SpeedColaPerkMachine block gets an entity of that type.
 */
package net.talnolio.perkacola.common.block.perkmachine.speedcola;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SpeedColaBlockEntityBase extends PerkBlockEntityBase {
    public SpeedColaBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.SPEED_COLA_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
