// Stand-in for Minecraft 1.20.4's Bootstrap (not the game): fills the built-in registries.
package net.minecraft;

public final class class_2966 {
    private class_2966() {
    }

    public static void method_12851() {
        // Only these four classes are loaded here; the game boots far more.
        for (Class<?> type : new Class<?>[] {class_2246.class, class_1802.class, class_1299.class, class_1893.class}) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
