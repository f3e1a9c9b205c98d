// Stand-in for NeoForge's RegistryBuilder (not the real game): creates a custom registry (kept with the built-in ones).
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryBuilder<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;

    public RegistryBuilder(ResourceKey<? extends Registry<T>> registryKey) { this.registryKey = registryKey; }

    public Registry<T> create() { return BuiltInRegistries.registryFor(registryKey); }
}
