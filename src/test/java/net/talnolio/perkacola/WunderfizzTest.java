/*
 * Tests the Der Wunderfizz machines: a paid use serves one perk bottle, and the dark aether
 * variant opens a menu whose screen buys the clicked perk. It also checks that an active machine
 * draws a bottle, that the blacklist limits what is served, and that an emptied machine refills on
 * a paid crouched use. items() gathers what the player holds and what lies in the level, and
 * machine(x) reads the block entity at x 64 0. The blacklist test sets the config value directly
 * and restores it in a finally block.
 */
package net.talnolio.perkacola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.talnolio.perkacola.client.screen.WunderfizzScreen;
import net.talnolio.perkacola.common.block.perkmachine.derwunderfizz.DerWunderfizzBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.derwunderfizzdarkaether.WunderfizzMenu;
import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.PerkManager;
import org.junit.jupiter.api.Test;

class WunderfizzTest extends HostTestBase {
    /** The machine works 160 ticks, then the bottle pops out; its pickup delay is 10 ticks. */
    private static final String SERVE = "tick 200";

    /** The items the player holds and, as a bottle may roll out of reach, those lying in the level. */
    private static Map<String, Integer> items() {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < host.player.getInventory().getContainerSize(); i++) stacks.add(host.player.getInventory().getItem(i));
        for (Entity e : host.level.getAllEntities()) if (e instanceof ItemEntity item) stacks.add(item.getItem());
        Map<String, Integer> counts = new HashMap<>();
        for (ItemStack stack : stacks) {
            // Counts by registry path only, summing the same item across inventory slots and item
            // entities. Empty stacks are skipped, so with nothing around the map is empty.
            if (!stack.isEmpty()) counts.merge(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath(), stack.getCount(), Integer::sum);
        }
        return counts;
    }

    private static DerWunderfizzBlockEntityBase machine(int x) {
        // Casts the block entity at x 64 0; every test places its machine at x 1.
        return (DerWunderfizzBlockEntityBase) host.level.getBlockEntity(new BlockPos(x, 64, 0));
    }

    @Test
    void derWunderfizzTakesItsCostAndServesAPerkBottle() {
        host.run("xp 20");
        host.run("place perkacola:der_wunderfizz 1 64 0 north");
        // Going from 20 levels to 5 means one use costs 15 levels.
        assertTrue(host.run("use 1 64 0").contains("level 20 -> 5"));
        host.run(SERVE);
        String bottle = items().keySet().iterator().next();
        assertTrue(bottle.endsWith("_bottle"));
        // The one key is taken as the bottle, and the whole map must be just that bottle once, so
        // nothing else is held or lying around.
        assertEquals(Map.of(bottle, 1), items());
        assertEquals(5, host.player.experienceLevel);
        assertFalse(machine(1).getActive());
    }

    @Test
    void darkAetherOpensTheMenuAndItsScreenAndBuysTheClickedPerk() {
        host.run("xp 40");
        host.run("place perkacola:der_wunderfizz_dark_aether 1 64 0 north");
        host.run("use 1 64 0");
        assertInstanceOf(WunderfizzMenu.class, host.player.containerMenu);
        assertInstanceOf(WunderfizzScreen.class, Minecraft.getInstance().screen);
        // 31 is Juggernog's 25 times 1.25, which is 31.25.
        assertTrue(host.run("screen").contains("text \"Cost: 31\" at (155, 34)"), "juggernog costs 25 x 1.25");
        List<IPerk> perks = new ArrayList<>(PerkManager.TotalPerkMap.values());
        for (int i = 0; i < perks.size(); i++) host.run("scroll -1");
        String last = "icons/" + perks.get(perks.size() - 1).getName() + ".png at (135, 130)";
        assertTrue(host.run("screen").contains(last), "the last perk is in the last visible row");
        // Scrolling -1 once per perk reaches the end of the list, with the last perk of
        // TotalPerkMap in the bottom visible row. Scrolling +1 as often returns to the top.
        for (int i = 0; i < perks.size(); i++) host.run("scroll 1");
        host.run("click 140 35");
        assertTrue(host.run("screen").contains("fill (255, 200)-(295, 216) color #FF00AA00"), "BUY is green");
        // Clicking BUY takes 31 levels, from 40 to 9, and gives one Juggernog bottle.
        assertTrue(host.run("click 260 205").contains("level 40 -> 9\n+1 perkacola:juggernog_bottle"));
        assertTrue(host.run("screen").contains("fill (255, 200)-(295, 216) color #FFAA0000"), "BUY is red with 9 levels");
        // With 9 levels BUY is red, and a second click only echoes the click, with no levels or
        // item changing.
        assertEquals("clicked 260 205", host.run("click 260 205"));
        assertEquals(Map.of("juggernog_bottle", 1), items());
    }

    @Test
    void activeDerWunderfizzRendersAPerkBottleOverTheMachine() {
        host.run("gamemode creative");
        host.run("place perkacola:der_wunderfizz 1 64 0 north");
        assertTrue(host.run("render 1 64 0").endsWith("nothing drawn"));
        host.run("use 1 64 0");
        host.run("tick 1");
        String drawn = host.run("render 1 64 0");
        // Nothing is drawn before use. One tick after a creative use, a bottle item is drawn
        // centred over the block, 0.95 up, at scale 0.35.
        assertTrue(drawn.matches("(?s).*item 1 perkacola:\\w+_bottle \\(FIXED\\) at \\(0\\.500, 0\\.950, 0\\.500\\) scale 0\\.350.*"), drawn);
    }

    @Test
    void derWunderfizzNeverServesABlacklistedPerk() {
        List<String> original = PerkAColaConfig.COMMON.wunderfizzBlacklist.get();
        List<String> allButJuggernog = new ArrayList<>(PerkManager.perkBottleMap.keySet());
        allButJuggernog.remove("juggernog");
        try {
            // Every bottle key except juggernog is blacklisted, so each of the three serves must
            // give a Juggernog bottle.
            PerkAColaConfig.COMMON.wunderfizzBlacklist.set(allButJuggernog);
            host.run("gamemode creative");
            host.run("place perkacola:der_wunderfizz 1 64 0 north");
            for (int i = 0; i < 3; i++) {
                host.run("use 1 64 0");
                host.run(SERVE);
            }
            assertEquals(Map.of("juggernog_bottle", 3), items());
        } finally {
            PerkAColaConfig.COMMON.wunderfizzBlacklist.set(original);
        }
    }

    @Test
    void anEmptyDerWunderfizzServesNoMoreUntilACrouchedUseRefillsIt() {
        host.run("place perkacola:der_wunderfizz 1 64 0 north");
        host.run("xp 14");
        // Fourteen levels are one short of the 15 a use costs, so nothing is taken and the machine
        // stays idle.
        assertFalse(host.run("use 1 64 0").contains("level"), "too few levels: nothing taken");
        assertFalse(machine(1).getActive());
        host.run("gamemode creative");
        for (int i = 0; i < 6; i++) {
            host.run("use 1 64 0");
            host.run(SERVE);
        }
        // Six serves in creative empty the machine, and a seventh use does not start it.
        assertEquals(0, machine(1).getNumOfBottles());
        host.run("use 1 64 0");
        assertFalse(machine(1).getActive(), "empty");
        host.run("gamemode survival");
        host.run("select 8");
        host.run("xp 35");
        // 14 + 35 = 49 levels do not pay for the crouched refill with slot 8 selected. One more
        // level, 50, pays it, leaving 0 and 6 bottles.
        assertFalse(host.run("use 1 64 0 sneak").contains("level"), "49 levels do not pay the refill (empty hand)");
        host.run("xp 1");
        assertTrue(host.run("use 1 64 0 sneak").contains("level 50 -> 0"));
        assertEquals(6, machine(1).getNumOfBottles());
        host.run("gamemode creative");
        host.run("use 1 64 0");
        assertTrue(machine(1).getActive());
    }
}
