// Stand-in for Minecraft 1.20.4's StructureProcessorType (not the game): a processor's codec.
package net.minecraft;

import com.mojang.serialization.Codec;

public interface class_3828<P extends class_3491> {
    Codec<P> codec();
}
