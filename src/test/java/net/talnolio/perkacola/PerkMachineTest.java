/*
 * Checks the perk machines and bottles end to end by sending text commands through the shared
 * `host`. It places machines, buys bottles and drinks them, then reads the results back from the
 * level, the player and `ExtendedPlayer` on both the server player and the client player.
 * Purchases are checked through the level changes that `use` reports, and refusals through a
 * `FAIL` result or a "not enough levels" message. Tests that edit the common config file restore
 * it and reload the configs in a `finally` block.
 */
package net.talnolio.perkacola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.PerkMachine;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.core.registry.ModPerks;
import net.talnolio.perkacola.common.perk.PerkCooldown;
import org.junit.jupiter.api.Test;

class PerkMachineTest extends HostTestBase {
    /** Player.drop gives the bottle a 40-tick pickup delay; the player touches it the tick after. */
    private static final String PICK_UP = "tick 41";

    /**
     * Server-side perk state of the host's player. It is compared against `client()` to show that
     * changes reach the client copy.
     */
    private static ExtendedPlayer server() { return ExtendedPlayer.getPlayer(host.player); }

    private static ExtendedPlayer client() { return ExtendedPlayer.getPlayer(host.clientPlayer); }

    private static String id(ItemStack stack) { return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath(); }

    /**
     * Gives the bottle and drinks it over 50 ticks, then returns the `useitem` output so callers
     * can look for `FAIL` or a message.
     */
    private static String drink(String bottle) {
        host.run("give perkacola:" + bottle);
        return host.run("useitem 50");
    }

    @Test
    void everyPerkMachineStandsTwoHighSellsItsBottleAndBreaksAsOne() {
        host.run("gamemode creative");
        int x = 2;
        // Each perk gets its own machine two blocks along x, so the two-high machines never
        // overlap.
        for (var perk : ModPerks.PERKS.getEntries()) {
            String name = perk.get().getName();
            assertTrue(host.run("place perkacola:" + name + "_machine " + x + " 64 6 north").startsWith("placed"), name);
            BlockPos upper = new BlockPos(x, 65, 6);
            // Placing at y 64 must also fill y 65 with the upper half, and that upper half carries
            // the block entity with the assigned perk.
            assertEquals(DoubleBlockHalf.UPPER, host.level.getBlockState(upper).getValue(PerkMachine.HALF), name);
            assertEquals(name, ((PerkBlockEntityBase) host.level.getBlockEntity(upper)).getAssignedPerk().getName());
            List<Entity> before = host.level.getAllEntities();
            host.run("use " + x + " 65 6");
            // The new bottle is the only entity that did not exist before the use. Any other
            // entity here would fail the cast to `ItemEntity`.
            ItemStack bottle = host.level.getAllEntities().stream().filter(e -> !before.contains(e))
                    .map(e -> ((ItemEntity) e).getItem()).findFirst().orElseThrow();
            assertEquals(name + "_bottle", id(bottle));
            assertEquals(name, bottle.get(DataComponents.CUSTOM_DATA).copyTag().getString("PerkName"));
            x += 2;
        }
        // x starts at 2 and steps by 2 per perk, so 66 means (66 - 2) / 2 = 32 machines, one per
        // registered perk.
        assertEquals(66, x);
        // Breaking either half must remove both halves: the lower half at x 2, and the upper half
        // at x 4.
        host.run("break 2 64 6");
        assertTrue(host.level.getBlockState(new BlockPos(2, 65, 6)).isAir());
        host.run("break 4 65 6");
        assertTrue(host.level.getBlockState(new BlockPos(4, 64, 6)).isAir());
        assertTrue(host.level.getBlockState(new BlockPos(4, 65, 6)).isAir());
        for (int y = 64; y <= 65; y++) assertNull(host.level.getBlockEntity(new BlockPos(4, y, 6)), "no block entity left behind");
    }

    @Test
    void buyingTakesTheLevelsAndGivesTheBottleOrRefusesWithoutEnoughLevels() {
        host.run("xp 30");
        host.run("place perkacola:juggernog_machine 2 64 0 north");
        // 30 -> 5 means a juggernog bottle costs 25 levels.
        assertTrue(host.run("use 2 64 0").contains("level 30 -> 5"));
        host.run(PICK_UP);
        ItemStack held = host.player.getMainHandItem();
        assertEquals("juggernog_bottle", id(held));
        assertEquals("juggernog", held.get(DataComponents.CUSTOM_DATA).copyTag().getString("PerkName"));

        host.newWorld();
        host.run("xp 3");
        host.run("place perkacola:juggernog_machine 2 64 0 north");
        // Drains the recorded sounds so the next `sounds` call shows only the refusal's sound.
        host.run("sounds");
        assertEquals("used Block{perkacola:juggernog_machine} at 2 64 0: with item PASS_TO_DEFAULT_BLOCK_INTERACTION, "
                + "without item PASS\nmessage: not enough levels", host.run("use 2 64 0"));
        assertTrue(host.run("sounds").startsWith("perkacola:machine_locked at 2.50 64.00 0.50"));
        // The refused purchase leaves the 3 levels untouched.
        assertEquals(3, host.player.experienceLevel);
    }

