/*
 * Declares a perk's contract: cost and icon, experience and levels, a prestige step into a pro
 * tier, minor and major augments keyed by string id, copying, and NBT load and save.
 */
package net.talnolio.perkacola.common.perk;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public interface IPerk {
    String getName();
    int getCost();
    ResourceLocation getIconLocation();
    int currentExperience();
    int getCurrentExperienceCap();
    boolean IsPro();
    int ExperienceCap();
    int getLevel();
    int getMaxLevel();
    boolean addExperience(int amount);

    boolean canPrestige();
    boolean prestige();
    /**
     * Perk lets this flag skip the full-experience check, but it still requires a base perk at its
     * top level.
     */
    boolean prestige(boolean ignoreExperienceRequirement);

    int getUnlockedMinorAugmentSlots();
    int getUnlockedMajorAugmentSlots();
    boolean unlockMinorAugment(String augmentId);
    boolean unlockMajorAugment(String augmentId);
    boolean hasMinorAugment(String augmentId);
    boolean hasMajorAugment(String augmentId);
    Set<String> getUnlockedMinorAugments();
    Set<String> getUnlockedMajorAugments();

    IPerk copy();

    void loadNBT(CompoundTag nbtTagCompound);
    void saveNBT(CompoundTag nbtTagCompound);
}
