/*
 * Stores Pack-a-Punch state on an ItemStack as a compound under ROOT_TAG inside the custom-data
 * component, and applies an upgrade's visible effects. Every writer reads a copy of the whole
 * custom-data tag, edits the sub-compound, and writes the root back with CustomData.set.
 * getOrCreate followed by savePackData is that read-modify-write cycle. The level is capped at 3
 * and chooses the name colour.
 */
package net.talnolio.perkacola.common.packapunch;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class PackAPunchData {
    public static final String ROOT_TAG = "PerkAColaPackAPunch";
    public static final String LEVEL_TAG = "Level";
    public static final String DAMAGE_MULTIPLIER_TAG = "DamageMultiplier";
    public static final String MAG_ATTACHMENT_TAG = "MagAttachment";
    public static final String AAT_TAG = "AlternateAmmoType";
    public static final float DEFAULT_DAMAGE_MULTIPLIER = 2.0F;

    private PackAPunchData() {
    }

    /**
     * A stack counts only when ROOT_TAG holds a compound; a value of another type under that key
     * is ignored.
     */
    public static boolean isPackAPunched(ItemStack stack) {
        return !stack.isEmpty()
                && stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .contains(ROOT_TAG, Tag.TAG_COMPOUND);
    }

    /**
     * Writes the root back even when nothing changed, so that the compound exists on the stack.
     * Callers must pass the returned tag to savePackData after editing it, as every setter here
     * does.
     */
    public static CompoundTag getOrCreate(ItemStack stack) {
        CompoundTag root = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!root.contains(ROOT_TAG, Tag.TAG_COMPOUND)) {
            root.put(ROOT_TAG, new CompoundTag());
        }
        CustomData.set(DataComponents.CUSTOM_DATA, stack, root);
        return root.getCompound(ROOT_TAG);
    }

    /**
     * Starts from a fresh copy of the current data, so custom-data keys outside ROOT_TAG are kept.
     */
    private static void savePackData(ItemStack stack, CompoundTag packData) {
        CompoundTag root = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        root.put(ROOT_TAG, packData);
        CustomData.set(DataComponents.CUSTOM_DATA, stack, root);
    }

    /**
     * The level steps up by one and stops at 3: 0 becomes 1, 2 becomes 3, and 3 stays 3. The
     * damage multiplier is set to 2.0 only when absent, so a stored value survives later upgrades.
     */
    public static void applyBaseUpgrade(ItemStack stack) {
        CompoundTag tag = getOrCreate(stack);
        int level = tag.contains(LEVEL_TAG, Tag.TAG_INT) ? tag.getInt(LEVEL_TAG) : 0;
        int newLevel = Math.min(level + 1, 3);
        tag.putInt(LEVEL_TAG, newLevel);
        if (!tag.contains(DAMAGE_MULTIPLIER_TAG, Tag.TAG_FLOAT)) {
            tag.putFloat(DAMAGE_MULTIPLIER_TAG, DEFAULT_DAMAGE_MULTIPLIER);
        }
        savePackData(stack, tag);

        Component dictionaryName = PackAPunchNameManager.getPackAPunchName(stack);
        // A dictionary name wins. Otherwise the first upgrade wraps the hover name in the
        // translatable template. After that the stack has a custom name, so later upgrades only
        // recolour it instead of wrapping it again.
        if (dictionaryName != null) {
            stack.set(DataComponents.CUSTOM_NAME, applyNameColor(dictionaryName.copy(), newLevel));
        } else if (!stack.has(DataComponents.CUSTOM_NAME)) {
            stack.set(DataComponents.CUSTOM_NAME, applyNameColor(Component.translatable("packapunch.perkacola.weapon_name", stack.getHoverName()), newLevel));
        } else {
            stack.set(DataComponents.CUSTOM_NAME, applyNameColor(stack.getHoverName().copy(), newLevel));
        }
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
    }

    /**
     * Returns 0 for stacks that are not upgraded, and also when LEVEL_TAG is absent, because
     * getInt defaults to 0.
     */
    public static int getLevel(ItemStack stack) {
        if (!isPackAPunched(stack)) {
            return 0;
        }
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getCompound(ROOT_TAG)
                .getInt(LEVEL_TAG);
    }

    private static MutableComponent applyNameColor(MutableComponent component, int level) {
        return component.withStyle(getNameColor(level));
    }

    /**
     * Level 2 is light purple and level 3 is gold. Level 1 and any other value are aqua.
     */
    private static ChatFormatting getNameColor(int level) {
        return switch (level) {
            case 2 -> ChatFormatting.LIGHT_PURPLE;
            case 3 -> ChatFormatting.GOLD;
            default -> ChatFormatting.AQUA;
        };
    }

    public static void setMagAttachment(ItemStack stack, ResourceLocation attachmentId) {
        CompoundTag tag = getOrCreate(stack);
        tag.putString(MAG_ATTACHMENT_TAG, attachmentId.toString());
        savePackData(stack, tag);
    }

    /**
     * Null when the stack is not upgraded, when no magazine is stored, or when the stored text
     * fails to parse as an id.
     */
    @Nullable
    public static ResourceLocation getMagAttachment(ItemStack stack) {
        if (!isPackAPunched(stack)) {
            return null;
        }
        String value = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getCompound(ROOT_TAG)
                .getString(MAG_ATTACHMENT_TAG);
        return value.isEmpty() ? null : ResourceLocation.tryParse(value);
    }

    public static void setAlternateAmmoType(ItemStack stack, ResourceLocation aatId) {
        CompoundTag tag = getOrCreate(stack);
        tag.putString(AAT_TAG, aatId.toString());
        savePackData(stack, tag);
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("perkacola", path);
    }

}
