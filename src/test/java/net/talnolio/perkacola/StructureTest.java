/*
 * Tests, through the shared host from HostTestBase, that each structure marker turns into a
 * machine or barrier on the spot it marks, and how the rebuildable barrier gains and loses boards.
 * The marker tests all go through marker(): it places a furnace at 0 64 4 with the chosen facing
 * and the marker above it, and then checks that the marker is gone. Each test then reads at(63)
 * and at(64) for the block's facing and halves. The barrier tests work on BARRIER at 2 64 2 and
 * set BOARDS and BREAKING straight on the level. They drive the host with text commands and search
 * the output strings. The perk test edits the common config file and restores it in a finally
 * block, reloading configs each time.
 */
package net.talnolio.perkacola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.talnolio.perkacola.common.block.gobblegunmachine.GobbleGumMachine;
import net.talnolio.perkacola.common.block.mysterybox.MysteryBoxBlock;
import net.talnolio.perkacola.common.block.packapunch.PackAPunchMachineBlock;
import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.PerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.derwunderfizz.DerWunderfizzMachine;
import net.talnolio.perkacola.common.block.rebuildablebarrier.RebuildableBarrierBlock;
import net.talnolio.perkacola.common.core.registry.ModBlocks;
import net.talnolio.perkacola.common.perk.PerkManager;
import org.junit.jupiter.api.Test;

class StructureTest extends HostTestBase {
    /**
     * Where the barrier tests place their barrier; barrier() and boxes() read this spot.
     */
    private static final BlockPos BARRIER = new BlockPos(2, 64, 2);

    /**
     * Reads column x 0, z 4: the furnace stands at y 64 and the marker at 65, while the tests look
     * for the lower half of a spawned machine at 63 and the upper half at 64.
     */
    private static BlockState at(int y) {
        return host.level.getBlockState(new BlockPos(0, y, 4));
    }

