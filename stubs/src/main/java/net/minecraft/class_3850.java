// Stand-in for Minecraft 1.20.4's VillagerData (not the game): type, profession and level.
package net.minecraft;

public final class class_3850 {
    private final class_3854 type;
    private final class_3852 profession;
    private final int level;

    public class_3850(class_3854 type, class_3852 profession, int level) {
        this.type = type;
        this.profession = profession;
        // Level is kept as given; the game raises it to at least 1.
        this.level = level;
    }

    public class_3852 method_16924() { return profession; }

    public int method_16925() { return level; }

    public class_3850 method_16921(class_3852 profession) { return new class_3850(type, profession, level); }
}
