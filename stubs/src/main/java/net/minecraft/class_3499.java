// Stand-in for Minecraft 1.20.4's StructureTemplate (not the game): places its blocks turned like the game, around
// the local origin, then moved to the given position, through the settings' processors in order.
package net.minecraft;

import java.util.List;

public class class_3499 {
    private final List<class_3501> blocks;

    public class_3499(List<class_3501> blocks) { this.blocks = List.copyOf(blocks); }

    public boolean method_15172(class_5425 world, class_2338 pos, class_2338 pivot, class_3492 placementData, class_5819 random,
            int flags) {
        if (blocks.isEmpty()) {
            return false;
        }
        for (class_3501 original : blocks) {
            class_2338 local = original.comp_1341().method_10070(placementData.method_15113());
            class_3501 current = new class_3501(pos.method_10069(local.x, local.y, local.z), original.comp_1342(),
                    original.comp_1343() == null ? null : original.comp_1343().method_10707());
            for (class_3491 processor : placementData.method_16182()) {
                current = current == null ? null : processor.method_15110(world, pos, pivot, original, current, placementData);
            }
            if (current != null) {
                class_3218 serverWorld = world.method_8410();
                serverWorld.method_8652(current.comp_1341(), current.comp_1342(), flags);
                if (current.comp_1343() != null) {
                    serverWorld.setBlockEntityData(current.comp_1341(), current.comp_1343());
                }
            }
        }
        return true;
    }

    public record class_3501(class_2338 comp_1341, class_2680 comp_1342, class_2487 comp_1343) {
    }
}
