/*
 * Tests the mystery box block by driving the shared host with commands such as place, use, tick,
 * xp and render, one fresh world per test, then reading the box's block entity and block state at
 * a fixed position. A test that edits a tier JSON file or the common TOML backs it up first,
 * reloads through loadTiers, and restores it in a finally block so later tests see the written
 * defaults again. Rolls are random, so awaitPrize and rollUntilTeddy repeat rolls up to a fixed
 * number of attempts to reach a wanted state and then assert that they got there.
 */
package net.talnolio.perkacola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.talnolio.perkacola.common.block.mysterybox.MysteryBoxBlock;
import net.talnolio.perkacola.common.block.mysterybox.MysteryBoxBlockEntityBase;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.gobblegum.GobbleGumManager;
import net.talnolio.perkacola.common.mysterybox.MysteryBoxItemCombo;
import net.talnolio.perkacola.common.mysterybox.MysteryBoxJson;
import net.talnolio.perkacola.common.mysterybox.MysteryBoxManager;
import org.junit.jupiter.api.Test;

class MysteryBoxTest extends HostTestBase {
    /**
     * Every helper and every "use 0 64 2" command targets this position; the break test shows that
     * placing it facing north also fills x = -1 as the box's other half.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 2);
    /**
     * Each name is also the base name of a JSON file under config/perkacola, as tierFile builds
     * it.
     */
    private static final String[] TIERS = {"common", "rare", "ultra", "epic", "legendary"};
    private static final String TEDDY = "perkacola:teddy_bear";

    /**
     * Returns null once the block is gone, which the break test relies on.
     */
    private static MysteryBoxBlockEntityBase box() { return (MysteryBoxBlockEntityBase) host.level.getBlockEntity(POS); }
    private static BlockState state() { return host.level.getBlockState(POS); }
    /**
     * Gives the registry key as "namespace:path", the form compared against TEDDY and the literal
     * ids in the assertions.
     */
    private static String id(ItemStack stack) { return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(); }
    private static Path tierFile(String tier) { return configDir().resolve("perkacola/" + tier + ".json"); }

    private static void placeBox() { host.run("place perkacola:mystery_box 0 64 2 north"); }

    private static void giveGum(String name) {
        // The gum is added to the player's extended data, so the next use of the box runs with it.
        ExtendedPlayer.getPlayer(host.player).addGumToPlayer(GobbleGumManager.retrieveGum(name));
    }

    /**
     * Sums stack counts over every slot whose item id matches, so a prize split across stacks
     * still counts in full; tests compare it before and after a claim.
     */
    private static int count(String item) {
        int n = 0;
        for (int i = 0; i < host.player.getInventory().getContainerSize(); i++) {
            ItemStack s = host.player.getInventory().getItem(i);
            if (!s.isEmpty() && id(s).equals(item)) n += s.getCount();
        }
        return n;
    }

    /** The common config's loading again, as at start: migration, default files, then the tiers are read. */
    private static void loadTiers() {
        // The TOML values are reread first, so the Loading events that follow see edited settings
        // such as the old tier lists in the migration test.
        host.reloadConfigs();
        for (ModConfig config : host.container.getConfigs()) host.modBus.post(new ModConfigEvent.Loading(config));
    }

    /**
     * Files.readString throws on a missing file, so only files that exist may be passed; the
     * migration test backs up the rare tier before deleting it.
     */
    private static Map<Path, String> backup(Path... files) throws Exception {
        Map<Path, String> saved = new HashMap<>();
        for (Path f : files) saved.put(f, Files.readString(f));
        return saved;
    }

    private static void restore(Map<Path, String> saved) throws Exception {
        // Writing recreates a file a test deleted; reloading afterwards puts the in-memory tiers
        // back to match the restored files.
        for (Map.Entry<Path, String> e : saved.entrySet()) Files.writeString(e.getKey(), e.getValue());
        loadTiers();
    }

    /** Waits out the spin; a teddy bear (possible on any roll) is waited out, unlocked and rolled again. */
    private static MysteryBoxItemCombo awaitPrize() {
        // 100 ticks is the wait these tests use for a spin to settle on its pick.
        host.run("tick 100");
        // Each teddy pass waits 160 ticks for the bear to lock the box, uses once to unlock it,
        // uses again to start a new roll and waits out that spin; the 20-pass limit makes a run of
        // bears fail the assertion below instead of looping forever.
        for (int i = 0; i < 20 && box().isTeddyBear(); i++) {
            host.run("tick 160");
            host.run("use 0 64 2");
            host.run("use 0 64 2");
            host.run("tick 100");
        }
        assertTrue(box().isWeapDispensed());
        return box().getDispensedWeapon();
    }