    @Test
    void drinkingGivesThePerkOnBothSidesWithItsModifiersAndCharges() {
        host.run("xp 30");
        host.run("place perkacola:juggernog_machine 2 64 0 north");
        host.run("use 2 64 0");
        host.run(PICK_UP);
        // Uses the bottle on the client too, to show that drinking starts on both sides. It is
        // stopped at once so that only the server's `useitem` finishes the drink.
        host.clientPlayer.getMainHandItem().use(host.clientLevel, host.clientPlayer, InteractionHand.MAIN_HAND);
        assertTrue(host.clientPlayer.isUsingItem(), "the client drinks along with the server");
        host.clientPlayer.stopUsingItem();
        assertTrue(host.run("useitem 50").contains("finished after 50 ticks"));
        String status = host.run("status");
        // Juggernog doubles max health from 20 to 40 without healing. The 25-level bottle leaves
        // level 5.
        assertTrue(status.contains("health 20.0/40.0") && status.contains(" level 5 survival"), status);
        assertTrue(status.contains("server: perks juggernog(level 1)") && status.contains("client: perks juggernog(level 1)"), status);
        assertTrue(host.run("sounds").contains("minecraft:entity.generic.drink"));

        drink("stamina_up_bottle");
        drink("crusader_ale_bottle");
        drink("electric_cherry_bottle");
        assertEquals(0.201, host.player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(1.5, host.player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(4.5, host.player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6);
        PerkCooldown cherry = (PerkCooldown) server().getPerk("electric_cherry");
        assertTrue(cherry.getMaxCharges() > 0);
        // A freshly drunk cooldown perk starts with full charges.
        assertEquals(cherry.getMaxCharges(), cherry.getCharges());
        assertEquals(4, client().getAllPerks().size());
    }

    @Test
    void aPerkYouHaveOrOnePastTheLimitIsRefused() {
        drink("juggernog_bottle");
        // A second copy of a perk already held is refused.
        assertTrue(drink("juggernog_bottle").contains(": FAIL"));
        // The refused juggernog bottle is not consumed, so the next bottles are drunk from another
        // hotbar slot.
        host.run("select 1");
        drink("speed_cola_bottle");
        drink("double_tap_bottle");
        drink("quick_revive_bottle");
        assertEquals(4, server().getAllPerks().size());
        // With the default limit of 4 already reached, a fifth perk is refused and its bottle
        // stays in hand.
        assertTrue(drink("phd_flopper_bottle").contains(": FAIL"));
        assertFalse(server().hasPerk("phd_flopper"));
        assertEquals("phd_flopper_bottle", id(host.player.getMainHandItem()));
    }

    @Test
    void discountDiscoDewTakesAQuarterOffAndCreativePaysNothing() {
        drink("discount_disco_dew_bottle");
        host.run("place perkacola:juggernog_machine 2 64 0 north");
        host.run("xp 18");
        // With the discount, juggernog's 25 levels become 25 × 0.75 = 18.75. 18 levels are not
        // enough, while 19 -> 0 shows the charge is 19.
        assertTrue(host.run("use 2 64 0").contains("message: not enough levels"));
        host.run("xp 1");
        assertTrue(host.run("use 2 64 0").contains("level 19 -> 0"));

        host.run("gamemode creative");
        String used = host.run("use 2 64 0");
        // In creative the machine still hands out a bottle (a new entity), with no level change
        // and no message.
        assertTrue(used.contains("new #") && !used.contains("level") && !used.contains("message"), used);
    }

    @Test
    void perkAHolicRaisesTheLimitAndResetDetoxTakesEveryPerk() {
        host.run("xp 25"); // the drink costs 10 + 5 x limit: 30 at limit 4
        assertTrue(drink("perk_a_holic_bottle").contains("message: Not enough levels"));
        assertTrue(server().getPerkLimit() == 4 && host.player.experienceLevel == 25);
        // Removes the refused perk-a-holic bottle before the bottle bought next is picked up.
        host.player.getInventory().clearContent();
        host.run("xp 75");
        host.run("place perkacola:perkaholic_machine 2 64 0 north");
        // 25 + 75 = 100 levels. The machine takes 15 and the drink takes another 30 at limit 4.
        assertTrue(host.run("use 2 64 0").contains("level 100 -> 85"));
        host.run(PICK_UP);
        assertTrue(host.run("useitem 50").contains("level 85 -> 55"));
        assertEquals(5, server().getPerkLimit());
        assertEquals(5, client().getPerkLimit());

        drink("juggernog_bottle");
        drink("stamina_up_bottle");
        assertEquals(40.0F, host.player.getMaxHealth());
        host.run("place perkacola:reset_detox_machine 0 64 2 north");
        // The given juggernog and stamina_up bottles were free, so 55 remains, and the reset_detox
        // machine takes 15.
        assertTrue(host.run("use 0 64 2").contains("level 55 -> 40"));
        host.run(PICK_UP);
        assertEquals("reset_detox_bottle", id(host.player.getMainHandItem()));
        host.run("useitem 50");
        // The reset removes every perk on both sides, returns health and speed to their base
        // values, and adds three debuffs.
        assertTrue(server().getAllPerks().isEmpty());
        assertTrue(client().getAllPerks().isEmpty());
        assertEquals(20.0F, host.player.getMaxHealth());
        assertEquals(0.1, host.player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertTrue(host.player.hasEffect(MobEffects.WEAKNESS) && host.player.hasEffect(MobEffects.CONFUSION)
                && host.player.hasEffect(MobEffects.HUNGER));
    }

    @Test
    void aNearMachinePlaysItsJingleAtItsIntervalOnlyWhenTheConfigAllowsIt() throws Exception {
        host.run("place perkacola:juggernog_machine 2 64 0 north");
        host.run("sounds");
        host.run("tick 6000");
        // 6000 ticks pass without a jingle even though the machine is close to the player.
        assertEquals("no sounds", host.run("sounds"));
        String heard = "";
        // Ticks in 6001-tick steps for at most 30 rounds until a jingle is heard, so the test does
        // not depend on the exact tick it falls on.
        for (int i = 0; i < 30 && !heard.contains("jingle"); i++) {
            host.run("tick 6001");
            heard = host.run("sounds");
        }
        assertTrue(heard.startsWith("perkacola:juggernog_jingle at 2.50 64.00 0.50"), heard);

        // Moved to 8 64 8, the player is too far away to get a jingle in 30005 ticks.
        host.run("tp 8 64 8");
        host.run("tick 30005");
        assertEquals("no sounds", host.run("sounds"));

        Path file = configDir().resolve("perkacola-common.toml");
        String original = Files.readString(file);
        try {
            // Disabling the jingle in the file and reloading silences it even with the player
            // standing beside the machine.
            Files.writeString(file, original.replace("enablePerkMachinesJingle = true", "enablePerkMachinesJingle = false"));
            host.reloadConfigs();
            host.run("tp 0.5 64 0.5");
            host.run("tick 30005");
            assertEquals("no sounds", host.run("sounds"));
        } finally {
            Files.writeString(file, original);
            host.reloadConfigs();
        }
    }

    @Test
    void perksAndLimitSurviveSaveLoadAndDeath() {
        // The perk-a-holic drink is free in creative mode, which raises the limit to 5 without
        // levels.
        drink("juggernog_bottle");
        host.run("gamemode creative");
        drink("perk_a_holic_bottle");
        host.run("gamemode survival");
        host.run("save");
        // Drunk after the save, so the load must drop stamina_up again.
        drink("stamina_up_bottle");
        assertTrue(host.run("load").startsWith("loaded"));
        assertEquals(List.of("juggernog"), server().getAllPerks().stream().map(p -> p.getName()).toList());
        assertEquals(5, server().getPerkLimit());
        assertEquals(40.0F, host.player.getMaxHealth());
        // One tick lets the loaded perks and limit reach the client.
        host.run("tick 1");
        assertTrue(client().hasPerk("juggernog") && client().getPerkLimit() == 5);

        // Death and respawn keep both the perks and the raised limit, on the server and, one tick
        // later, on the client.
        assertEquals("player died", host.run("kill"));
        assertEquals("respawned at 0.50 64.00 0.50", host.run("respawn"));
        assertTrue(server().hasPerk("juggernog"));
        assertEquals(5, server().getPerkLimit());
        host.run("tick 1");
        assertTrue(client().hasPerk("juggernog") && client().getPerkLimit() == 5);
    }
}
