/*
 * How a gum is triggered; only KEY_BIND spends a token in GobbleGumActivation.onActivation.
 */
package net.talnolio.perkacola.common.gobblegum;

public enum GobbleGumActivationType 
{
	INSTANT,
	KEY_BIND,
	BLOCK_ACTIVATION,
}
