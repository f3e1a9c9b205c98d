/*
 * Base gum that stores a name, colour type, tier and activation type, and registers itself into
 * GobbleGumManager.TotalGobbleGumMap under its name as soon as it is constructed. Its icon is null
 * and its NBT hooks do nothing, so any state to save is added by subclasses.
 */
package net.talnolio.perkacola.common.gobblegum;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Constructs a gobblegum used for the main GobbleGum class to extend and <br>
 * then modified
 *
 */
public class GobbleGum implements IGobbleGum
{
	private String name;
	private GobbleGumType gumType;
	private GobbleGumTier gumTier;
	private GobbleGumActivationType activationType;

	public GobbleGum(String nameIn, GobbleGumType typeIn, GobbleGumTier tierIn, GobbleGumActivationType activationTypeIn)
	{
		this.name = nameIn;
		this.gumType = typeIn;
		this.gumTier = tierIn;
		this.activationType = activationTypeIn;
		// Registration happens in the constructor, so creating a gum is enough to make it
		// drawable; a second gum with the same name replaces the first in the map.
		GobbleGumManager.TotalGobbleGumMap.put(name, this);
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	@Override
	public GobbleGumType getGumType() 
	{
		return this.gumType;
	}

	@Override
	public GobbleGumTier getGumTier()
	{
		return this.gumTier;
	}
	
	@Override
	public GobbleGumActivationType getGumActivationType() 
	{
		return this.activationType;
	}

	@Override
	public ResourceLocation getIconLocation()
	{
		return null;
	}

	@Override
	public void loadNBT(CompoundTag nbtIn) {}

	@Override
	public void saveNBT(CompoundTag nbtIn) {}
}
