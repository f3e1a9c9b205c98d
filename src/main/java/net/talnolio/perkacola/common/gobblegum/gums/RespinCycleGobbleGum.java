/*
 * Block-activated mega gum with two tokens and no cooldown; its activation only runs the inherited
 * sounds and cooldown reset, spending no token.
 */
package net.talnolio.perkacola.common.gobblegum.gums;

import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivationType;
import net.talnolio.perkacola.common.gobblegum.GobbleGumTier;
import net.talnolio.perkacola.common.gobblegum.GobbleGumType;
import net.minecraft.world.entity.player.Player;

public class RespinCycleGobbleGum extends GobbleGumActivation
{
	public RespinCycleGobbleGum() 
	{
		super("respin_cycle", GobbleGumType.PURPLE, GobbleGumTier.MEGA, GobbleGumActivationType.BLOCK_ACTIVATION, 2 ,0);
	}

	@Override
	public void onActivation(Player activatorIn) 
	{
		super.onActivation(activatorIn);
	}

}
