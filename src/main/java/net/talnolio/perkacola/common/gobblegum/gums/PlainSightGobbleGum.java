/*
 * Classic-tier key-bound gum with two tokens that gives the INPLAINSIGHT effect for
 * getTimeSec(10), matching its cooldown.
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

public class PlainSightGobbleGum extends GobbleGumActivation
{
	public PlainSightGobbleGum() 
	{
		super("in_plain_sight", GobbleGumType.PURPLE, GobbleGumTier.CLASSIC, GobbleGumActivationType.KEY_BIND, 2, PerkUtil.getTimeSec(10));
	}
	
	@Override
	public void onActivation(Player activatorIn) 
	{
		// The effect is added before super.onActivation, so it is applied before the token is
		// spent and the gum is possibly removed.
		activatorIn.addEffect(new MobEffectInstance(ModEffects.INPLAINSIGHT, PerkUtil.getTimeSec(10)));
		super.onActivation(activatorIn);
	}
}
