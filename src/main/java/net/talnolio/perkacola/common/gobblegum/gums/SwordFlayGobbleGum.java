/*
 * Instant green gum with one token and a getTimeSec(150) cooldown that grants SWORDFLAY for the
 * same span.
 */
package net.talnolio.perkacola.common.gobblegum.gums;

import net.talnolio.perkacola.common.core.registry.ModEffects;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivationType;
import net.talnolio.perkacola.common.gobblegum.GobbleGumTier;
import net.talnolio.perkacola.common.gobblegum.GobbleGumType;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class SwordFlayGobbleGum extends GobbleGumActivation
{

	public SwordFlayGobbleGum() 
	{
		super("sword_flay", GobbleGumType.GREEN, GobbleGumTier.NORMAL, GobbleGumActivationType.INSTANT, 1, PerkUtil.getTimeSec(150));
	}
	
	@Override
	public void onActivation(Player activatorIn) 
	{
		super.onActivation(activatorIn);
		// Instant gums spend no token in super.onActivation, so the count stays at one after each
		// use.
		activatorIn.addEffect(new MobEffectInstance(ModEffects.SWORDFLAY, PerkUtil.getTimeSec(150)));
	}

}
