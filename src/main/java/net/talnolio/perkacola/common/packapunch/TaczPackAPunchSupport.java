/*
 * Optional TaCZ integration, reached only through reflection on the IGun interface: detecting gun
 * stacks, reading a gun's id, and installing one Pack-a-Punch magazine per stack. Each public
 * method first checks that the mod is loaded and returns false or null otherwise, so no TaCZ class
 * is looked up without it. Reflective failures are logged and treated as a negative answer.
 */
package net.talnolio.perkacola.common.packapunch;

import java.lang.reflect.Method;
import java.util.List;

import javax.annotation.Nullable;

import net.talnolio.perkacola.PerkACola;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.fml.ModList;

public final class TaczPackAPunchSupport {
    private static final ResourceLocation TACZ_ATTACHMENT_ITEM = ResourceLocation.fromNamespaceAndPath("tacz", "attachment");

    /**
     * Tried in list order, and the first one the gun allows is installed. For example, a gun
     * rejecting the light magazine but allowing the heavy one gets the heavy one, and the
     * remaining three are never tried.
     */
    private static final List<ResourceLocation> MAG_CANDIDATES = List.of(
            PackAPunchData.id("pap_light_extended_mag"),
            PackAPunchData.id("pap_heavy_extended_mag"),
            PackAPunchData.id("pap_extended_mag"),
            PackAPunchData.id("pap_shotgun_extended_mag"),
            PackAPunchData.id("pap_sniper_extended_mag")
    );

    private TaczPackAPunchSupport() {
    }

    /**
     * A stack is a gun exactly when getIGunOrNull returns non-null for it.
     */
    public static boolean isTaczGun(ItemStack stack) {
        if (!ModList.get().isLoaded("tacz") || stack.isEmpty()) {
            return false;
        }

        try {
            Class<?> gunClass = Class.forName("com.tacz.guns.api.item.IGun");
            Method getGun = gunClass.getMethod("getIGunOrNull", ItemStack.class);
            return getGun.invoke(null, stack) != null;
        } catch (ReflectiveOperationException exception) {
            PerkACola.logInfo("PackAPunch TaCZ", "Unable to inspect TaCZ gun item: " + exception);
            return false;
        }
    }

    /**
     * Returns false when a magazine is already recorded, so repeated upgrades install at most one.
     * The recorded id comes from PackAPunchData, not from the gun's actual attachments.
     */
    public static boolean tryInstallPackAPunchMag(ItemStack gunStack) {
        if (!ModList.get().isLoaded("tacz") || PackAPunchData.getMagAttachment(gunStack) != null) {
            return false;
        }

        Item attachmentItem = BuiltInRegistries.ITEM.get(TACZ_ATTACHMENT_ITEM);
        if (attachmentItem == null) {
            return false;
        }

        try {
            Class<?> gunClass = Class.forName("com.tacz.guns.api.item.IGun");
            Method getGun = gunClass.getMethod("getIGunOrNull", ItemStack.class);
            Method allowAttachment = gunClass.getMethod("allowAttachment", ItemStack.class, ItemStack.class);
            Method installAttachment = gunClass.getMethod("installAttachment", ItemStack.class, ItemStack.class);

            Object gun = getGun.invoke(null, gunStack);
            if (gun == null) {
                return false;
            }

            for (ResourceLocation candidate : MAG_CANDIDATES) {
                ItemStack attachmentStack = createAttachmentStack(attachmentItem, candidate);
                // Boolean.TRUE.equals treats null or any non-Boolean result as a refusal.
                if (Boolean.TRUE.equals(allowAttachment.invoke(gun, gunStack, attachmentStack))) {
                    installAttachment.invoke(gun, gunStack, attachmentStack);
                    // Recorded only after installAttachment returns normally; if it throws, the
                    // exception is caught below and nothing is stored.
                    PackAPunchData.setMagAttachment(gunStack, candidate);
                    return true;
                }
            }
        } catch (ReflectiveOperationException exception) {
            PerkACola.logInfo("PackAPunch TaCZ", "Unable to install Pack-a-Punch magazine: " + exception);
        }

        return false;
    }

    @Nullable
    public static ResourceLocation getGunId(ItemStack stack) {
        if (!ModList.get().isLoaded("tacz") || stack.isEmpty()) {
            return null;
        }

        try {
            Class<?> gunClass = Class.forName("com.tacz.guns.api.item.IGun");
            Method getGun = gunClass.getMethod("getIGunOrNull", ItemStack.class);
            Method getGunId = gunClass.getMethod("getGunId", ItemStack.class);
            Object gun = getGun.invoke(null, stack);
            if (gun == null) {
                return null;
            }

            Object id = getGunId.invoke(gun, stack);
            return id instanceof ResourceLocation resourceLocation ? resourceLocation : null;
        } catch (ReflectiveOperationException exception) {
            PerkACola.logInfo("PackAPunch TaCZ", "Unable to inspect TaCZ gun id: " + exception);
            return null;
        }
    }

    /**
     * Makes a TaCZ attachment item stack whose "AttachmentId" custom-data entry names the
     * candidate; this is the stack passed to allowAttachment and installAttachment. Other
     * custom-data keys on the fresh stack are kept.
     */
    private static ItemStack createAttachmentStack(Item item, ResourceLocation attachmentId) {
        ItemStack stack = new ItemStack(item);
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putString("AttachmentId", attachmentId.toString());
        CustomData.set(DataComponents.CUSTOM_DATA, stack, tag);
        return stack;
    }
}
