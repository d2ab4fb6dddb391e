// Stand-in for Minecraft 1.20.4's numeric NBT tags (not the game): one number tag, typed by its Java number.
package net.minecraft;

public record class_2514(Number value) implements class_2520 {
    @Override
    public byte method_10711() {
        // A Short gets 6 and "d" here; the game's short tag is 2.
        return (byte) (value instanceof Byte ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4 : value instanceof Float ? 5 : 6);
    }

    @Override
    public class_2514 method_10707() { return this; }

    @Override
    public String toString() {
        return value + switch (method_10711()) {
            case 1 -> "b";
            case 4 -> "L";
            case 5 -> "f";
            case 6 -> "d";
            default -> "";
        };
    }
}
