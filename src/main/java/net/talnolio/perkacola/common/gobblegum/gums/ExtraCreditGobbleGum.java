/*
 * Key-bound rare-mega gum with four tokens and a getTimeSec(5) cooldown; each activation grants
 * five experience levels, so four uses give 20 levels before the gum is removed.
 */
package net.talnolio.perkacola.common.gobblegum.gums;

import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivationType;
import net.talnolio.perkacola.common.gobblegum.GobbleGumTier;
import net.talnolio.perkacola.common.gobblegum.GobbleGumType;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.world.entity.player.Player;

public class ExtraCreditGobbleGum extends GobbleGumActivation
{

	public ExtraCreditGobbleGum() 
	{
		super("extra_credit", GobbleGumType.PURPLE, GobbleGumTier.RARE_MEGA, GobbleGumActivationType.KEY_BIND, 4, PerkUtil.getTimeSec(5));
	}
	
	@Override
	public void onActivation(Player activatorIn) 
	{
		super.onActivation(activatorIn);
		activatorIn.giveExperienceLevels(5);
	}

}
