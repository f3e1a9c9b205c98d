package net.talnolio.perkacola.common.block.perkmachine.resetdetox;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.perkmachine.perkaholic.PerkAHolicMachine;
import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.talnolio.perkacola.common.core.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Reset Detox machine. It sells no perk: it sells Reset Detox bottles, as the Perk-A-Holic machine sells its own.
 */
public class ResetDetoxMachine extends PerkAHolicMachine {

    public ResetDetoxMachine(String machineNameIn) {
        super(machineNameIn, PerkAColaConfig.COMMON.resetDetoxCost::get, ModItems.RESET_DETOX_BOTTLE);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
        return new ResetDetoxBlockEntityBase(pPos, pState);
    }
}
