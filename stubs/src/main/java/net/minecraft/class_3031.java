// Stand-in for Minecraft 1.20.4's Feature (not the game): what the mod overrides, and its config codec.
package net.minecraft;

import com.mojang.serialization.Codec;

public abstract class class_3031<FC extends class_3037> {
    private final Codec<FC> codec;

    public class_3031(Codec<FC> codec) { this.codec = codec; }

    public Codec<FC> method_28627() { return codec; }

    public abstract boolean method_13151(class_5821<FC> context);
}
