/*
 * Binds the shared PerkBlockEntityBase to the block entity type registered as
 * STAMINA_UP_BLOCK_ENTITY, so each StaminaUpPerkMachine block gets an entity of that type.
 */
package net.talnolio.perkacola.common.block.perkmachine.staminaup;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class StaminaUpBlockEntityBase extends PerkBlockEntityBase {
    public StaminaUpBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.STAMINA_UP_BLOCK_ENTITY.get(), posIn, stateIn);
    }
}
