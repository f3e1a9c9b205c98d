// Stand-in for TaCZ (Timeless and Classics Zero, not the real mod): its gun and attachment items, registered when the host loads it.
package com.tacz.guns;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * register returns at once when GUN already has a registry key, so later boots add nothing. Gun id
 * and attachment live as strings in custom data: installAttachment always writes the attachment's
 * AttachmentId under AttachmentMAG, and a missing GunId reads as tacz:empty.
 */
public final class GunMod {
    public static final Item GUN = new GunItem();
    public static final Item ATTACHMENT = new Item(new Item.Properties().stacksTo(1));

    public static void register() {
        if (BuiltInRegistries.ITEM.getResourceKey(GUN).isPresent()) return;
        Registry.register(BuiltInRegistries.ITEM, "tacz:modern_kinetic_gun", GUN);
        Registry.register(BuiltInRegistries.ITEM, "tacz:attachment", ATTACHMENT);
    }

    /** A gun: its id (GunId) and installed magazine (AttachmentMAG) live in the stack's custom data. */
    public static class GunItem extends Item implements IGun {
        GunItem() { super(new Item.Properties().stacksTo(1)); }

        @Override
        public ResourceLocation getGunId(ItemStack gun) {
            String id = gun.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString("GunId");
            return id.isEmpty() ? ResourceLocation.fromNamespaceAndPath("tacz", "empty") : ResourceLocation.parse(id);
        }

        @Override
        public boolean allowAttachment(ItemStack gun, ItemStack attachment) {
            String id = attachment.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString("AttachmentId");
            return attachment.is(ATTACHMENT) && TimelessAPI.getCommonGunIndex(getGunId(gun))
                    .map(index -> index.getAllowedAttachments().contains(id)).orElse(false);
        }

        @Override
        public void installAttachment(ItemStack gun, ItemStack attachment) {
            String id = attachment.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString("AttachmentId");
            CustomData.update(DataComponents.CUSTOM_DATA, gun, tag -> tag.putString("AttachmentMAG", id));
        }

        @Override
        public net.minecraft.network.chat.Component getName(ItemStack stack) {
            return TimelessAPI.getCommonGunIndex(getGunId(stack))
                    .map(index -> (net.minecraft.network.chat.Component) net.minecraft.network.chat.Component.translatable(index.getPojo().getName()))
                    .orElseGet(() -> super.getName(stack));
        }
    }
}