    /** Rolls (in creative) and claims until the pick is the teddy bear. */
    private static void rollUntilTeddy() {
        // Each pass starts a roll and waits out the spin, then claims any non-bear prize so the
        // box is free again; the callers are in creative, so repeated rolls cost no levels, and 60
        // passes bound the loop.
        for (int i = 0; i < 60 && !box().isTeddyBear(); i++) {
            host.run("use 0 64 2");
            host.run("tick 100");
            if (box().isWeapDispensed()) host.run("use 0 64 2");
        }
        assertTrue(box().isTeddyBear());
    }

    @Test
    void tierFilesAreWrittenAndAnEditedFileIsWhatTheBoxUses() throws Exception {
        // Booting the host alone is enough to write all five default tier files.
        for (String tier : TIERS) assertTrue(Files.exists(tierFile(tier)), tier);
        assertTrue(Files.readString(tierFile("common")).contains("minecraft:wooden_sword"));
        Map<Path, String> saved = backup(tierFile("common"), tierFile("epic"));
        try {
            // One entry names an unknown item and one asks for two arrows; the check below expects
            // the unknown entry to leave no air in the list and the count of 2 to survive.
            Files.writeString(tierFile("common"), "[{\"primary\":{\"item\":\"minecraft:no_such_item\"}},"
                    + "{\"primary\":{\"item\":\"minecraft:arrow\",\"count\":2}}]");
            // Unparseable JSON; the assertion below expects none of the diamond_ items in the roll
            // list afterwards.
            Files.writeString(tierFile("epic"), "this is { not json");
            loadTiers();
            host.run("gamemode creative");
            placeBox();
            // In creative the roll is free, and starting it fills the list that getWeapList
            // returns.
            host.run("use 0 64 2");
            Set<String> listed = new HashSet<>();
            for (MysteryBoxItemCombo c : box().getWeapList()) {
                // The count is part of the key so the "count":2 from the file is checked, not only
                // the item.
                listed.add(id(c.getPrimaryItem()) + " x" + c.getPrimaryItem().getCount());
            }
            assertFalse(listed.stream().anyMatch(s -> s.startsWith("minecraft:diamond_") || s.startsWith("minecraft:wooden_")
                    || s.startsWith("minecraft:air")), listed.toString());
            assertTrue(listed.contains("minecraft:arrow x2"), listed.toString());
        } finally {
            restore(saved);
        }
    }

    @Test
    void rollOffersItsPrizeToThePayingPlayerOnlyUntilItsTimeIsUp() {
        // 200 levels minus the 15-level cost gives the "200 -> 185" in the use output.
        host.run("xp 200");
        placeBox();
        assertTrue(host.run("use 0 64 2").contains("level 200 -> 185"));
        assertTrue(state().getValue(MysteryBoxBlock.OPEN));
        assertTrue(box().isActive());
        assertTrue(host.run("sounds").contains("perkacola:mysterybox_spin"));
        MysteryBoxItemCombo prize = awaitPrize();

        // A second player who did not pay, used to check that the prize is bound to its payer.
        ServerPlayer other = new ServerPlayer(host.level, UUID.randomUUID(), "Other");
        host.level.addFreshEntity(other);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false);
        // Calling useItemOn directly lets the test act as the other player; it returns FAIL and
        // the assertion below expects that player to get the wait-your-turn message.
        assertEquals(ItemInteractionResult.FAIL, state().useItemOn(ItemStack.EMPTY, host.level, other, InteractionHand.MAIN_HAND, hit));
        assertEquals("mystery box dispensed for another player - wait your turn", other.getMessages().get(0).getString());

        String item = id(prize.getPrimaryItem());
        int before = count(item);
        // The respin test asserts that this "new #" marker is absent when nothing is handed over,
        // so its presence here shows the prize was given.
        assertTrue(host.run("use 0 64 2").contains("new #"));
        // After 45 ticks the claimed stack is in the inventory and the lid has closed.
        host.run("tick 45");
        assertEquals(before + prize.getPrimaryItem().getCount(), count(item));
        assertFalse(state().getValue(MysteryBoxBlock.OPEN));
        assertFalse(box().isWeapDispensed());

