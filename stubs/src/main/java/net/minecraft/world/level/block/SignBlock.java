// Stand-in for Minecraft 1.21.1's SignBlock (not the game): a sign, without collision.
package net.minecraft.world.level.block;

public class SignBlock extends Block {
    public SignBlock() { super(false, false, false); }
}
