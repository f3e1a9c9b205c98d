/*
 * Key-bound single-use gum that gives the player the DANGERCLOSET effect for getTimeMin(30), the
 * same span as its cooldown.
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

public class DangerClosetGobbleGum extends GobbleGumActivation
{
	public DangerClosetGobbleGum() 
	{
		super("danger_closest", GobbleGumType.BLUE, GobbleGumTier.NORMAL, GobbleGumActivationType.KEY_BIND, 1, PerkUtil.getTimeMin(30));
	}
	
	@Override
	public void onActivation(Player activatorIn) 
	{
		super.onActivation(activatorIn);
		// super.onActivation runs first and spends the one token, removing the gum, yet the effect
		// is still added afterwards on this call.
		activatorIn.addEffect(new MobEffectInstance(ModEffects.DANGERCLOSET, PerkUtil.getTimeMin(30)));
	}
}
