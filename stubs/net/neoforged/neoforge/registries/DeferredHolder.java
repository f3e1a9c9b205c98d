// Stand-in for NeoForge's DeferredHolder (not the real game): a holder for a registry entry by id, resolved from the
// registry once the entry is registered.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return create(ResourceKey.create(registryKey, valueName));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }

    private Registry<R> registry() {
        return BuiltInRegistries.registryFor(ResourceKey.createRegistryKey(key.registry()));
    }

    /** Resolve from the registry; with throwOnMissing, a missing entry is an error. */
    @SuppressWarnings("unchecked")
    void bind(boolean throwOnMissing) {
        if (value != null) return;
        R found = registry().containsKey(key.location()) ? registry().get(key.location()) : null;
        if (found == null && throwOnMissing) throw new IllegalStateException("Registry entry not present: " + key.location());
        // This stub keeps the looked-up value itself, whereas NeoForge's DeferredHolder stores the
        // registry's own Holder and reads the value through it.
        value = (T) found;
    }

    @Override
    public T get() {
        bind(false);
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return value;
    }

    @Override
    public R value() { return get(); }

    public boolean isBound() {
        bind(false);
        return value != null;
    }

    public ResourceLocation getId() { return key.location(); }

    public ResourceKey<R> getKey() { return key; }

    public Optional<T> asOptional() { return isBound() ? Optional.of(value) : Optional.empty(); }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        return obj instanceof Holder<?> h && h.unwrapKey().map(key::equals).orElse(false);
    }

    @Override
    public int hashCode() { return key.hashCode(); }

    @Override
    public String toString() { return "DeferredHolder{" + key + "}"; }
}
