/*
 * Names the reward tiers checked by isTierEnabled, plus the teddy-bear outcome.
 */
package net.talnolio.perkacola.common.mysterybox;

enum RARITY{
	COMMON,
	RARE,
	ULTRA,
	EPIC,
	LEGENDARY,
	BEAR;
}