        // This second prize is left unclaimed, and 600 ticks later the box has dropped it, cleared
        // the linked player to an empty string and closed.
        host.run("use 0 64 2");
        awaitPrize();
        host.run("tick 600");
        assertFalse(box().isWeapDispensed());
        assertNull(box().getDispensedWeapon());
        assertEquals("", box().getLinkedPlayerUUID());
        assertFalse(state().getValue(MysteryBoxBlock.OPEN));
    }

    @Test
    void rollCostsFifteenLevelsOnEitherHalfAndNothingInCreativeOrWithFiveFingerDiscount() {
        // 14 levels is one short of the 15-level cost, so neither half starts a roll or changes
        // the level.
        host.run("xp 14");
        placeBox();
        assertFalse(host.run("use 0 64 2").contains("level"));
        assertFalse(host.run("use -1 64 2").contains("level"));
        assertFalse(box().isActive());
        // One more level makes exactly 15, and the roll through the x = -1 half takes the level to
        // 0.
        host.run("xp 1");
        assertTrue(host.run("use -1 64 2").contains("level 15 -> 0"));
        assertTrue(box().isActive());

        // newWorld gives a fresh player, so the creative and gum cases both start from 0 levels
        // and a roll that still starts shows it cost nothing.
        host.newWorld();
        host.run("gamemode creative");
        placeBox();
        host.run("use 0 64 2");
        assertTrue(box().isActive());
        assertEquals(0, host.player.experienceLevel);

        host.newWorld();
        giveGum("five_finger_discount");
        placeBox();
        host.run("use 0 64 2");
        assertTrue(box().isActive());
        assertEquals(0, host.player.experienceLevel);
    }

    @Test
    void teddyBearLocksTheBoxUntilTheUnlockPriceOrUnbearable() {
        host.run("gamemode creative");
        placeBox();
        rollUntilTeddy();
        assertEquals(TEDDY, id(box().getDispensedWeapon().getPrimaryItem()));
        assertTrue(host.run("sounds").contains("perkacola:teddy_laugh"));
        // 160 ticks after the bear shows, the box is set BEAR and shut with its disappear sound.
        host.run("tick 160");
        assertTrue(state().getValue(MysteryBoxBlock.BEAR));
        assertFalse(state().getValue(MysteryBoxBlock.OPEN));
        assertTrue(host.run("sounds").contains("perkacola:mysterybox_disappear"));

        host.run("gamemode survival");
        // 49 levels is one short of the 50-level unlock, so the use fails and the box stays
        // locked.
        host.run("xp 49");
        assertEquals("used Block{perkacola:mystery_box} at 0 64 2: with item FAIL", host.run("use 0 64 2"));
        assertTrue(state().getValue(MysteryBoxBlock.BEAR));
        host.run("xp 1");
        assertTrue(host.run("use 0 64 2").contains("level 50 -> 0"));
        assertFalse(state().getValue(MysteryBoxBlock.BEAR));
        assertTrue(host.run("sounds").contains("perkacola:mysterybox_poof"));

        // Creative again so the repeated rolls in rollUntilTeddy cost nothing while a second bear
        // is sought.
        host.run("gamemode creative");
        rollUntilTeddy();
        host.run("tick 160");
        host.run("gamemode survival");
        // The player has 0 levels after paying the 50, so a box that unlocks here shows the gum
        // made the unlock free.
        giveGum("unbearable");
        host.run("use 0 64 2");
        assertFalse(state().getValue(MysteryBoxBlock.BEAR));
        assertEquals(0, host.player.experienceLevel);
    }

    @Test
    void respinCycleSpinsAgainAndWonderousPullRollsOnlyLegendary() throws Exception {
        host.run("gamemode creative");
        giveGum("respin_cycle");
        placeBox();
        host.run("use 0 64 2");
        awaitPrize();
        // With respin_cycle, a sneaking use on an offered prize spins again instead of claiming:
        // nothing is handed over, the box stays active and the offered prize is cleared.
        String respin = host.run("use 0 64 2 sneak");
        assertFalse(respin.contains("new #"), respin);
        assertTrue(box().isActive());
        assertNull(box().getDispensedWeapon());
        awaitPrize();

        Map<Path, String> saved = backup(tierFile("legendary"));
        try {
            // A legendary tier with one entry, three gersh devices, so every pick must be that
            // item and a claim must give exactly 3.
            Files.writeString(tierFile("legendary"), "[{\"primary\":{\"item\":\"perkacola:gersh_device\",\"count\":3}}]");
            loadTiers();
            host.newWorld();
            host.run("xp 15");
            giveGum("wonderous_pull");
            placeBox();
            // The wonderous_pull roll still costs the usual 15 levels.
            assertTrue(host.run("use 0 64 2").contains("level 15 -> 0"));
            assertTrue(box().getWeapList().stream().allMatch(c -> id(c.getPrimaryItem()).equals("perkacola:gersh_device")));
            host.run("tick 100");
            host.run("use 0 64 2");
            host.run("tick 45");
            assertEquals(3, count("perkacola:gersh_device"));
        } finally {
            restore(saved);
        }
    }

    @Test
    void renderShowsTheLidBeamCyclingAndOfferedItemAndTheTeddyBear() {
        host.run("gamemode creative");
        placeBox();
        String closed = host.run("render 0 64 2");
        // Closed box: lid geometry spans y 0.94 to 1.00 and the beacon beam is drawn.
        assertTrue(closed.contains("entity_solid[perkacola:textures/block/mysterybox_entity_texture.png]: 24 vertices in (-0.97, 0.94, 0.03)..(0.97, 1.00, 0.97)"), closed);
        assertTrue(closed.contains("beacon_beam[minecraft:textures/entity/beacon_beam.png]: 32 vertices"), closed);
        host.run("use 0 64 2");
        host.run("tick 1");
        String spinning = host.run("render 0 64 2");
        // One tick after the roll starts the lid is drawn raised, up to y 1.86.
        assertTrue(spinning.contains("24 vertices in (-0.97, 0.93, 0.97)..(0.97, 1.86, 1.19)"), spinning); // lid up
        // The spinning display changes pick every 2 game ticks across 16 list entries: at game
        // time 37, 37 / 2 = 18 and floorMod(18, 16) = 2, so entry 2 is drawn.
        String shown = id(box().getWeapList().get(Math.floorMod((int) (host.clientLevel.getGameTime() / 2L), 16)).getPrimaryItem());
        // Cycling picks are drawn at y 1.2 and scale 0.5; the bear below is drawn higher, at y 1.6
        // and scale 0.75.
        assertTrue(spinning.contains("item 1 " + shown + " (FIXED) at (0.000, 1.200, 0.500) scale 0.500"), spinning);
        MysteryBoxItemCombo prize = awaitPrize();
        assertTrue(host.run("render 0 64 2").contains(id(prize.getPrimaryItem()) + " (FIXED) at (0.000, 1.200, 0.500)"));
        host.run("use 0 64 2");
        rollUntilTeddy();
        assertTrue(host.run("render 0 64 2").contains("item 1 " + TEDDY + " (FIXED) at (0.000, 1.600, 0.500) scale 0.750"));
        host.run("tick 160");
        // Once the bear's 160 ticks are up the box draws nothing at all.
        assertTrue(host.run("render 0 64 2").endsWith("nothing drawn"));
    }

    @Test
    void anEmptyTierIsNeverPickedAndTheTeddyBearGrowsWithTheSpins() throws Exception {
        Map<Path, String> saved = backup(tierFile("rare"));
        try {
            // An empty rare tier; the assertion in the loop expects none of the stone_ items or
            // the bow in any roll list.
            Files.writeString(tierFile("rare"), "[]");
            loadTiers();
            int[] first = new int[2], late = new int[2];
            for (int i = 0; i < 400; i++) {
                // The argument is the spin count as the failure messages read it: 0 for a first
                // spin and 20 for a late one.
                for (MysteryBoxItemCombo c : MysteryBoxManager.populateRollList(0)) {
                    String item = id(c.getPrimaryItem());
                    assertFalse(item.startsWith("minecraft:stone_") || item.equals("minecraft:bow"), item);
                    first[item.equals(TEDDY) ? 0 : 1]++;
                }
                for (MysteryBoxItemCombo c : MysteryBoxManager.populateRollList(20)) late[id(c.getPrimaryItem()).equals(TEDDY) ? 0 : 1]++;
            }
            // 400 lists per case make the ratios stable: first spins must be under 1 bear in 21
            // picks, and after 20 spins bears must outnumber other picks more than threefold.
            assertTrue(first[0] * 20 < first[1], "teddy bears on a first spin: " + first[0] + ", others " + first[1]);
            assertTrue(late[0] > 3 * late[1], "teddy bears after 20 spins: " + late[0] + ", others " + late[1]);
        } finally {
            restore(saved);
        }
    }

    @Test
    void oldConfigListsMoveIntoMissingTierFilesOnly() throws Exception {
        Path toml = configDir().resolve("perkacola-common.toml");
        Map<Path, String> saved = backup(toml, tierFile("rare"), tierFile("ultra"));
        try {
            // The greedy ".*]" stops at the end of its line, so each replaceFirst swaps one whole
            // TOML list.
            String edited = Files.readString(toml)
                    .replaceFirst("mysterybox_raretier = \\[.*]", "mysterybox_raretier = [\"minecraft:bow[Owner,Tal;Tier,2]|minecraft:arrow-64\", "
                            + "\"minecraft:stone_sword-2\", \"minecraft:stick[Name,a-b]\"]")
                    .replaceFirst("mysterybox_ultratier = \\[.*]", "mysterybox_ultratier = [\"minecraft:stick\"]");
            Files.writeString(toml, edited);
            // Only the rare file is removed, so only it is rebuilt from the old list; the ultra
            // file must stay byte for byte as it was.
            Files.delete(tierFile("rare"));
            loadTiers();
            assertEquals(saved.get(tierFile("ultra")), Files.readString(tierFile("ultra")));
            JsonArray rare = JsonParser.parseString(Files.readString(tierFile("rare"))).getAsJsonArray();
            assertEquals(3, rare.size());
            JsonObject bow = rare.get(0).getAsJsonObject();
            // "Tier,2" becomes the string "2", and a missing count becomes 1.
            assertEquals("{\"item\":\"minecraft:bow\",\"count\":1,\"nbt\":{\"Owner\":\"Tal\",\"Tier\":\"2\"}}", bow.get("primary").toString());
            assertEquals("{\"item\":\"minecraft:arrow\",\"count\":64,\"nbt\":{}}", bow.get("secondary").toString());
            assertEquals("{\"item\":\"minecraft:stone_sword\",\"count\":2,\"nbt\":{}}", rare.get(1).getAsJsonObject().get("primary").toString());
            assertEquals("{\"item\":\"minecraft:stick\",\"count\":1,\"nbt\":{\"Name\":\"a-b\"}}", rare.get(2).getAsJsonObject().get("primary").toString());
            // Reading the migrated file back turns its nbt object into the item's CUSTOM_DATA
            // component.
            ItemStack loaded = MysteryBoxJson.loadTier("rare.json").get(0).getPrimaryItem();
            assertEquals("Tal", loaded.get(DataComponents.CUSTOM_DATA).copyTag().getString("Owner"));
        } finally {
            restore(saved);
        }
    }

    @Test
    void breakingABoxTakesItsOtherHalfOnlyAndABoxIsNeverPlacedOverTheBlockBesideIt() {
        host.run("gamemode creative");
        placeBox();
        // A second box at x = 2 fills x = 1 as its other half, next to the first box's block.
        host.run("place perkacola:mystery_box 2 64 2 north");
        host.run("use 0 64 2");
        // Breaking one half removes its partner at x = -1 and the block entity, while the
        // neighbouring box's half at x = 1 is kept as RIGHT.
        host.run("break 0 64 2");
        assertTrue(state().isAir());
        assertTrue(host.level.getBlockState(new BlockPos(-1, 64, 2)).isAir());
        assertNull(box(), "no block entity left behind");
        assertEquals(ChestType.RIGHT, host.level.getBlockState(new BlockPos(1, 64, 2)).getValue(MysteryBoxBlock.PART));
        // A new box on the same spot starts inactive, so the broken box's roll is gone.
        placeBox();
        assertFalse(box().isActive());

        host.run("place stone 3 64 6");
        // Facing north at x = 4 the other half would fall on the stone at x = 3, so the place
        // command reports an error and the stone stays.
        assertTrue(host.run("place perkacola:mystery_box 4 64 6 north").startsWith("error"));
        assertEquals("minecraft:stone", BuiltInRegistries.BLOCK.getKey(host.level.getBlockState(new BlockPos(3, 64, 6)).getBlock()).toString());
    }

    @Test
    void aClaimedPrizeLeavesTheTiersStackWhole() {
        host.run("gamemode creative");
        placeBox();
        host.run("use 0 64 2");
        MysteryBoxItemCombo prize = awaitPrize();
        ItemStack offered = prize.getPrimaryItem();
        int size = offered.getCount();
        host.run("use 0 64 2");
        host.run("tick 45");
        // The player gets the full stack and the offered stack keeps its count, so handing it over
        // did not shrink the stack held by the tier list.
        assertEquals(size, count(id(offered)));
        assertEquals(size, offered.getCount());
        assertTrue(MysteryBoxManager.populateRollList(0).stream().noneMatch(c -> c.getPrimaryItem().isEmpty()));
    }
}
