// Stand-in for Minecraft's Enchantment (not the real game): a named enchantment with its highest level.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
    public int getMaxLevel() {
        return maxLevel;
    }
}
