/*
 * Places a structure template as a world-gen feature so that a configured anchor point inside the
 * template lands exactly on the feature's origin. place reads the config, picks a rotation, and
 * rotates the anchor offset with rotateOffset to match. It subtracts that offset from the origin
 * to find the template's corner, then loads the template from the server's template manager and
 * places it with that rotation around the corner.
 */
package net.sydavan.shellbound_for_airship.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class StructureTemplateFeature extends Feature<StructureTemplateFeatureConfig> {
    public StructureTemplateFeature(Codec<StructureTemplateFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<StructureTemplateFeatureConfig> context) {
        StructureTemplateFeatureConfig config = context.config();
        WorldGenLevel world = context.level();
        BlockPos anchor = context.origin();
        // A random quarter-turn is drawn only when the config enables rotation; otherwise the
        // template keeps its saved orientation.
        Rotation rotation = config.rotate() ? Rotation.getRandom(context.random()) : Rotation.NONE;

        // Example: anchor (2,0,5) with CLOCKWISE_90 becomes (-5,0,2), so an origin of (100,64,100)
        // gives a corner of (105,64,98).
        BlockPos anchorOffset = rotateOffset(new BlockPos(config.anchorX(), config.anchorY(), config.anchorZ()), rotation);
        BlockPos origin = new BlockPos(
                anchor.getX() - anchorOffset.getX(),
                anchor.getY() - anchorOffset.getY(),
                anchor.getZ() - anchorOffset.getZ()
        );

        StructureTemplateManager templateManager = world.getLevel().getServer().getStructureManager();
        StructureTemplate template = templateManager.getOrCreate(config.template());
        StructurePlaceSettings placementSettings = new StructurePlaceSettings()
                .setMirror(Mirror.NONE)
                .setRotation(rotation)
                .setIgnoreEntities(true)
                .setKnownShape(false)
                .setRandom(context.random());

        // Position and pivot are both the corner, so the template turns about its own corner; that
        // is why rotateOffset rotates around zero.
        return template.placeInWorld(world, origin, origin, placementSettings, context.random(), Block.UPDATE_ALL);
    }

    /**
     * Turns an offset about the vertical axis and leaves Y unchanged; each case must match how the
     * template rotation moves blocks about the pivot, or the anchor will drift off the origin.
     */
    private static BlockPos rotateOffset(BlockPos offset, Rotation rotation) {
        return switch (rotation) {
            case NONE -> offset;
            case CLOCKWISE_90 -> new BlockPos(-offset.getZ(), offset.getY(), offset.getX());
            case CLOCKWISE_180 -> new BlockPos(-offset.getX(), offset.getY(), -offset.getZ());
            case COUNTERCLOCKWISE_90 -> new BlockPos(offset.getZ(), offset.getY(), -offset.getX());
        };
    }
}
