/*
 * Defines the "unquenchable" gobble gum, orange and mega tier with block activation.
 * PerkBottleItem checks for this name to let a player at the perk limit drink another bottle,
 * which raises the limit, and then calls this activation, which only runs the base behaviour.
 */
package net.talnolio.perkacola.common.gobblegum.gums;

import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivationType;
import net.talnolio.perkacola.common.gobblegum.GobbleGumTier;
import net.talnolio.perkacola.common.gobblegum.GobbleGumType;
import net.minecraft.world.entity.player.Player;

public class UnquenchableGobbleGum extends GobbleGumActivation
{

    public UnquenchableGobbleGum()
    {
        super("unquenchable", GobbleGumType.ORANGE, GobbleGumTier.MEGA, GobbleGumActivationType.BLOCK_ACTIVATION,1, 0);
    }

    @Override
    public void onActivation(Player activatorIn)
    {
        super.onActivation(activatorIn);
    }
}
