/*
 * Six rarity tiers; RARE_MEGA and ULTRA_MEGA are left out of getRandomMegaGumOrLower.
 */
package net.talnolio.perkacola.common.gobblegum;

public enum GobbleGumTier 
{
	CLASSIC(),
	NORMAL(),
	WHIMSICAL(),
	MEGA(),
	RARE_MEGA(),
	ULTRA_MEGA();

	private GobbleGumTier()
	{	
	}
}
