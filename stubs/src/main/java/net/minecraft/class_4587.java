// Stand-in for Minecraft 1.20.4's MatrixStack (not the game): a stack of position matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public final class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new class_4665(new Matrix4f())); }

    public class_4665 method_23760() { return stack.peek(); }

    public void method_22903() { stack.push(new class_4665(new Matrix4f(stack.peek().matrix))); }

    public void method_22909() { stack.pop(); }

    public void method_34426() { stack.peek().matrix.identity(); }

    public void method_46416(float x, float y, float z) { stack.peek().matrix.translate(x, y, z); }

    /**
     * Holds only a position matrix; the game's entry also carries a normal matrix.
     */
    public record class_4665(Matrix4f matrix) {
        public Matrix4f method_23761() { return matrix; }
    }
}
