// Stand-in for DataFixerUpper's MapCodec (not the real library): converts values to and from the fields of a map (JSON object / CompoundTag).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Host: reads the value from the map's fields (throws on bad input). */
    public abstract <T> A read(DynamicOps<T> ops, T map);

    /** Host: writes the value's fields into the map and returns it. */
    public abstract <T> T write(DynamicOps<T> ops, A value, T map);

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override public <T> A read(DynamicOps<T> ops, T map) { return value; }
            @Override public <T> T write(DynamicOps<T> ops, A v, T map) { return map; }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override public <T> A read(DynamicOps<T> ops, T input) { return self.read(ops, input); }
            @Override public <T> T write(DynamicOps<T> ops, A value) { return self.write(ops, value, ops.emptyMap()); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
