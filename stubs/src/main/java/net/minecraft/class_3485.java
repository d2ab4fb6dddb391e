// Stand-in for Minecraft 1.20.4's StructureTemplateManager (not the game): templates by id, blank when unknown.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_3485 {
    /** Host side: the templates the host loaded. */
    public final Map<class_2960, class_3499> templates = new HashMap<>();

    public class_3499 method_15091(class_2960 id) {
        return templates.computeIfAbsent(id, ignored -> new class_3499(List.of()));
    }
}
