// Stand-in for Minecraft 1.20.4's World (not the game): blocks per position (air elsewhere), block entity data,
// entities in a list, game time, build height and sky light.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Every position shares one biome, and setBlockState ignores its flags and bounds and always
 * returns true. Sky light is 15 or 0, depending on whether any solid block lies above. In
 * Minecraft, light spreads and fades, and placing an unchanged state returns false.
 */
public abstract class class_1937 implements class_1936 {
    private final class_5321<class_1937> key;
    private final class_6880<class_1959> biome;
    private final Map<class_2338, class_2680> blocks = new LinkedHashMap<>();
    private final Map<class_2338, class_2487> blockEntityData = new LinkedHashMap<>();
    final List<class_1297> entities = new ArrayList<>();
    long time;

    protected class_1937(class_5321<class_1937> key, class_6880<class_1959> biome) {
        this.key = key;
        this.biome = biome;
    }

    public class_5321<class_1937> method_27983() { return key; }

    public long method_8510() { return time; }

    public int method_31607() { return -64; }

    public int method_31600() { return 320; }

    public boolean method_24794(class_2338 pos) { return pos.y >= method_31607() && pos.y < method_31600(); }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos.method_10062(), state);
        blockEntityData.remove(pos);
        return true;
    }

    /** Host side: the blocks set so far, in order, and the data of their block entities. */
    public Map<class_2338, class_2680> blocks() { return blocks; }

    public class_2487 blockEntityData(class_2338 pos) { return blockEntityData.get(pos); }

    void setBlockEntityData(class_2338 pos, class_2487 nbt) { blockEntityData.put(pos.method_10062(), nbt); }

    @Override
    public class_6880<class_1959> method_23753(class_2338 pos) { return biome; }

    @Override
    public int method_22339(class_2338 pos) {
        for (int y = pos.y + 1; y < method_31600(); y++) {
            if (method_8320(new class_2338(pos.x, y, pos.z)).method_26204().solid) {
                return 0;
            }
        }
        return 15;
    }

    @Override
    public class_1266 method_8404(class_2338 pos) { return new class_1266(); }

    public class_5455 method_30349() { return new class_5455(); }

    public boolean method_8649(class_1297 entity) { return !entities.contains(entity) && entities.add(entity); }

    public Iterable<class_1297> method_27909() { return List.copyOf(entities); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && box.contains(entity.x, entity.y, entity.z) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
}
