/*
 * Four colour groups a gum is tagged with, read through getGumType.
 */
package net.talnolio.perkacola.common.gobblegum;

public enum GobbleGumType 
{
	BLUE,
	ORANGE,
	GREEN,
	PURPLE;
}
