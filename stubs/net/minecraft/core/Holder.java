// Stand-in for Minecraft's Holder (not the real game): a reference to a (registered) value.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holders in this stub carry no tags, while the game's holders also answer is(TagKey) and tags().
 */
public interface Holder<T> {
    T value();

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    default boolean is(ResourceKey<T> key) { return unwrapKey().filter(key::equals).isPresent(); }

    default boolean is(ResourceLocation id) { return unwrapKey().filter(k -> k.location().equals(id)).isPresent(); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {}

    /** A registry entry: its key and value. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override
        public T value() { return value; }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
