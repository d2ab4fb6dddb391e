// Stand-in for Minecraft 1.21.1's PoseStack (not the game): a stack of pose matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public final class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f())); }

    public Pose last() { return stack.peek(); }

    public void pushPose() { stack.push(new Pose(new Matrix4f(stack.peek().pose))); }

    public void popPose() { stack.pop(); }

    public void setIdentity() { stack.peek().pose.identity(); }

    public void translate(float x, float y, float z) { stack.peek().pose.translate(x, y, z); }

    /**
     * Holds only the pose matrix; the game's Pose also keeps a normal matrix.
     */
    public record Pose(Matrix4f pose) {
    }
}
