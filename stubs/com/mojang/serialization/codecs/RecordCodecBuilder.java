// Stand-in for DataFixerUpper's RecordCodecBuilder (not the real library): builds a map codec from fields and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.Function;

/**
 * Instance.group here takes one or two fields, where DataFixerUpper's takes up to sixteen. Reading
 * runs each field's map codec over the same map and hands the values to the build function;
 * writing runs each getter and codec into one map. The combined reader's own write throws, so only
 * the encoder writes.
 */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final MapCodec<F> reader;
    private final Encoder<O> encoder;

    private RecordCodecBuilder(MapCodec<F> reader, Encoder<O> encoder) {
        this.reader = reader;
        this.encoder = encoder;
    }

    private interface Encoder<O> {
        <T> T write(DynamicOps<T> ops, O value, T map);
    }

    public static final class Mu<O> implements K1 {}

    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) { return new Products.P1<>(t1); }

        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) { return new Products.P2<>(t1, t2); }
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) { return (RecordCodecBuilder<O, F>) box; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec, new Encoder<>() {
            @Override public <T> T write(DynamicOps<T> ops, O value, T map) { return codec.write(ops, getter.apply(value), map); }
        });
    }

    /** Host (used by Products): reads every part, then builds the value from them; writes every part. */
    @SuppressWarnings("unchecked")
    public static <O, R> RecordCodecBuilder<O, R> combine(List<? extends App<?, ?>> parts, Function<Object[], R> build) {
        List<RecordCodecBuilder<O, ?>> builders = (List<RecordCodecBuilder<O, ?>>) (List<?>) parts;
        MapCodec<R> reader = new MapCodec<>() {
            @Override
            public <T> R read(DynamicOps<T> ops, T map) {
                Object[] values = new Object[builders.size()];
                for (int i = 0; i < values.length; i++) values[i] = builders.get(i).reader.read(ops, map);
                return build.apply(values);
            }

            @Override
            public <T> T write(DynamicOps<T> ops, R value, T map) { throw new UnsupportedOperationException(); }
        };
        return new RecordCodecBuilder<>(reader, new Encoder<>() {
            @Override
            public <T> T write(DynamicOps<T> ops, O value, T map) {
                for (RecordCodecBuilder<O, ?> b : builders) map = b.encoder.write(ops, value, map);
                return map;
            }
        });
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        return new MapCodec<>() {
            @Override public <T> O read(DynamicOps<T> ops, T map) { return record.reader.read(ops, map); }
            @Override public <T> T write(DynamicOps<T> ops, O value, T map) { return record.encoder.write(ops, value, map); }
        };
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }
}
