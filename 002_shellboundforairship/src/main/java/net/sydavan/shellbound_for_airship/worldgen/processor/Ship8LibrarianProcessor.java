/*
 * Turns a "@villager;" marker sign into a deferred spawn of a stationary librarian with a fixed
 * bookshop trade list. processBlock checks the template's original block, schedules the spawn
 * through ProcessorSpawnUtil.scheduleTaggedSpawn, and drops the sign by returning null. When the
 * scheduled callback runs, it passes the work to StationaryVillagerSpawnUtil together with this
 * class's own dedupe map and time window. The offers are built from the level's registry access,
 * because the enchanted-book trades look up their enchantments in the enchantment registry.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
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
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;

/**
 * Replaces the librarian marker sign with a scheduled librarian spawn.
 */
public final class Ship8LibrarianProcessor extends StructureProcessor {

    /**
     * The processor has no fields, so the unit codec always decodes to this single instance.
     */
    public static final Ship8LibrarianProcessor INSTANCE = new Ship8LibrarianProcessor();
    public static final MapCodec<Ship8LibrarianProcessor> CODEC = MapCodec.unit(INSTANCE);

    /**
     * How a sign counts as matching this text is decided by ProcessorSpawnUtil.isMarkerSign.
     */
    private static final String MARKER = "@villager;";
    private static final String TAG_LIBRARIAN = "ship8_librarian";
    /**
     * Separate from the animal-lover map; it maps a packed spawn position to the game time of the
     * last librarian spawn there.
     */
    private static final Long2LongOpenHashMap RECENT_SPAWNS = new Long2LongOpenHashMap();
    private static final long DEDUPE_TICKS = ProcessorSpawnUtil.DEFAULT_DEDUPE_TICKS;

    @Override
    protected StructureProcessorType<?> getType() {
        return ModProcessors.SHIP8_LIBRARIAN.get();
    }

    @Override
    public @Nullable StructureTemplate.StructureBlockInfo processBlock(
            LevelReader world,
            BlockPos pos,
            BlockPos pivot,
            StructureTemplate.StructureBlockInfo original,
            StructureTemplate.StructureBlockInfo current,
            StructurePlaceSettings placementData
    ) {
        // Reads the template's own block, so an earlier processor's changes to current do not hide
        // the marker.
        if (!ProcessorSpawnUtil.isMarkerSign(original, MARKER)) {
            return current;
        }

        // Scheduling needs a block to anchor on and a server-side accessor; without them the spawn
        // is skipped, but the sign is still removed below.
        if (current != null && world instanceof ServerLevelAccessor serverWorld) {
            ProcessorSpawnUtil.scheduleTaggedSpawn(
                    serverWorld,
                    current.pos(),
                    TAG_LIBRARIAN,
                    Ship8LibrarianProcessor::spawnLibrarian
            );
        }

        return null;
    }

    private static void spawnLibrarian(ServerLevelAccessor world, BlockPos pos) {
        // The offer builder receives the registry access that StationaryVillagerSpawnUtil
        // supplies; SET_POS selects how that util places the villager.
        StationaryVillagerSpawnUtil.spawn(world, pos, TAG_LIBRARIAN, RECENT_SPAWNS, DEDUPE_TICKS,
                VillagerProfession.LIBRARIAN,
                Ship8LibrarianProcessor::createBookshopOffers,
                StationaryVillagerSpawnUtil.PositionMode.SET_POS);
    }

    private static MerchantOffers createBookshopOffers(RegistryAccess registryAccess) {
        // registryOrThrow and the getHolderOrThrow calls below throw instead of returning nothing,
        // so a missing registry or enchantment key makes the whole list fail rather than yield a
        // partial one.
        var enchantments = registryAccess.registryOrThrow(Registries.ENCHANTMENT);

        MerchantOffers offers = new MerchantOffers();
        // Arguments are cost, result, max uses, villager xp, price multiplier; the first four
        // offers buy materials, for example 20 paper for one emerald, up to 16 times, for 2 xp.
        offers.add(new MerchantOffer(new ItemCost(Items.PAPER, 20), new ItemStack(Items.EMERALD), 16, 2, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.INK_SAC, 6), new ItemStack(Items.EMERALD), 16, 2, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.FEATHER, 8), new ItemStack(Items.EMERALD), 12, 2, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.BOOK, 4), new ItemStack(Items.EMERALD), 12, 2, 0.05f));

        // From here the villager sells goods for emeralds, with price and xp rising roughly with
        // the item's value.
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 3), new ItemStack(Items.BOOK, 2), 16, 2, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 5), new ItemStack(Items.WRITABLE_BOOK), 12, 5, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 6), new ItemStack(Items.BOOKSHELF, 2), 10, 5, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 8), new ItemStack(Items.EXPERIENCE_BOTTLE, 4), 8, 10, 0.2f));

        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 6), new ItemStack(Items.MAP), 10, 5, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 8), new ItemStack(Items.NAME_TAG), 8, 10, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 9), new ItemStack(Items.CHISELED_BOOKSHELF), 8, 5, 0.05f));

        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 8), new ItemStack(Items.LECTERN), 6, 10, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 8), new ItemStack(Items.CARTOGRAPHY_TABLE), 6, 10, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 11), new ItemStack(Items.AMETHYST_CLUSTER), 6, 10, 0.05f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 10), new ItemStack(Items.LANTERN, 3), 10, 5, 0.05f));

        // Enchanted books cost emeralds plus one book
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 16), new ItemStack(Items.ENCHANTING_TABLE), 3, 30, 0.2f));
        // A second cost of one book is added to the emeralds; for example 17 emeralds plus 1 book
        // give Unbreaking III, up to 6 times, for 30 xp with a 0.2 multiplier.
        offers.add(new MerchantOffer(
                new ItemCost(Items.EMERALD, 17),
                Optional.of(new ItemCost(Items.BOOK, 1)),
                createEnchantedBook(enchantments.getHolderOrThrow(Enchantments.UNBREAKING), 3),
                6,
                30,
                0.2f
        ));
        offers.add(new MerchantOffer(
                new ItemCost(Items.EMERALD, 22),
                Optional.of(new ItemCost(Items.BOOK, 1)),
                createEnchantedBook(enchantments.getHolderOrThrow(Enchantments.SILK_TOUCH), 1),
                6,
                30,
                0.2f
        ));

        // Mending is the costliest book at 26 emeralds, with only 4 uses before restock.
        offers.add(new MerchantOffer(
                new ItemCost(Items.EMERALD, 26),
                Optional.of(new ItemCost(Items.BOOK, 1)),
                createEnchantedBook(enchantments.getHolderOrThrow(Enchantments.MENDING), 1),
                4,
                30,
                0.2f
        ));
        offers.add(new MerchantOffer(
                new ItemCost(Items.EMERALD, 24),
                Optional.of(new ItemCost(Items.BOOK, 1)),
                createEnchantedBook(enchantments.getHolderOrThrow(Enchantments.SWIFT_SNEAK), 3),
                3,
                30,
                0.2f
        ));

        return offers;
    }

    /**
     * Builds a single enchanted book and applies the given enchantment at the given level to that
     * stack through ItemStack.enchant.
     */
    private static ItemStack createEnchantedBook(Holder<Enchantment> enchantment, int level) {
        ItemStack stack = new ItemStack(Items.ENCHANTED_BOOK);
        stack.enchant(enchantment, level);
        return stack;
    }
}
