// Stand-in for Minecraft's Registry (not the real game): an insertion-ordered id -> value map with keys and holders.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private ResourceLocation defaultId;

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** Host: makes get() of a missing id answer the entry under defaultId, as the game's defaulted registries do. */
    public Registry<T> defaulted(ResourceLocation defaultId) {
        this.defaultId = defaultId;
        return this;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return registry.registerEntry(id, value);
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }

    /** Host: adds an entry; an id or value registered twice is an error. */
    public synchronized <V extends T> V registerEntry(ResourceLocation id, V value) {
        // Registration is never closed here, whereas the game's registries are frozen after
        // bootstrap and then refuse new entries.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id);
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public T get(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        if (ref == null && defaultId != null) ref = byId.get(defaultId);
        return ref == null ? null : ref.value();
    }

    public T get(ResourceKey<T> key) { return key == null ? null : get(key.location()); }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref.key().location() : defaultId;
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    /**
     * This is a linear scan by identity, and a missing value gives -1 even in a defaulted
     * registry; the game's defaulted registries return the default entry's id instead.
     */
    public int getId(T value) {
        int i = 0;
        for (Holder.Reference<T> ref : byId.values()) {
            if (ref.value() == value) return i;
            i++;
        }
        return -1;
    }

    /**
     * Out-of-range ids give null even when a default is set, where the game's defaulted registries
     * return the default value.
     */
    public T byId(int id) {
        return id < 0 || id >= byId.size() ? null : byId.values().stream().skip(id).findFirst().map(Holder.Reference::value).orElse(null);
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public boolean containsKey(ResourceKey<T> key) { return byId.containsKey(key.location()); }

    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> m = new LinkedHashMap<>();
        byId.values().forEach(r -> m.put(r.key(), r.value()));
        return Collections.unmodifiableSet(m.entrySet());
    }

    public int size() { return byId.size(); }

    public Stream<T> stream() { return byId.values().stream().map(Holder.Reference::value); }

    @Override
    public Iterator<T> iterator() { return stream().collect(Collectors.toList()).iterator(); }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) { return getOrThrow(key); }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key.location() + ": " + key.location()));
    }

    public HolderLookup.RegistryLookup<T> asLookup() {
        Registry<T> self = this;
        return new HolderLookup.RegistryLookup<>() {
            @Override public ResourceKey<? extends Registry<? extends T>> key() { return self.key; }
            @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return self.getHolder(k); }
            @Override public Stream<Holder.Reference<T>> listElements() { return self.byId.values().stream(); }
        };
    }

    /** Codec of entries by their id string. */
    public Codec<T> byNameCodec() {
        return Codec.STRING.xmap(s -> {
            ResourceLocation id = ResourceLocation.parse(s);
            Holder.Reference<T> ref = byId.get(id);
            // An unknown id throws IllegalArgumentException here, while the game's name codec
            // reports an error result.
            if (ref == null) throw new IllegalArgumentException("Unknown registry key in " + key.location() + ": " + id);
            return ref.value();
        }, v -> getKey(v).toString());
    }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
