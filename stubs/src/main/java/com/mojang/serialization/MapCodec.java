// Stand-in for DataFixerUpper's MapCodec (not Mojang's library): reads and writes the fields of a plain Java map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Reads and writes a plain Java map of already converted values, whereas DataFixerUpper's MapCodec
 * decodes and encodes through DynamicOps and a MapLike.
 */
public abstract class MapCodec<A> {
    public abstract DataResult<A> read(Map<String, Object> map);

    public abstract void write(A value, Map<String, Object> map);

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> read(Map<String, Object> map) { return DataResult.success(value); }

            @Override
            public void write(A ignored, Map<String, Object> map) {
            }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> fields = this;
        return new Codec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public DataResult<A> read(Object plain) {
                return plain instanceof Map<?, ?> map ? fields.read((Map<String, Object>) map)
                        : DataResult.error("Not a map: " + plain);
            }

            @Override
            public Object write(A value) {
                Map<String, Object> map = new LinkedHashMap<>();
                fields.write(value, map);
                return map;
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
