// Stand-in for Minecraft's EntityDataSerializer (not the real game): how a synched value is copied.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public final class EntityDataSerializer<T> {
    private final UnaryOperator<T> copier;

    EntityDataSerializer(UnaryOperator<T> copier) { this.copier = copier; }

    public T copy(T value) { return copier.apply(value); }
}