    /** A furnace with the given facing at 0 64 4 and the marker on it; after a moment the marker is gone. */
    private static void marker(String id, String facing) {
        host.run("place minecraft:furnace 0 64 4 " + facing);
        host.run("place perkacola:" + id + " 0 65 4");
        host.tick(1);
        // After one tick the marker must still be the registered perkacola block with this id,
        // e.g. perkacola:perk_structure, so a mistyped id fails here.
        assertTrue(at(65).is(BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("perkacola", id))));
        host.tick(1);
        // By the second tick the marker is air, so whatever it placed is already in the level for
        // the caller's checks.
        assertTrue(at(65).isAir());
    }

    @Test
    void perkMarkerBecomesARandomPerkMachineOffTheBlacklist() throws Exception {
        Path toml = configDir().resolve("perkacola-common.toml");
        String original = Files.readString(toml);
        // Builds a quoted, comma-joined list of every perk key except juggernog, e.g. "a", "b" for
        // keys a, juggernog and b, so the random pick has only Juggernog left.
        String others = PerkManager.perkMachineMap.keySet().stream().filter(k -> !k.equals("juggernog"))
                .map(k -> "\"" + k + "\"").collect(Collectors.joining(", "));
        try {
            // The replace only matches the exact text perkBlacklist = []; if the file differs, it
            // is written back unchanged and the checks below may fail.
            Files.writeString(toml, original.replace("perkBlacklist = []", "perkBlacklist = [" + others + "]"));
            host.reloadConfigs();
            marker("perk_structure", "east");
        } finally {
            Files.writeString(toml, original);
            host.reloadConfigs();
        }
        // These checks run after the restore; the machine was already placed during marker, so
        // restoring the config does not undo it.
        assertTrue(at(63).is(ModBlocks.JUGGERNOG_MACHINE.get()));
        assertEquals(Direction.EAST, at(63).getValue(PerkMachine.FACING));
        assertEquals(DoubleBlockHalf.UPPER, at(64).getValue(PerkMachine.HALF));
        // The lower half's block entity holds the assigned perk, and the cast requires that entity
        // to be a PerkBlockEntityBase.
        assertEquals("juggernog", ((PerkBlockEntityBase) host.level.getBlockEntity(new BlockPos(0, 63, 4))).getAssignedPerk().getName());
    }

    @Test
    void wunderfizzMarkerBecomesADerWunderfizz() {
        marker("wunderfizz_structure", "south");
        assertInstanceOf(DerWunderfizzMachine.class, at(63).getBlock());
        assertEquals(Direction.SOUTH, at(63).getValue(DerWunderfizzMachine.FACING));
        assertEquals(DoubleBlockHalf.UPPER, at(64).getValue(DerWunderfizzMachine.HALF));
    }

    @Test
    void mysteryBoxMarkerBecomesABoxOnTheFurnace() {
        marker("mysterybox_structure", "south");
        assertInstanceOf(MysteryBoxBlock.class, at(64).getBlock());
        assertEquals(Direction.SOUTH, at(64).getValue(MysteryBoxBlock.FACING));
        BlockState right = host.level.getBlockState(new BlockPos(1, 64, 4));
        assertEquals(ChestType.RIGHT, right.getValue(MysteryBoxBlock.PART));
        assertEquals(at(64).getValue(MysteryBoxBlock.BEAR), right.getValue(MysteryBoxBlock.BEAR));
    }

    @Test
    void packAPunchMarkerPlacesAWorkingMachine() {
        marker("packa_structure", "west");
        assertEquals(DoubleBlockHalf.LOWER, at(63).getValue(PackAPunchMachineBlock.HALF));
        assertEquals(Direction.WEST, at(63).getValue(PackAPunchMachineBlock.FACING));
        assertEquals(DoubleBlockHalf.UPPER, at(64).getValue(PackAPunchMachineBlock.HALF));
        host.run("give minecraft:iron_sword");
        // A use on the upper half at y 64 must take the held sword (the output holds -1
        // minecraft:iron_sword), which shows the placed machine accepts items rather than merely
        // standing there.
        assertTrue(host.run("use 0 64 4").contains("-1 minecraft:iron_sword"));
    }

    @Test
    void gobbleGumMarkerBecomesAGobbleGumMachine() {
        marker("gobblegum_structure", "north");
        assertInstanceOf(GobbleGumMachine.class, at(63).getBlock());
        assertEquals(Direction.NORTH, at(63).getValue(GobbleGumMachine.FACING));
        assertEquals(DoubleBlockHalf.UPPER, at(64).getValue(GobbleGumMachine.HALF));
    }

    @Test
    void barrierMarkerBoardsUpTheFurnaceAndTheAirBelow() {
        host.run("place minecraft:furnace 0 64 4 east");
        host.level.setBlock(new BlockPos(0, 63, 4), Blocks.AIR.defaultBlockState(), 3); // a pit under the furnace
        host.run("place perkacola:barrier_structure 0 65 4");
        // Two ticks, as in marker. Afterwards the marker must be air, and both the furnace spot
        // and the emptied block below it must be barriers that face east like the furnace.
        host.tick(2);
        assertTrue(at(65).isAir());
        for (int y : new int[]{63, 64}) {
            assertInstanceOf(RebuildableBarrierBlock.class, at(y).getBlock());
            assertEquals(Direction.EAST, at(y).getValue(RebuildableBarrierBlock.FACING));
            int boards = at(y).getValue(RebuildableBarrierBlock.BOARDS);
            // Any board count from 1 to 5 is accepted for each of the two barriers.
            assertTrue(boards >= 1 && boards <= 5);
        }
    }

    private static BlockState barrier() {
        return host.level.getBlockState(BARRIER);
    }

    private static int boxes() {
        // Counts the boxes of the barrier's collision shape. It is used to show that two boards
        // have more boxes than one, and that zero boards have none.
        return barrier().getCollisionShape(host.level, BARRIER).toAabbs().size();
    }

    @Test
    void holdingUseAddsABoardEveryTwoSeconds() {
        host.run("place perkacola:barrier_block 2 64 2 north");
        host.run("tp 8 64 8");
        assertEquals(1, barrier().getValue(RebuildableBarrierBlock.BOARDS));
        int oneBoard = boxes();
        // A 36-tick hold is shorter than the two seconds (40 ticks) in the test name, so no board
        // is added.
        host.run("use 2 64 2 36");
        assertEquals(1, barrier().getValue(RebuildableBarrierBlock.BOARDS));
        host.tick(20); // let go: the next hold starts over
        host.run("sounds");
        // A 40-tick hold is one full interval: BOARDS goes from 1 to 2, and the output must show
        // an experience orb, which the entity list gives value 1.
        String out = host.run("use 2 64 2 40");
        assertEquals(2, barrier().getValue(RebuildableBarrierBlock.BOARDS));
        assertTrue(out.contains("minecraft:experience_orb"), out);
        assertTrue(host.run("entities").matches("(?s).*experience_orb at .* value 1.*"));
        assertTrue(host.run("sounds").contains("perkacola:barrier_repair"));
        assertTrue(boxes() > oneBoard);
        // Setting BOARDS to 0 directly on the level shows that a bare barrier has no collision at
        // all.
        host.level.setBlock(BARRIER, barrier().setValue(RebuildableBarrierBlock.BOARDS, 0), 3);
        assertEquals(0, boxes());
    }

    @Test
    void zombiesTakeTheBoardsDownOneAtATime() {
        host.run("place perkacola:barrier_block 2 64 2 north");
        host.level.setBlock(BARRIER, barrier().setValue(RebuildableBarrierBlock.BOARDS, 5), 3);
        host.run("tp 100 64 100"); // out of the zombie's sight: no player to chase instead
        // The zombie starts at z 6, four blocks south of the barrier at z 2.
        host.run("spawn minecraft:zombie 2.5 64 6");
        host.tick(30);
        // After 30 ticks the zombie has reached the barrier and set BREAKING, but all 5 boards are
        // still there.
        assertTrue(barrier().getValue(RebuildableBarrierBlock.BREAKING));
        assertEquals(5, barrier().getValue(RebuildableBarrierBlock.BOARDS));
        host.tick(40);
        int boards = barrier().getValue(RebuildableBarrierBlock.BOARDS);
        // About 40 ticks per board: 70 ticks in all take 5 down to 4, and 40 more take one more.
        assertEquals(4, boards);
        host.tick(40);
        assertEquals(boards - 1, barrier().getValue(RebuildableBarrierBlock.BOARDS));
        // A further 200 ticks cover the remaining boards at that pace with room to spare. At 0
        // boards BREAKING must be cleared as well.
        host.tick(200);
        assertEquals(0, barrier().getValue(RebuildableBarrierBlock.BOARDS));
        assertFalse(barrier().getValue(RebuildableBarrierBlock.BREAKING));
    }

    @Test
    void aZombieKilledWhileBreakingLetsTheBarrierBeRepaired() {
        host.run("place perkacola:barrier_block 2 64 2 north");
        host.level.setBlock(BARRIER, barrier().setValue(RebuildableBarrierBlock.BOARDS, 4), 3);
        host.run("tp 100 64 100");
        // The spawn output starts spawned #id; the replace keeps only the id, which the kill
        // command below needs.
        String zombie = host.run("spawn minecraft:zombie 2.5 64 4").replaceAll("spawned #(\\d+) .*", "$1");
        host.tick(30);
        // The player stayed far off while the zombie walked up, and is now brought to 2.5 64 0 for
        // the uses.
        host.run("tp 2.5 64 0");
        int boards = barrier().getValue(RebuildableBarrierBlock.BOARDS);
        host.run("use 2 64 2 45"); // a living zombie at work blocks repairs
        // Boards may fall during the 45-tick hold, so only a count no higher than before is
        // required.
        assertTrue(barrier().getValue(RebuildableBarrierBlock.BREAKING) && barrier().getValue(RebuildableBarrierBlock.BOARDS) <= boards);
        host.run("kill " + zombie);
        host.tick(20);
        // Twenty ticks after the kill BREAKING is clear, and a 45-tick hold then adds exactly one
        // board.
        assertFalse(barrier().getValue(RebuildableBarrierBlock.BREAKING));
        boards = barrier().getValue(RebuildableBarrierBlock.BOARDS);
        host.run("use 2 64 2 45");
        assertEquals(boards + 1, barrier().getValue(RebuildableBarrierBlock.BOARDS));
    }

    @Test
    void repairStopsAtFiveBoardsAndWhileBreaking() {
        host.run("place perkacola:barrier_block 2 64 2 north");
        host.level.setBlock(BARRIER, barrier().setValue(RebuildableBarrierBlock.BOARDS, 5), 3);
        // An 80-tick hold, two intervals' worth, still leaves a full barrier at 5.
        host.run("use 2 64 2 80");
        assertEquals(5, barrier().getValue(RebuildableBarrierBlock.BOARDS));
        // With BREAKING forced true and no zombie present, an 80-tick hold adds no board, drops no
        // orb and plays no sound.
        host.level.setBlock(BARRIER, barrier().setValue(RebuildableBarrierBlock.BOARDS, 3).setValue(RebuildableBarrierBlock.BREAKING, true), 3);
        String out = host.run("use 2 64 2 80");
        assertEquals(3, barrier().getValue(RebuildableBarrierBlock.BOARDS));
        assertFalse(out.contains("experience_orb"));
        assertTrue(host.run("sounds").equals("no sounds"));
    }
}
