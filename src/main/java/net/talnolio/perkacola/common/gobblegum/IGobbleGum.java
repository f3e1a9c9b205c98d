/*
 * Contract every gum meets: name and classification getters, an icon location, and hooks to load
 * and save its state as NBT.
 */
package net.talnolio.perkacola.common.gobblegum;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public interface IGobbleGum 
{
	String getName();
	GobbleGumType getGumType();
	GobbleGumTier getGumTier();
	GobbleGumActivationType getGumActivationType();
	ResourceLocation getIconLocation();
	void loadNBT(CompoundTag nbtIn);
	void saveNBT(CompoundTag nbtIn);
}
