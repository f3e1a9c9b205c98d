// Stand-in for NeoForge's AttachmentType (not the real game): a kind of data kept on an entity, with its default value,
// how it is saved (INBTSerializable) and whether it survives death.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final boolean serializable;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.serializable = builder.serializable;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>(defaultValueSupplier, false);
    }

    public static <S extends INBTSerializable<T>, T extends Tag> Builder<S> serializable(Supplier<S> defaultValueSupplier) {
        return new Builder<>(defaultValueSupplier, true);
    }

    /** Host: a fresh default value for a holder that has none yet. */
    public T createDefault() { return defaultValue.get(); }

    /** Host: kept on the new player when the old one dies. */
    public boolean copyOnDeath() { return copyOnDeath; }

    public boolean isSerializable() { return serializable; }

    /** Host: the saved form of a value (null when this type is not saved). */
    @SuppressWarnings("unchecked")
    public Tag write(T value, HolderLookup.Provider provider) {
        return serializable ? ((INBTSerializable<Tag>) value).serializeNBT(provider) : null;
    }

    /** Host: a value read back from its saved form. */
    @SuppressWarnings("unchecked")
    public T read(Tag tag, HolderLookup.Provider provider) {
        T value = defaultValue.get();
        ((INBTSerializable<Tag>) value).deserializeNBT(provider, tag);
        return value;
    }

    /** Host: the copy a respawned player gets (through the saved form when serializable). */
    public T copy(T value, HolderLookup.Provider provider) {
        return serializable ? read(write(value, provider), provider) : value;
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private final boolean serializable;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue, boolean serializable) {
            this.defaultValue = defaultValue;
            this.serializable = serializable;
        }

        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() { return new AttachmentType<>(this); }
    }
}
