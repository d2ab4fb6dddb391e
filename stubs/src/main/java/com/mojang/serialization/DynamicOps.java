// Stand-in for DataFixerUpper's DynamicOps (not Mojang's library): turns a format's values into plain Java values and back.
package com.mojang.serialization;

/** Plain values are Map (String keys), List, String, Number, Boolean; codecs work on those. */
public interface DynamicOps<T> {
    Object toPlain(T value);

    T fromPlain(Object plain);
}
