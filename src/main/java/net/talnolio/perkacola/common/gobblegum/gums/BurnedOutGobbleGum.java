/*
 * Block-activated orange gum with two tokens and no cooldown that sets fire to living things near
 * the player.
 */
package net.talnolio.perkacola.common.gobblegum.gums;

import java.util.List;

import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivationType;
import net.talnolio.perkacola.common.gobblegum.GobbleGumTier;
import net.talnolio.perkacola.common.gobblegum.GobbleGumType;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class BurnedOutGobbleGum extends GobbleGumActivation
{

	public BurnedOutGobbleGum() 
	{
		super("burned_out", GobbleGumType.ORANGE, GobbleGumTier.MEGA, GobbleGumActivationType.BLOCK_ACTIVATION, 2 ,0);
	}
	
	@Override
	public void onActivation(Player activatorIn) 
	{
		super.onActivation(activatorIn);
		// Takes what PerkUtil.getNearbyEntities returns for 4 and 4, then ignites every
		// LivingEntity among them except the activator for 5 seconds; super.onActivation spends no
		// token for this activation type.
		List<Entity> entities = PerkUtil.getNearbyEntities(4, 4, activatorIn);
		for(Entity e : entities) 
		{
			if(e instanceof LivingEntity && e != activatorIn) 
			{
				LivingEntity ent = (LivingEntity) e;
				ent.igniteForSeconds(5);
			}
		}

	}
}
