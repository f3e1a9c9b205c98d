package net.talnolio.perkacola.common.vultureaid;

import net.minecraft.world.item.ItemStack;

/**
 * Item stack and experience amount produced by one loot roll.
 */
public record VultureAidLootResult(ItemStack stack, int experience) { }
