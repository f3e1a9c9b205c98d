// Stand-in for Minecraft's Enchantments (not the real game): keys of the vanilla enchantments the mod reads; their values are put in the enchantment registry.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    public static final ResourceKey<Enchantment> POWER = register("power", 5);
    public static final ResourceKey<Enchantment> FLAME = register("flame", 1);

    private static ResourceKey<Enchantment> register(String name, int maxLevel) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
        @SuppressWarnings("unchecked")
        Registry<Enchantment> registry = (Registry<Enchantment>) (Registry<?>) BuiltInRegistries.registryFor(Registries.ENCHANTMENT);
        Registry.register(registry, key.location(),
                new Enchantment(Component.translatable("enchantment.minecraft." + name), maxLevel));
        return key;
    }
}
