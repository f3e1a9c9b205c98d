/*
 * Block-activated rare-mega gum with three tokens and no cooldown, so getRandomMegaGumOrLower
 * never hands it out; its activation does only the inherited work.
 */
package net.talnolio.perkacola.common.gobblegum.gums;

import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivationType;
import net.talnolio.perkacola.common.gobblegum.GobbleGumTier;
import net.talnolio.perkacola.common.gobblegum.GobbleGumType;
import net.minecraft.world.entity.player.Player;

public class SodaFountainGobbleGum extends GobbleGumActivation
{

	public SodaFountainGobbleGum() 
	{
		super("soda_fountain", GobbleGumType.ORANGE, GobbleGumTier.RARE_MEGA, GobbleGumActivationType.BLOCK_ACTIVATION, 3 ,0);
	}
	
	@Override
	public void onActivation(Player activatorIn) 
	{
		super.onActivation(activatorIn);	
	}

}
