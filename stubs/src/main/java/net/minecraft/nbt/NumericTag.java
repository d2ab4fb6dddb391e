// Stand-in for Minecraft 1.21.1's numeric tags (not the game): one number tag, typed by its Java number.
package net.minecraft.nbt;

public record NumericTag(Number value) implements Tag {
    @Override
    public byte getId() {
        // A Short gets 6 and "d" here; the game's short tag is 2.
        return (byte) (value instanceof Byte ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4 : value instanceof Float ? 5 : 6);
    }

    @Override
    public NumericTag copy() { return this; }

    @Override
    public String toString() {
        return value + switch (getId()) {
            case 1 -> "b";
            case 4 -> "L";
            case 5 -> "f";
            case 6 -> "d";
            default -> "";
        };
    }
}
