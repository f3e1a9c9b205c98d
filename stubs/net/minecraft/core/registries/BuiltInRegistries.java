// Stand-in for Minecraft's BuiltInRegistries (not the real game): the registry instances, found or created by key.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    /**
     * In the game, every built-in registry is created at startup; here a registry only exists once
     * its key has been asked for.
     */
    private static final Map<ResourceLocation, Registry<?>> REGISTRIES = new LinkedHashMap<>();

    public static final Registry<SoundEvent> SOUND_EVENT = registryFor(Registries.SOUND_EVENT);
    public static final Registry<Block> BLOCK = BuiltInRegistries.<Block>registryFor(Registries.BLOCK).defaulted(ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<Item> ITEM = BuiltInRegistries.<Item>registryFor(Registries.ITEM).defaulted(ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = registryFor(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<EntityType<?>> ENTITY_TYPE = registryFor(Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = registryFor(Registries.MOB_EFFECT);
    public static final Registry<net.minecraft.world.entity.ai.attributes.Attribute> ATTRIBUTE = registryFor(Registries.ATTRIBUTE);
    public static final Registry<MenuType<?>> MENU = registryFor(Registries.MENU);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = registryFor(Registries.PARTICLE_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = registryFor(Registries.CREATIVE_MODE_TAB);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = registryFor(Registries.DATA_COMPONENT_TYPE);

    private BuiltInRegistries() {}

    /** Host: the registry for that key, created empty on first use (vanilla, data-driven and mod-made registries alike). */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> registryFor(ResourceKey<? extends Registry<?>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key.location(), id -> new Registry<>((ResourceKey<Registry<Object>>) key));
    }

    /** Host: all registries made so far, in creation order. */
    public static synchronized Collection<Registry<?>> allRegistries() {
        return new ArrayList<>(REGISTRIES.values());
    }
}
