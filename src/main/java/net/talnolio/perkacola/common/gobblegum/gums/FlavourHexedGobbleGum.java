/*
 * Single-token key-bound gum that, on activation, swaps itself for a random gum of mega tier or
 * lower.
 */
package net.talnolio.perkacola.common.gobblegum.gums;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivationType;
import net.talnolio.perkacola.common.gobblegum.GobbleGumManager;
import net.talnolio.perkacola.common.gobblegum.GobbleGumTier;
import net.talnolio.perkacola.common.gobblegum.GobbleGumType;
import net.talnolio.perkacola.common.gobblegum.IGobbleGum;
import net.minecraft.world.entity.player.Player;

public class FlavourHexedGobbleGum extends GobbleGumActivation
{
		public FlavourHexedGobbleGum() 
		{
			super("flavour_hexed", GobbleGumType.ORANGE, GobbleGumTier.MEGA, GobbleGumActivationType.KEY_BIND, 1, 0);
		}
		
		@Override
		public void onActivation(Player activatorIn) 
		{
			// Runs first: the one token is spent and reaches zero, so removeGum runs before the
			// replacement is added.
			super.onActivation(activatorIn);
			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(activatorIn);
			
			if (exPlayer != null) 
			{
				// The draw excludes flavour_hexed itself, so it never hands out another copy of
				// this gum, and the chosen gum arrives with full tokens.
				IGobbleGum gum = GobbleGumManager.getRandomMegaGumOrLower();
				exPlayer.addGumToPlayer(gum);
			}
		}
}
