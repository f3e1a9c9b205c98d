// Stand-in for TaCZ's IGun (not the real mod): the gun interface the Pack-a-Punch support reaches by reflection.
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    static IGun getIGunOrNull(ItemStack stack) {
        return stack.getItem() instanceof IGun gun ? gun : null;
    }

    ResourceLocation getGunId(ItemStack gun);

    boolean allowAttachment(ItemStack gun, ItemStack attachment);

    void installAttachment(ItemStack gun, ItemStack attachment);
}
