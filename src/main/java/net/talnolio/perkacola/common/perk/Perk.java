/*
 * Tracks one perk's progress in two tiers: a base tier capped at level 2 and, after prestige, a
 * pro tier from 1 to maxLevel, with the experience needed per level growing with the tier.
 * addExperience feeds setLevel, and both read getLevel, getMaxLevel and getCurrentExperienceCap,
 * which switch on isProPerk, so the pro flag must be settled before levels or experience are
 * written. Pro levels open minor and major augment slots, stored as ordered id sets, and loadNBT
 * and saveNBT round-trip all of it.
 */
package net.talnolio.perkacola.common.perk;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.IntSupplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class Perk implements IPerk {
    private static final String KEY_IS_PRO = "isPro";
    private static final String KEY_CURRENT_EXPERIENCE = "currentExperience";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_PRESTIGE_LEVEL = "prestigeLevel";
    private static final String KEY_UNLOCKED_MINOR_AUGMENTS = "UnlockedMinorAugments";
    private static final String KEY_UNLOCKED_MAJOR_AUGMENTS = "UnlockedMajorAugments";
    private static final IntSupplier DEFAULT_COST_SUPPLIER = () -> 0;

    // FIELDS *****************************************************
    private final String name;
    private final IntSupplier costSupplier;

    private final int baseExpCap;
    private final int maxLevel;
    private final int minorAugmentUnlockLevel;
    private final int majorAugmentUnlockLevel;
    private final int maxMinorAugments;
    private final int maxMajorAugments;
    /**
     * Highest base-tier level; prestige requires it, and pro experience caps build on top of it.
     */
    private static final int BASE_MAX_LEVEL = 2;

    private boolean isProPerk;
    private int exp;
    private int baseLevel;
    private int prestigeLevel;

    private final Set<String> unlockedMinorAugments = new LinkedHashSet<>();
    private final Set<String> unlockedMajorAugments = new LinkedHashSet<>();

    public Perk(String nameIn, int costIn) {
        // Defaults: 100 experience per level step, 5 pro levels, minor slots from pro level 3 up
        // to 2, one major slot from level 5, registered in the manager.
        this(nameIn, costIn, 100, 5, 3, 5, 2, 1, true);
    }

    public Perk(String nameIn, IntSupplier costSupplierIn) {
        this(nameIn, costSupplierIn, 100, 5, 3, 5, 2, 1, true);
    }

    protected Perk(String nameIn, int costIn, int baseExpCapIn, int maxLevelIn, int minorAugmentUnlockLevelIn,
                int majorAugmentUnlockLevelIn, int maxMinorAugmentsIn, int maxMajorAugmentsIn, boolean registerInManager) {

        this(nameIn, () -> costIn, baseExpCapIn, maxLevelIn, minorAugmentUnlockLevelIn,
                majorAugmentUnlockLevelIn, maxMinorAugmentsIn, maxMajorAugmentsIn, registerInManager);
    }

    protected Perk(String nameIn, IntSupplier costSupplierIn, int baseExpCapIn, int maxLevelIn, int minorAugmentUnlockLevelIn,
                int majorAugmentUnlockLevelIn, int maxMinorAugmentsIn, int maxMajorAugmentsIn, boolean registerInManager) {

        this.name = nameIn;
        this.costSupplier = costSupplierIn == null ? DEFAULT_COST_SUPPLIER : costSupplierIn;
        // Inputs are clamped so caps stay positive, levels start at 1 and the major unlock level
        // never comes before the minor one; a negative slot count becomes 0.
        this.baseExpCap = Math.max(1, baseExpCapIn);
        this.maxLevel = Math.max(1, maxLevelIn);
        this.minorAugmentUnlockLevel = Math.max(1, minorAugmentUnlockLevelIn);
        this.majorAugmentUnlockLevel = Math.max(minorAugmentUnlockLevel, majorAugmentUnlockLevelIn);
        this.maxMinorAugments = Math.max(0, maxMinorAugmentsIn);
        this.maxMajorAugments = Math.max(0, maxMajorAugmentsIn);
        this.baseLevel = 1;
        this.prestigeLevel = 0;

        this.exp = 0;
        this.isProPerk = false;

        if (registerInManager) {
            PerkManager.TotalPerkMap.put(this.name, this);
        }
    }

    // GETTERS/SETTERS *********************************************
    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getCost() {
        return costSupplier.getAsInt();
    }

    @Override
    public ResourceLocation getIconLocation() {
        return null;
    }

    @Override
    public int currentExperience() {
        return exp;
    }
    public void setExperience(int value) {
        // Clamps into 0..current cap; for a base level 1 perk with the default cap of 100,
        // setExperience(250) stores 100.
        this.exp = Math.max(0, Math.min(value, getCurrentExperienceCap()));
    }

    public void incrementExperience() {
        addExperience(1);
    }

    @Override
    public boolean addExperience(int amount) {
        if (amount <= 0) {
            return false;
        }

        boolean leveledUp = false;
        int remaining = amount;

        while (remaining > 0) {
            // At the top level experience is only topped up to the cap, so the excess is dropped
            // and prestige can become possible.
            if (getLevel() >= getMaxLevel()) {
                this.exp = Math.min(getCurrentExperienceCap(), this.exp + remaining);
                return leveledUp;
            }

            int required = getCurrentExperienceCap();
            int needed = required - this.exp;

            if (remaining < needed) {
                this.exp += remaining;
                return leveledUp;
            }

            remaining -= needed;
            this.exp = 0;
            this.setLevel(getLevel() + 1);
            leveledUp = true;
        }

        return leveledUp;
    }

    @Override
    public boolean IsPro() {
        return isProPerk;
    }

    public void setPerkProStatus(boolean statusIn) {
        isProPerk = statusIn;
    }

    @Override
    public int ExperienceCap() {
        return baseExpCap;
    }

    @Override
    public int getCurrentExperienceCap() {
        // The base tier multiplies by the level itself; pro level 3 multiplies by 2 + 3, so with a
        // cap of 100 it needs 500.
        return baseExpCap * getEffectiveProgressionLevel();
    }

    @Override
    public int getLevel() {
        return isProPerk ? prestigeLevel : baseLevel;
    }

    public void setLevel(int levelIn) {
        // Clamps into 1..getMaxLevel of the active tier, then trims exp so it never exceeds the
        // new cap.
        int clamped = Math.max(1, Math.min(levelIn, getMaxLevel()));
        if (isProPerk) {
            prestigeLevel = clamped;
        } else {
            baseLevel = clamped;
        }

        exp = Math.min(exp, getCurrentExperienceCap());
    }

    @Override
    public int getMaxLevel() {
        return isProPerk ? maxLevel : BASE_MAX_LEVEL;
    }

    @ Override
    public boolean canPrestige() {
        // True only for a base perk at level 2 with a full bar, which is 200 experience at the
        // default cap.
        return !isProPerk && baseLevel >= BASE_MAX_LEVEL && exp >= getCurrentExperienceCap();
    }

    @Override
    public boolean prestige() {
        return prestige(false);
    }

    @Override
    public boolean prestige(boolean ignoreExperienceRequirement) {
        // Passes when canPrestige holds, or when the flag is set on a base perk already at level
        // 2; the flag never lets a pro perk prestige again.
        if (!canPrestige() && (!ignoreExperienceRequirement || isProPerk || baseLevel < BASE_MAX_LEVEL)) {
            return false;
        }

        isProPerk = true;
        prestigeLevel = 1;
        exp = 0;
        return true;
    }

    @Override
    public int getUnlockedMinorAugmentSlots() {
        if (!isProPerk || prestigeLevel < minorAugmentUnlockLevel) {
            return 0;
        }
        
        // One slot per pro level from the unlock level on, capped: with unlock level 3 and a cap
        // of 2, pro levels 3, 4 and 5 give 1, 2 and 2 slots.
        return Math.min(maxMinorAugments, prestigeLevel - minorAugmentUnlockLevel + 1);

    }
    @Override
    public int getUnlockedMajorAugmentSlots() {
        if (!isProPerk || prestigeLevel < majorAugmentUnlockLevel) {
            return 0;
        }

        return Math.min(maxMajorAugments, prestigeLevel - majorAugmentUnlockLevel + 1);
    }

    @Override
    public boolean unlockMinorAugment(String augmentId) {
        if (augmentId == null || augmentId.isBlank()) {
            return false;
        }

        // Refuses once the set fills the slots open at the current level; a duplicate id passes
        // this check, but add then returns false.
        if (unlockedMinorAugments.size() >= getUnlockedMinorAugmentSlots()) {
            return false;
        }

        return unlockedMinorAugments.add(augmentId);
    }

    @Override
    public boolean unlockMajorAugment(String augmentId) {
        if (augmentId == null || augmentId.isBlank()) {
        return false;
    }

    if (unlockedMajorAugments.size() >= getUnlockedMajorAugmentSlots()) {
        return false;
    }

    return unlockedMajorAugments.add(augmentId);
    }

    @Override
    public boolean hasMinorAugment(String augmentId) {
        return unlockedMinorAugments.contains(augmentId);
    }

    @Override
    public boolean hasMajorAugment(String augmentId) {
        return unlockedMajorAugments.contains(augmentId);
    }

    @Override
    public Set<String> getUnlockedMinorAugments() {
        return Collections.unmodifiableSet(unlockedMinorAugments);
    }

    @Override
    public Set<String> getUnlockedMajorAugments() {
        return Collections.unmodifiableSet(unlockedMajorAugments);
    }

    @Override
    public IPerk copy() {
        Perk copy = new Perk(name, costSupplier, baseExpCap, maxLevel, minorAugmentUnlockLevel, majorAugmentUnlockLevel,
                maxMinorAugments, maxMajorAugments, false);
        copyProgressTo(copy);
        return copy;
    }

    /**
     * Sets the pro flag first so setLevel writes the active tier's field, copies both stored
     * levels so the inactive one is kept, and applies experience last so it is clamped to the
     * copy's cap.
     */
    protected void copyProgressTo(Perk copy) {
        copy.setPerkProStatus(this.isProPerk);
        copy.baseLevel = this.baseLevel;
        copy.prestigeLevel = this.prestigeLevel;
        copy.setLevel(getLevel());
        copy.setExperience(this.exp);
        copy.unlockedMinorAugments.clear();
        copy.unlockedMinorAugments.addAll(this.unlockedMinorAugments);
        copy.unlockedMajorAugments.clear();
        copy.unlockedMajorAugments.addAll(this.unlockedMajorAugments);
    }

    @Override
    public void loadNBT(CompoundTag nbtIn) {
        // Missing keys fall back to a fresh perk's level 1 and prestige level 0.
        int savedLevel =nbtIn.contains(KEY_LEVEL) ? nbtIn.getInt(KEY_LEVEL) : 1;
        int savedPrestigeLevel = nbtIn.contains(KEY_PRESTIGE_LEVEL) ? nbtIn.getInt(KEY_PRESTIGE_LEVEL) : 0;

        // Without this key the current pro flag is kept; it is applied first because the level
        // branch and the experience clamp below depend on it.
        if (nbtIn.contains(KEY_IS_PRO)) {
            setPerkProStatus(nbtIn.getBoolean(KEY_IS_PRO));
        }

        if (isProPerk) {
            // A stored prestige level wins; otherwise the level key is used, since saveNBT writes
            // the pro level there. Either way it is clamped to 1..maxLevel, and baseLevel is
            // marked as completed.
            int upgradedLevel = Math.max(1, Math.min(savedPrestigeLevel > 0 ? savedPrestigeLevel : savedLevel, maxLevel));
            prestigeLevel = upgradedLevel;
            baseLevel = BASE_MAX_LEVEL;
        } else {
            baseLevel = Math.max(1, Math.min(savedLevel, BASE_MAX_LEVEL));
            prestigeLevel = 0;
            // A base perk saved above level 2 gets a full bar, which makes canPrestige true,
            // unless the experience key below overrides it.
            if (savedLevel > BASE_MAX_LEVEL) {
                exp = getCurrentExperienceCap();
            }
        }

        if (nbtIn.contains(KEY_CURRENT_EXPERIENCE)) {
            // Goes through setExperience, so stored experience is clamped to the cap of the tier
            // and level just loaded.
            setExperience(nbtIn.getInt(KEY_CURRENT_EXPERIENCE));
        }

        unlockedMinorAugments.clear();
        ListTag minorAugmentTags = nbtIn.getList(KEY_UNLOCKED_MINOR_AUGMENTS, Tag.TAG_STRING);
        for (int i = 0; i < minorAugmentTags.size(); i++) {
            unlockedMinorAugments.add(minorAugmentTags.getString(i));
        }

        unlockedMajorAugments.clear();
        ListTag majorAugmentTags = nbtIn.getList(KEY_UNLOCKED_MAJOR_AUGMENTS, Tag.TAG_STRING);
        for (int i = 0; i < majorAugmentTags.size(); i++) {
            unlockedMajorAugments.add(majorAugmentTags.getString(i));
        }
    }

    @Override
    public void saveNBT(CompoundTag nbtIn) {
        nbtIn.putBoolean(KEY_IS_PRO, isProPerk);
        // Writes the active tier's level, so for a pro perk this repeats prestigeLevel; loadNBT
        // accepts either form.
        nbtIn.putInt(KEY_LEVEL, getLevel());
        nbtIn.putInt(KEY_PRESTIGE_LEVEL, prestigeLevel);
        nbtIn.putInt(KEY_CURRENT_EXPERIENCE, exp);

        ListTag minorAugmentTags = new ListTag();
        for (String augmentId : unlockedMinorAugments) {
            minorAugmentTags.add(StringTag.valueOf(augmentId));
        }
        nbtIn.put(KEY_UNLOCKED_MINOR_AUGMENTS, minorAugmentTags);

        ListTag majorAugmentTags = new ListTag();
        for (String augmentId : unlockedMajorAugments) {
            majorAugmentTags.add(StringTag.valueOf(augmentId));
        }
        nbtIn.put(KEY_UNLOCKED_MAJOR_AUGMENTS, majorAugmentTags);
    }

    private int getEffectiveProgressionLevel() {
        return isProPerk ? BASE_MAX_LEVEL + prestigeLevel : baseLevel;
    }

}
