// Stand-in for DataFixerUpper's Codec (not Mojang's library): reads and writes plain Java values, checking types.
package com.mojang.serialization;

import java.util.Map;

public interface Codec<A> {
    Codec<Boolean> BOOL = of(Boolean.class);
    Codec<Integer> INT = new Codec<>() {
        @Override
        public DataResult<Integer> read(Object plain) {
            // Refuses a number with a fraction, such as 2.5, with an error; DataFixerUpper's INT
            // takes its intValue and gives 2.
            return plain instanceof Number n && n.doubleValue() == n.intValue()
                    ? DataResult.success(n.intValue()) : DataResult.error("Not an int: " + plain);
        }

        @Override
        public Object write(Integer value) { return value; }
    };

    DataResult<A> read(Object plain);

    Object write(A value);

    static <A> Codec<A> of(Class<A> type) {
        return new Codec<>() {
            @Override
            public DataResult<A> read(Object plain) {
                return type.isInstance(plain) ? DataResult.success(type.cast(plain))
                        : DataResult.error("Not a " + type.getSimpleName() + ": " + plain);
            }

            @Override
            public Object write(A value) { return value; }
        };
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return read(ops.toPlain(input)); }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return DataResult.success(ops.fromPlain(write(value)));
    }

    default MapCodec<A> fieldOf(String name) { return field(name, null, false); }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return field(name, defaultValue, true); }

    private MapCodec<A> field(String name, A defaultValue, boolean optional) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public DataResult<A> read(Map<String, Object> map) {
                if (!map.containsKey(name)) {
                    return optional ? DataResult.success(defaultValue) : DataResult.error("No key " + name);
                }
                DataResult<A> result = codec.read(map.get(name));
                return result.error().isPresent() ? DataResult.error(name + ": " + result.error().get()) : result;
            }

            @Override
            public void write(A value, Map<String, Object> map) { map.put(name, codec.write(value)); }
        };
    }
}
