// Stand-in for DataFixerUpper's Codec (not the real library): converts values to and from a data format (JSON or NBT).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Every codec here rests on a read/write pair that throws on bad input; parse and encodeStart
 * catch a RuntimeException and return an error holding only its message (the text "null" when it
 * has none), unlike DataFixerUpper, whose decode and encode return a DataResult directly. listOf,
 * xmap, fieldOf and dispatch wrap such pairs, so a bad list element or field ends the whole read
 * with no partial result.
 */
public interface Codec<A> {
    Codec<String> STRING = primitive(DynamicOps::createString, DynamicOps::getStringValue);
    Codec<Integer> INT = primitive(DynamicOps::createInt, Codec::readInt);
    Codec<Long> LONG = primitive(DynamicOps::createLong, Codec::readLong);
    Codec<Float> FLOAT = primitive(DynamicOps::createFloat, Codec::readFloat);
    Codec<Double> DOUBLE = primitive(DynamicOps::createDouble, Codec::readDouble);
    Codec<Boolean> BOOL = primitive(DynamicOps::createBoolean, DynamicOps::getBooleanValue);

    /** Host: reads the value (throws on bad input). */
    <T> A read(DynamicOps<T> ops, T input);

    /** Host: writes the value. */
    <T> T write(DynamicOps<T> ops, A value);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(read(ops, input));
        } catch (RuntimeException e) {
            return DataResult.error(String.valueOf(e.getMessage()));
        }
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(write(ops, value));
        } catch (RuntimeException e) {
            return DataResult.error(String.valueOf(e.getMessage()));
        }
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> List<A> read(DynamicOps<T> ops, T input) {
                List<A> out = new ArrayList<>();
                for (T t : ops.getList(input)) out.add(self.read(ops, t));
                return List.copyOf(out);
            }

            @Override
            public <T> T write(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) out.add(self.write(ops, a));
                return ops.createList(out);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> S read(DynamicOps<T> ops, T input) { return to.apply(self.read(ops, input)); }
            @Override public <T> T write(DynamicOps<T> ops, S value) { return self.write(ops, from.apply(value)); }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> A read(DynamicOps<T> ops, T map) {
                T value = ops.get(map, name);
                if (value == null) throw new IllegalArgumentException("No key " + name + " in " + map);
                return self.read(ops, value);
            }

            @Override
            public <T> T write(DynamicOps<T> ops, A value, T map) { return ops.set(map, name, self.write(ops, value)); }
        };
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    /** Reads the type under typeKey, then the rest of the map with that type's map codec. */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> E read(DynamicOps<T> ops, T input) {
                T typeValue = ops.get(input, typeKey);
                if (typeValue == null) throw new IllegalArgumentException("No key " + typeKey + " in " + input);
                return codec.apply(self.read(ops, typeValue)).read(ops, input);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> T write(DynamicOps<T> ops, E value) {
                A t = type.apply(value);
                T map = ops.set(ops.emptyMap(), typeKey, self.write(ops, t));
                return ((MapCodec<E>) codec.apply(t)).write(ops, value, map);
            }
        };
    }

    private static <A> Codec<A> primitive(Writer<A> writer, Reader<A> reader) {
        return new Codec<>() {
            @Override public <T> A read(DynamicOps<T> ops, T input) { return reader.read(ops, input); }
            @Override public <T> T write(DynamicOps<T> ops, A value) { return writer.write(ops, value); }
        };
    }

    private static <T> Integer readInt(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).intValue(); }

    private static <T> Long readLong(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).longValue(); }

    private static <T> Float readFloat(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).floatValue(); }

    private static <T> Double readDouble(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).doubleValue(); }

    interface Writer<A> {
        <T> T write(DynamicOps<T> ops, A value);
    }

    interface Reader<A> {
        <T> A read(DynamicOps<T> ops, T input);
    }
}
