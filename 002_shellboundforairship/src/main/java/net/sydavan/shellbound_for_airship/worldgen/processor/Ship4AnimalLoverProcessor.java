/*
 * Turns marker signs in a ship template into deferred spawns: a shepherd villager with a fixed
 * trade list, and two animals chosen by the biome at the sign. processBlock reads the first line
 * of the template's sign. For a recognised marker it schedules a tagged spawn through
 * ProcessorSpawnUtil and returns null, so the sign itself is not placed. The villager and animal
 * spawns share RECENT_SPAWNS, keyed by packed block position, so a second spawn at the same spot
 * within DEDUPE_TICKS is skipped. The animal pair comes from biome tags, falling back to sheep and
 * cow.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;

public final class Ship4AnimalLoverProcessor extends StructureProcessor {

    /**
     * The processor has no fields, so one shared instance is enough, and the unit codec always
     * decodes to it.
     */
    public static final Ship4AnimalLoverProcessor INSTANCE = new Ship4AnimalLoverProcessor();
    public static final MapCodec<Ship4AnimalLoverProcessor> CODEC = MapCodec.unit(INSTANCE);

    /**
     * Markers are found with contains on the sign's first line, so other text may surround them;
     * getMarker tests them in the order villager, mob1, mob2.
     */
    private static final String MARKER_VILLAGER = "@villager;";
    private static final String MARKER_MOB1 = "@mob1;";
    private static final String MARKER_MOB2 = "@mob2;";
    private static final String TAG_VILLAGER = "ship4_animal_lover";
    private static final String TAG_MOB1 = "ship4_mob1";
    private static final String TAG_MOB2 = "ship4_mob2";

    /**
     * Maps BlockPos.asLong of a spawn point to the game time of its last spawn; being static, it
     * lives only in memory and is shared by every level and placement.
     */
    private static final Long2LongOpenHashMap RECENT_SPAWNS = new Long2LongOpenHashMap();
    private static final long DEDUPE_TICKS = ProcessorSpawnUtil.DEFAULT_DEDUPE_TICKS;

    /**
     * Only the check order in resolveMobPair decides which tag wins when a biome carries several
     * of these.
     */
    private static final TagKey<Biome> TAG_DESERT   = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_desert"));
    private static final TagKey<Biome> TAG_SAVANNA  = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_savanna"));
    private static final TagKey<Biome> TAG_JUNGLE   = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_jungle"));
    private static final TagKey<Biome> TAG_BADLANDS = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_badlands"));
    private static final TagKey<Biome> TAG_SWAMP    = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_swamp"));
    private static final TagKey<Biome> TAG_TAIGA    = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_taiga"));
    private static final TagKey<Biome> TAG_SNOWY    = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_snowy"));
    private static final TagKey<Biome> TAG_MUSHROOM = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_mushroom"));
    private static final TagKey<Biome> TAG_FOREST   = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_forest"));
    private static final TagKey<Biome> TAG_MOUNTAIN = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_mountain"));

    @Override
    protected StructureProcessorType<?> getType() {
        return ModProcessors.SHIP4_ANIMAL_LOVER.get();
    }

    @Override
    public @Nullable StructureTemplate.StructureBlockInfo processBlock(
            LevelReader world,
            BlockPos pos,
            BlockPos pivot,
            StructureTemplate.StructureBlockInfo original,
            StructureTemplate.StructureBlockInfo current,
            StructurePlaceSettings placementData) {

        // The sign test uses original, the template's own block, while current may already be
        // changed by earlier processors; a null current means the block was already dropped, so it
        // is passed on as is.
        if (!ProcessorSpawnUtil.isSignBlock(original) || current == null) return current;

        String marker = getMarker(original);
        if (marker == null) return current;

        // The pair is resolved for every marker sign, including the villager one, at the placement
        // position; the mob lambdas below capture it, so the biome is read now and not when the
        // spawn runs.
        MobPair pair = resolveMobPair(world, pos);

        if (MARKER_VILLAGER.equals(marker)) {
            // Only a server-side accessor can schedule the spawn, but the sign is dropped in every
            // case, so on other readers the marker simply vanishes.
            if (world instanceof ServerLevelAccessor sw)
                ProcessorSpawnUtil.scheduleTaggedSpawn(sw, current.pos(), TAG_VILLAGER,
                        Ship4AnimalLoverProcessor::spawnAnimalLover);
            return null;
        }

        if (MARKER_MOB1.equals(marker)) {
            if (world instanceof ServerLevelAccessor sw)
                ProcessorSpawnUtil.scheduleTaggedSpawn(sw, current.pos(), TAG_MOB1,
                        (s, p) -> spawnMob(s, p, pair.mob1(), TAG_MOB1));
            return null;
        }

        if (MARKER_MOB2.equals(marker)) {
            if (world instanceof ServerLevelAccessor sw)
                ProcessorSpawnUtil.scheduleTaggedSpawn(sw, current.pos(), TAG_MOB2,
                        (s, p) -> spawnMob(s, p, pair.mob2(), TAG_MOB2));
            return null;
        }

        // A sign whose first line holds none of the markers is kept as a normal block.
        return current;
    }

    private static String getMarker(StructureTemplate.StructureBlockInfo info) {
        String first = ProcessorSpawnUtil.getFirstSignLine(info);
        if (first.isEmpty()) return null;
        if (first.contains(MARKER_VILLAGER)) return MARKER_VILLAGER;
        if (first.contains(MARKER_MOB1))     return MARKER_MOB1;
        if (first.contains(MARKER_MOB2))     return MARKER_MOB2;
        return null;
    }

    // ---- spawn methods ----

    private static void spawnAnimalLover(ServerLevelAccessor sw, BlockPos pos) {
        // The offer builder ignores its argument because every trade here uses plain items;
        // REFRESH_POSITION is passed where the librarian uses SET_POS.
        StationaryVillagerSpawnUtil.spawn(sw, pos, TAG_VILLAGER, RECENT_SPAWNS, DEDUPE_TICKS,
                VillagerProfession.SHEPHERD,
                ignored -> createAnimalLoverOffers(),
                StationaryVillagerSpawnUtil.PositionMode.REFRESH_POSITION);
    }

    /**
     * Spawns one persistent mob of the given type near pos unless one was spawned there recently
     * or a mob carrying this position's marker tag is already close by.
     */
    private static void spawnMob(ServerLevelAccessor sw, BlockPos pos,
                                  EntityType<? extends Mob> type, String tag) {
        ServerLevel world = sw.getLevel();
        long now = world.getGameTime();
        long posKey = pos.asLong();
        String markerTag = ProcessorSpawnUtil.markerTag(tag, pos);
        ProcessorSpawnUtil.cleanupSpawnCache(RECENT_SPAWNS, now, DEDUPE_TICKS);
        // Time-window check: if the last spawn here was at tick 1000, a call at tick 1000 +
        // DEDUPE_TICKS - 1 returns early, while one at exactly 1000 + DEDUPE_TICKS goes on.
        if (RECENT_SPAWNS.containsKey(posKey) && now - RECENT_SPAWNS.get(posKey) < DEDUPE_TICKS) return;
        // The block box inflated by 1.5 spans four blocks per axis around the spawn point; this
        // catches mobs from an earlier spawn after the in-memory cache entry has aged out or was
        // lost.
        List<Mob> existing = world.getEntitiesOfClass(Mob.class, new AABB(pos).inflate(1.5),
                e -> e.getTags().contains(markerTag));
        if (!existing.isEmpty()) return;
        // If the type cannot be created the method returns before touching the cache, so a later
        // call tries again.
        Mob mob = type.create(world);
        if (mob == null) return;
        BlockPos p = ProcessorSpawnUtil.findSpawnPos(sw, pos, ProcessorSpawnUtil.LightPreference.BRIGHTEST);
        // The 0.5 offsets center the mob on the block chosen by findSpawnPos, which is asked for
        // the brightest spot; yaw and pitch start at zero.
        mob.moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, 0f, 0f);
        // Keeps the mob from despawning when no player is near.
        mob.setPersistenceRequired();
        // The general tag marks the mob's role; the position-specific marker tag is what the
        // nearby-entity check looks for on later calls.
        mob.addTag(tag);
        mob.addTag(markerTag);
        world.addFreshEntity(mob);
        // The time is stored only after the entity is added, so failed attempts leave no entry.
        RECENT_SPAWNS.put(posKey, now);
    }

    // ---- offer list ----

    private static MerchantOffers createAnimalLoverOffers() {
        // Each offer is cost, result, max uses, villager xp, price multiplier; for example 16
        // white wool buys one emerald, up to 16 times, for 2 xp with a 0.05 multiplier. Materials
        // come first, then basic and advanced purchases with rising prices and xp.
        MerchantOffers offers = new MerchantOffers();
        // Materials
        offers.add(new MerchantOffer(new ItemCost(Items.WHITE_WOOL, 16), new ItemStack(Items.EMERALD), 16, 2, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.STRING, 12), new ItemStack(Items.EMERALD), 16, 2, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EGG, 12), new ItemStack(Items.EMERALD), 12, 2, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.SWEET_BERRIES, 16), new ItemStack(Items.EMERALD), 12, 2, 0.05f));
        // Basic
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 2), new ItemStack(Items.SHEARS), 12, 5, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 4), new ItemStack(Items.LEAD, 1), 12, 5, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 5), new ItemStack(Items.HAY_BLOCK, 5), 12, 5, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 6), new ItemStack(Items.GOLDEN_CARROT, 5), 10, 5, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 7), new ItemStack(Items.HONEYCOMB, 5), 10, 5, 0.05f));
        // Advanced
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 8), new ItemStack(Items.NAME_TAG), 8, 10, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 9), new ItemStack(Items.SADDLE), 8, 10, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 11), new ItemStack(Items.DIAMOND_HORSE_ARMOR), 6, 15, 0.1f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 11), new ItemStack(Items.BEEHIVE), 4, 15, 0.1f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 13), new ItemStack(Items.AXOLOTL_BUCKET), 4, 20, 0.2f));
        return offers;
    }

    // ---- biome-based mob pair ----

    private static MobPair resolveMobPair(LevelReader world, BlockPos pos) {
        Holder<Biome> biome;
        // If the biome cannot be read at this position, any exception falls back to the same sheep
        // and cow pair used for untagged biomes.
        try { biome = world.getBiome(pos); } catch (Exception e) { return new MobPair(EntityType.SHEEP, EntityType.COW); }
        // First matching tag wins: a biome tagged both taiga and snowy gets fox and wolf, and one
        // tagged both mountain and forest gets goat and llama.
        if      (biome.is(TAG_JUNGLE))   return new MobPair(EntityType.PANDA, EntityType.PARROT);
        else if (biome.is(TAG_DESERT))   return new MobPair(EntityType.CAMEL, EntityType.RABBIT);
        else if (biome.is(TAG_SAVANNA))  return new MobPair(EntityType.HORSE, EntityType.ARMADILLO);
        else if (biome.is(TAG_BADLANDS)) return new MobPair(EntityType.DONKEY, EntityType.RABBIT);
        else if (biome.is(TAG_SWAMP))    return new MobPair(EntityType.FROG, EntityType.CHICKEN);
        else if (biome.is(TAG_TAIGA))    return new MobPair(EntityType.FOX, EntityType.WOLF);
        else if (biome.is(TAG_SNOWY))    return new MobPair(EntityType.POLAR_BEAR, EntityType.RABBIT);
        else if (biome.is(TAG_MUSHROOM)) return new MobPair(EntityType.MOOSHROOM, EntityType.COW);
        else if (biome.is(TAG_MOUNTAIN)) return new MobPair(EntityType.GOAT, EntityType.LLAMA);
        else if (biome.is(TAG_FOREST))   return new MobPair(EntityType.BEE, EntityType.FOX);
        return new MobPair(EntityType.SHEEP, EntityType.COW);
    }

    /**
     * The two entity types used for the mob1 and mob2 markers.
     */
    private record MobPair(EntityType<? extends Mob> mob1, EntityType<? extends Mob> mob2) {}
}
