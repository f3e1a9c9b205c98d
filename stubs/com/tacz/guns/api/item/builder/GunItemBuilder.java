// Stand-in for TaCZ's GunItemBuilder (not the real mod): builds a gun stack for a gun id.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.GunMod;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class GunItemBuilder {
    private ResourceLocation id;

    public static GunItemBuilder create() { return new GunItemBuilder(); }

    public GunItemBuilder setId(ResourceLocation id) {
        this.id = id;
        return this;
    }

    public ItemStack build() {
        ItemStack stack = new ItemStack(GunMod.GUN);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString("GunId", id.toString()));
        return stack;
    }
}
