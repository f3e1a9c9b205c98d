/*
 * Block entity for the toasted whiskey machine, which adds client particle effects on each tick on
 * top of the shared perk tick.
 */
package net.talnolio.perkacola.common.block.perkmachine.toastedwhiskey;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ToastedWhiskeyBlockEntityBase extends PerkBlockEntityBase
{
    public ToastedWhiskeyBlockEntityBase(BlockPos posIn, BlockState stateIn)
    {
        super(ModBlockEntities.TOASTED_WHISKEY_BLOCK_ENTITY.get(), posIn, stateIn);
    }

    @Override
    public void tick()
    {
        super.tick();

        // The client check keeps the server from calling the client-only animateTick, and the
        // pattern match skips any state that is not this machine.
        if (this.level.isClientSide && this.getBlockState().getBlock() instanceof ToastedWhiskeyPerkMachine machine)
            machine.animateTick(this.getBlockState(), this.getLevel(), this.getBlockPos());
    }
}
