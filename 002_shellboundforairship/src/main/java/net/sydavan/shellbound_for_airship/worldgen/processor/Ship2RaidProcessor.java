/*
 * Turns marker signs in a placed structure into spawned mobs: every sign block is dropped from
 * placement, and signs that ProcessorSpawnUtil recognizes as the pillager or villager marker hand
 * a spawn to it with spawnPillager or spawnBlacksmith as the callback. Both spawn paths share
 * RECENT_SPAWNS, keyed by packed block position and holding the game time of the last spawn there,
 * so a marker handled again within DEDUPE_TICKS does not spawn twice. The blacksmith path
 * delegates to StationaryVillagerSpawnUtil, with createSmithOffers building its fixed trade list
 * from the level's enchantment registry.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;

public final class Ship2RaidProcessor extends StructureProcessor {
    /**
     * The processor has no settings, so one shared instance is enough and the unit codec
     * serializes no fields.
     */
    public static final Ship2RaidProcessor INSTANCE = new Ship2RaidProcessor();
    public static final MapCodec<Ship2RaidProcessor> CODEC = MapCodec.unit(INSTANCE);
    private static final String MARKER_PILLAGER = "@pillager;";
    private static final String MARKER_VILLAGER = "@villager;";
    private static final String TAG_PILLAGER = "ship2_pillager";
    private static final String TAG_SMITH = "ship2_blacksmith";
    /**
     * Static, so it lives across every structure placement and is shared by the pillager and
     * blacksmith paths; maps BlockPos.asLong() to the game tick of the last spawn there.
     */
    private static final Long2LongOpenHashMap RECENT_SPAWNS = new Long2LongOpenHashMap();
    private static final long DEDUPE_TICKS = ProcessorSpawnUtil.DEFAULT_DEDUPE_TICKS;
    @Override
    protected StructureProcessorType<?> getType() {
        return ModProcessors.SHIP2_RAID.get();
    }

    @Override
    public @Nullable StructureTemplate.StructureBlockInfo processBlock(LevelReader world,
                                                                       BlockPos pos,
                                                                       BlockPos pivot,
                                                                       StructureTemplate.StructureBlockInfo original,
                                                                       StructureTemplate.StructureBlockInfo current,
                                                                       StructurePlaceSettings placementData) {
        // Uses the template's original block info for the sign and marker checks, so the test sees
        // the template's own sign data rather than what earlier processors made of it.
        if (ProcessorSpawnUtil.isSignBlock(original)) {
            // A null current means an earlier processor already removed the block; without a
            // server accessor nothing can be spawned, but the sign is still dropped below.
            if (current != null && world instanceof ServerLevelAccessor serverWorld) {
                if (ProcessorSpawnUtil.isMarkerSign(original, MARKER_PILLAGER)) {
                    // current.pos() is the world position after placement transforms, so the mob
                    // spawns where the sign would have stood.
                    ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, current.pos(), TAG_PILLAGER, Ship2RaidProcessor::spawnPillager);
                } else if (ProcessorSpawnUtil.isMarkerSign(original, MARKER_VILLAGER)) {
                    ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, current.pos(), TAG_SMITH, Ship2RaidProcessor::spawnBlacksmith);
                }
            }
            // Signs are never placed; they only mark spawn points.
            return null;
        }

        // Non-sign blocks pass through untouched.
        return current;
    }

    private static void spawnPillager(ServerLevelAccessor world, BlockPos pos) {
        ServerLevel serverWorld = world.getLevel();
        long now = serverWorld.getGameTime();
        long key = pos.asLong();
        String spawnTag = ProcessorSpawnUtil.markerTag(TAG_PILLAGER, pos);
        // Prunes stale entries first so the map does not grow without bound; then a spawn recorded
        // at tick 1000 blocks any retry until tick 1000 + DEDUPE_TICKS.
        ProcessorSpawnUtil.cleanupSpawnCache(RECENT_SPAWNS, now, DEDUPE_TICKS);
        if (RECENT_SPAWNS.containsKey(key) && now - RECENT_SPAWNS.get(key) < DEDUPE_TICKS) {
            return;
        }
        // Second guard: new AABB(pos) is the one-block cube, and inflating it by 1.5 on every side
        // gives a 4x4x4 box; any pillager carrying this marker's position tag there cancels the
        // spawn.
        List<Pillager> existing = serverWorld.getEntitiesOfClass(
                Pillager.class,
                new AABB(pos).inflate(1.5D),
                entity -> entity.getTags().contains(spawnTag));
        if (!existing.isEmpty()) {
            return;
        }

        Pillager pillager = EntityType.PILLAGER.create(serverWorld);
        // If the entity cannot be created, return without recording, so a later pass can try
        // again.
        if (pillager == null) {
            return;
        }

        BlockPos spawnPos = ProcessorSpawnUtil.findSpawnPos(world, pos, ProcessorSpawnUtil.LightPreference.DARKEST);
        // Adding 0.5 centres the mob on the block, facing yaw 0 and pitch 0.
        pillager.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, 0.0f, 0.0f);
        pillager.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CROSSBOW));
        // Keeps the placed pillager from despawning like a natural mob.
        pillager.setPersistenceRequired();
        pillager.addTag(TAG_PILLAGER);
        // The general tag groups all such pillagers; the position tag is what the nearby-entity
        // check above searches for.
        pillager.addTag(spawnTag);
        serverWorld.addFreshEntity(pillager);
        // Recorded only after the entity is added, so the dedupe window covers real spawns only.
        RECENT_SPAWNS.put(key, now);
    }

    private static void spawnBlacksmith(ServerLevelAccessor world, BlockPos pos) {
        // Passes the shared map and window, so blacksmith spawns are deduplicated by the same rule
        // as pillagers.
        StationaryVillagerSpawnUtil.spawn(
                world,
                pos,
                TAG_SMITH,
                RECENT_SPAWNS,
                DEDUPE_TICKS,
                VillagerProfession.WEAPONSMITH,
                Ship2RaidProcessor::createSmithOffers,
                StationaryVillagerSpawnUtil.PositionMode.REFRESH_POSITION);
    }

    /**
     * Builds nine offers, each as cost, result, max uses, villager XP and price multiplier; e.g.
     * 24 coal for 1 emerald, up to 16 trades, 2 XP, multiplier 0.05. registryOrThrow and
     * getHolderOrThrow throw if the enchantment registry or an entry is absent.
     */
    private static MerchantOffers createSmithOffers(RegistryAccess registryAccess) {
        Registry<Enchantment> enchantments = registryAccess.registryOrThrow(Registries.ENCHANTMENT);
        MerchantOffers offers = new MerchantOffers();

        offers.add(new MerchantOffer(new ItemCost(Items.COAL, 24), new ItemStack(Items.EMERALD), 16, 2, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.RAW_IRON, 14), new ItemStack(Items.EMERALD), 16, 2, 0.05f));

        ItemStack ironSword = createEnchantedItem(
                new ItemStack(Items.IRON_SWORD),
                new EnchantmentSpec(enchantments.getHolderOrThrow(Enchantments.SHARPNESS), 4),
                new EnchantmentSpec(enchantments.getHolderOrThrow(Enchantments.UNBREAKING), 3));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 9), ironSword, 8, 10, 0.1f));

        ItemStack diamondAxe = createEnchantedItem(
                new ItemStack(Items.DIAMOND_AXE),
                new EnchantmentSpec(enchantments.getHolderOrThrow(Enchantments.EFFICIENCY), 5),
                new EnchantmentSpec(enchantments.getHolderOrThrow(Enchantments.UNBREAKING), 3));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 15), diamondAxe, 6, 15, 0.15f));

        ItemStack crossbow = createEnchantedItem(
                new ItemStack(Items.CROSSBOW),
                new EnchantmentSpec(enchantments.getHolderOrThrow(Enchantments.QUICK_CHARGE), 3),
                new EnchantmentSpec(enchantments.getHolderOrThrow(Enchantments.PIERCING), 4));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 13), crossbow, 6, 15, 0.15f));

        ItemStack shield = createEnchantedItem(
                new ItemStack(Items.SHIELD),
                new EnchantmentSpec(enchantments.getHolderOrThrow(Enchantments.UNBREAKING), 3),
                new EnchantmentSpec(enchantments.getHolderOrThrow(Enchantments.MENDING), 1));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 11), shield, 10, 15, 0.10f));

        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 8), new ItemStack(Items.BLAST_FURNACE), 6, 10, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 10), new ItemStack(Items.ANVIL), 4, 15, 0.10f));

        ItemStack netheriteUpgrade = new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE);
        // Uses the two-cost constructor: 32 emeralds plus an optional second cost of 2 diamonds,
        // only 3 uses, with the highest XP (30) and multiplier (0.20) in the list.
        offers.add(new MerchantOffer(
                new ItemCost(Items.EMERALD, 32),
                Optional.of(new ItemCost(Items.DIAMOND, 2)),
                netheriteUpgrade,
                3,
                30,
                0.20f));
        return offers;
    }

    /**
     * Enchants the given stack in place, in argument order, and returns that same stack.
     */
    private static ItemStack createEnchantedItem(ItemStack stack, EnchantmentSpec... enchantments) {
        for (EnchantmentSpec spec : enchantments) {
            stack.enchant(spec.enchantment(), spec.level());
        }
        return stack;
    }

    /**
     * Pairs an enchantment holder with the level to apply.
     */
    private record EnchantmentSpec(Holder<Enchantment> enchantment, int level) {
    }
}
