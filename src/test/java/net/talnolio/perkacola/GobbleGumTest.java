/*
 * Integration tests for gobble gums and the gobble gum machine. A host runs text commands such as
 * place, use, tick, key, sounds and status, and the tests look for expected text in their output.
 * Gums are shared instances from GobbleGumManager, so take refills a gum's tokens before handing
 * it over and refillGums restores every gum after the class. The tests cover machine sales,
 * refusal and expiry, save and load of held gums, key activation with tokens and cooldown, and the
 * in-game effect of each gum.
 */
package net.talnolio.perkacola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.talnolio.perkacola.common.block.gobblegunmachine.GobbleGumBlockEntityBase;
import net.talnolio.perkacola.common.block.mysterybox.MysteryBoxBlockEntityBase;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.core.registry.ModEffects;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.GobbleGumManager;
import net.talnolio.perkacola.common.gobblegum.GobbleGumTier;
import net.talnolio.perkacola.common.gobblegum.IGobbleGum;
import net.talnolio.perkacola.common.perk.PerkManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class GobbleGumTest extends HostTestBase {
    /**
     * Block position shared by every place, use and break command at 2 64 0.
     */
    private static final BlockPos MACHINE = new BlockPos(2, 64, 0);

    private static ExtendedPlayer ep() {
        return ExtendedPlayer.getPlayer(host.player);
    }

    /** Hands the player a gum as the machine does: gums are shared instances, dispensed with all their tokens. */
    private static GobbleGumActivation take(String name) {
        // No copy is made: the player holds the very instance stored in the manager's map. That is
        // why the returned reference shows token changes made later, even after a load.
        GobbleGumActivation gum = (GobbleGumActivation) GobbleGumManager.retrieveGum(name);
        gum.setTokens(gum.getMaxTokens());
        ep().addGumToPlayer(gum);
        return gum;
    }

    /** Gums are shared instances: leave them with all their tokens for the other test classes. */
    @AfterAll
    static void refillGums() {
        for (IGobbleGum g : GobbleGumManager.TotalGobbleGumMap.values()) ((GobbleGumActivation) g).setTokens(((GobbleGumActivation) g).getMaxTokens());
    }

    private static GobbleGumBlockEntityBase machine() {
        // Places the block and returns its block entity. Calling it again after a break yields the
        // fresh block entity at the same spot.
        host.run("place gobblegum_machine 2 64 0 north");
        return (GobbleGumBlockEntityBase) host.level.getBlockEntity(MACHINE);
    }

    private static Mob zombie(double x, double y, double z) {
        String out = host.run("spawn zombie " + x + " " + y + " " + z);
        // The spawn command's output starts with "spawned #" and the id; the regex keeps only
        // those digits to look up the entity.
        return (Mob) host.entity(Integer.parseInt(out.replaceAll("spawned #(\\d+).*", "$1")));
    }

    @Test
    void aMachineBrokenMidSaleIsPlacedAgainWithNoSaleLeft() {
        machine();
        host.run("xp 20");
        host.run("use 2 64 0");
        host.run("break 2 64 0");
        assertNull(host.level.getBlockEntity(MACHINE));
        assertEquals("", machine().getLinkedPlayerUUID());
        // The first sale already took 10 of the 20 levels. This new sale charging "10 -> 0" shows
        // that breaking the machine refunded nothing and left no sale pending.
        assertTrue(host.run("use 2 64 0").contains("level 10 -> 0"));
    }

    @Test
    void eachHeldGumKeepsItsOwnStateThroughSaveAndLoad() {
        // A limit of 2 lets both gums be held at once.
        ep().setGumLimit(2);
        GobbleGumActivation first = take("in_plain_sight"), second = take("danger_closest");
        first.setTokens(7);
        second.setTokens(3);
        host.run("save");
        // Zeroing the tokens between save and load proves that the loaded values, 7 and 3, come
        // from the saved data, each to its own gum.
        first.setTokens(0);
        second.setTokens(0);
        host.run("load");
        assertEquals(7, first.getTokens());
        assertEquals(3, second.getTokens());
    }

    @Test
    void machineSellsARandomGumForTenLevelsThatTheBuyerTakes() {
        GobbleGumBlockEntityBase tile = machine();
        GobbleGumManager.TotalGobbleGumMap.values().forEach(g -> ((GobbleGumActivation) g).setTokens(0)); // all used up before
        host.run("xp 20");
        // A sale costs 10 levels: 20 becomes 10.
        assertTrue(host.run("use 2 64 0").contains("level 20 -> 10"));
        host.run("tick 150");
        assertTrue(host.run("sounds").contains("perkacola:gobblegummachine_dispense"));
        GobbleGumActivation gum = (GobbleGumActivation) tile.getDispensedGum();
        // Every gum was set to 0 tokens beforehand, so a full count shows the machine refilled the
        // gum it dispensed.
        assertEquals(gum.getMaxTokens(), gum.getTokens());
        String name = Component.translatable("gobblegum.perkacola." + gum.getName()).getString();
        // The machine renders the gum's translated name as text while it waits to be taken.
        assertTrue(host.run("render 2 64 0").contains("text \"" + name + "\""));
        assertTrue(host.run("use 2 64 0").contains("SUCCESS"));
        assertSame(gum, ep().getGum());
        // The status line reports the client player, so this checks that the taken gum reached the
        // client too.
        assertTrue(host.run("status").contains("client: perks none limit 4; gums " + gum.getName()));
        assertNull(tile.getDispensedGum());
        assertFalse(tile.isGumDispensed());
    }

    @Test
    void machineRefusesWithoutLevelsWhileSelectingAndForAnotherPlayerThenItsGumExpires() {
        GobbleGumBlockEntityBase tile = machine();
        host.run("xp 5");
        // Five levels are short of the 10-level cost, so the machine refuses with a message and a
        // locked sound and does not start.
        assertTrue(host.run("use 2 64 0").contains("message: not enough levels"));
        assertTrue(host.run("sounds").contains("perkacola:machine_locked"));
        assertFalse(tile.isActive());
        host.run("xp 5");
        // The 5 levels added make 10, enough for a sale.
        host.run("use 2 64 0");
        assertTrue(host.run("use 2 64 0").contains("message: selecting gobble gum - please wait"));
        host.run("tick 140");
        // A second player on the same level uses the block directly, with an empty hand, aiming at
        // the centre of the machine.
        ServerPlayer other = new ServerPlayer(host.level, UUID.randomUUID(), "Other");
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(MACHINE), Direction.UP, MACHINE, false);
        host.level.getBlockState(MACHINE).useItemOn(ItemStack.EMPTY, host.level, other, InteractionHand.MAIN_HAND, hit);
        assertEquals("gobble gum dispensed for another player - wait your turn", other.getMessages().get(0).getString());
        // The other player is refused and holds no gum.
        assertTrue(ExtendedPlayer.getPlayer(other).activeGums.isEmpty());
        // Each sounds call clears the list, so the next check sees only sounds made during the 600
        // ticks.
        host.run("sounds");
        host.run("tick 600");
        assertTrue(host.run("sounds").contains("perkacola:gobblegummachine_expire"));
        assertNull(tile.getDispensedGum());
        // Left uncollected, the gum expires, the machine drops it and unlinks its buyer.
        assertEquals("", tile.getLinkedPlayerUUID());
        // the machine sells again, to anyone: the other player in creative pays nothing
        other.getAbilities().instabuild = true;
        host.level.getBlockState(MACHINE).useItemOn(ItemStack.EMPTY, host.level, other, InteractionHand.MAIN_HAND, hit);
        // The creative player is charged nothing, so the machine starts at once and links to that
        // player's UUID.
        assertTrue(tile.isActive());
        assertEquals(other.getStringUUID(), tile.getLinkedPlayerUUID());
    }

    @Test
    void gumKeyActivatesTheSelectedKeyBindGumOnTheServerExtraCreditGivesFiveLevels() {
        GobbleGumActivation gum = take("extra_credit");
        // Extra Credit adds 5 levels, from 0 to 5.
        assertTrue(host.run("key activate_gum").contains("level 0 -> 5"));
        assertEquals(3, gum.getTokens());
        // One of 4 tokens is used, and a 100-tick cooldown starts; both show on the client.
        assertTrue(host.run("status").contains("client: perks none limit 4; gums extra_credit(tokens 3/4 cooldown 100)"));
        assertTrue(host.run("sounds").contains("perkacola:gobblegum_blow"));
        // a gum that acts elsewhere is not activated by the key
        take("burned_out");
        host.run("key activate_gum");
        // The sounds call above cleared the list, so no gobble gum sound at all means this press
        // activated nothing.
        assertFalse(host.run("sounds").contains("gobblegum"));
    }

    @Test
    void eachKeyUseTakesATokenAndTheLastRemovesTheGum() {
        GobbleGumActivation gum = take("extra_credit");
        for (int i = 1; i <= 4; i++) {
            host.run("key activate_gum");
            // Each press takes one token: 3, 2, 1, then 0.
            assertEquals(4 - i, gum.getTokens());
        }
        // Four uses at 5 levels each give 20.
        assertEquals(20, host.player.experienceLevel);
        // Using the last token removes the gum on both server and client.
        assertTrue(ep().activeGums.isEmpty());
        assertTrue(ExtendedPlayer.getPlayer(host.clientPlayer).activeGums.isEmpty());
        host.run("key activate_gum");
        // A fifth press, with no gum held, adds nothing.
        assertEquals(20, host.player.experienceLevel);
    }

    @Test
    void theCooldownStartsOnEachUseAndCountsDownEachTickOnBothSides() {
        GobbleGumActivation gum = take("extra_credit");
        host.run("key activate_gum");
        assertEquals(100, gum.getCurrentCooldown());
        host.run("tick 60");
        // After 60 of the 100 ticks, the client shows 40 left.
        assertTrue(host.run("status").contains("client: perks none limit 4; gums extra_credit(tokens 3/4 cooldown 40)"));
        host.run("tick 50");
        // 110 ticks in all bring the cooldown to 0, not below it.
        assertEquals(0, gum.getCurrentCooldown());
        host.run("key activate_gum");
        // A new use restarts the full 100 ticks.
        assertEquals(100, gum.getCurrentCooldown());
    }

    @Test
    void swordFlayActsWhenTakenAndMeleeHitsFiveTimesHarder() {
        // Two zombies stand a block to either side of the player.
        Mob first = zombie(1.5, 64, 0.5), second = zombie(-0.5, 64, 0.5);
        host.run("attack " + first.getId());
        // Damage from one plain hit, used as the baseline.
        float plain = first.getMaxHealth() - first.getHealth();
        take("sword_flay");
        // Sword Flay applies its effect as soon as it is taken, with no key press.
        assertTrue(host.player.hasEffect(ModEffects.SWORDFLAY));
        host.run("attack " + second.getId());
        // The second zombie loses five times the baseline.
        assertEquals(plain * 5, second.getMaxHealth() - second.getHealth(), 0.001);
    }

    @Test
    void inPlainSightMakesMobsDropThePlayer() {
        // ten blocks up: its own search (4 blocks up and down) cannot pick the player again
        Mob mob = zombie(4.5, 74, 0.5);
        mob.setTarget(host.player);
        // One tick before the gum shows the zombie still targets the player.
        host.run("tick");
        assertEquals(host.player, mob.getTarget());
        take("in_plain_sight");
        host.run("key activate_gum");
        assertTrue(host.player.hasEffect(ModEffects.INPLAINSIGHT));
        host.run("tick");
        // One tick under the effect clears the target, since the zombie 10 blocks up is well
        // inside the effect's 32-block box.
        assertNotEquals(host.player, mob.getTarget());
    }

    @Test
    void anywhereButHereTeleportsAndRefundsItsTokenWhenTheTeleportIsCancelled() {
        GobbleGumActivation gum = take("anywhere_but_here");
        // An anonymous listener cancels every chorus-fruit teleport event while it is registered.
        Object canceller = new Object() {
            @SubscribeEvent
            public void cancel(EntityTeleportEvent.ChorusFruit event) { event.setCanceled(true); }
        };
        NeoForge.EVENT_BUS.register(canceller);
        try {
            host.run("key activate_gum");
        } finally {
            // Unregistering in finally keeps the canceller from affecting later activations and
            // other tests.
            NeoForge.EVENT_BUS.unregister(canceller);
        }
        assertEquals(2, gum.getTokens());
        // The cancelled teleport leaves the player at the starting spot.
        assertEquals(new Vec3(0.5, 64, 0.5), host.player.position());
        host.run("key activate_gum");
        assertEquals(1, gum.getTokens());
        // The uncancelled use takes one more token, moves the player and plays the chorus fruit
        // sound.
        assertNotEquals(new Vec3(0.5, 64, 0.5), host.player.position());
        assertTrue(host.run("sounds").contains("minecraft:item.chorus_fruit.teleport"));
    }

    @Test
    void dangerClosestTakesNoExplosionDamage() {
        // Without the gum, 4 explosion damage takes health from 20 to 16.
        assertTrue(host.run("hurt 4 explosion").contains("health 20.0 -> 16.0"));
        take("danger_closest");
        host.run("key activate_gum");
        // The gum leaves the held list after one use, yet its protection goes on.
        assertTrue(ep().activeGums.isEmpty());
        host.run("tick 20");
        // Twenty ticks later an explosion hit reports no change in health.
        assertFalse(host.run("hurt 4 explosion").contains("health"));
        host.run("tick 20");
        // Plain damage still lands, taking health from 16 to 12.
        assertTrue(host.run("hurt 4").contains("health 16.0 -> 12.0"));
    }

    @Test
    void flavourHexedSwapsItselfForAnotherGumOfMegaTierOrLower() {
        take("flavour_hexed");
        host.run("key activate_gum");
        IGobbleGum gum = ep().getGum();
        // Exactly one gum is held, the replacement.
        assertEquals(1, ep().activeGums.size());
        assertNotEquals("flavour_hexed", gum.getName());
        // The replacement is never of Rare Mega or Ultra Mega tier.
        assertTrue(gum.getGumTier() != GobbleGumTier.RARE_MEGA && gum.getGumTier() != GobbleGumTier.ULTRA_MEGA);
    }

    @Test
    void flavourHexedHandsOverAUsedUpGumWithAllItsTokens() {
        // Every gum starts at 0 tokens, so a full count shows that the swap refills the
        // replacement.
        for (IGobbleGum g : GobbleGumManager.TotalGobbleGumMap.values()) ((GobbleGumActivation) g).setTokens(0);
        take("flavour_hexed");
        host.run("key activate_gum");
        GobbleGumActivation gum = (GobbleGumActivation) ep().getGum();
        assertEquals(gum.getMaxTokens(), gum.getTokens());
        // Spending each token removes the replacement once its last token is gone.
        for (int i = 0; i < gum.getMaxTokens(); i++) gum.useToken(host.player);
        assertTrue(ep().activeGums.isEmpty());
    }

    @Test
    void burnedOutSetsThoseNearOnFireWhenThePlayerIsHurt() {
        Mob attacker = zombie(1.5, 64, 0.5), far = zombie(10.5, 64, 0.5);
        take("burned_out");
        // The zombie 1 block away hurts the player. It catches fire, while the one 10 blocks away
        // and the player do not; no key press is needed.
        host.run("hurt 2 by " + attacker.getId());
        assertTrue(attacker.isOnFire());
        assertFalse(far.isOnFire());
        assertFalse(host.player.isOnFire());
    }

    @Test
    void slaughterSlideExplodesOnAFall() {
        Mob mob = zombie(2.5, 64, 0.5);
        // A 1-block fall before the gum leaves the zombie 2 blocks away unharmed.
        host.run("fall 1");
        assertEquals(mob.getMaxHealth(), mob.getHealth());
        take("slaughter_slide");
        host.run("fall 4");
        // With the gum, a 4-block fall damages it.
        assertTrue(mob.getHealth() < mob.getMaxHealth());
    }

    @Test
    void unquenchableLetsThePlayerDrinkPastThePerkLimit() {
        // Four perks fill the default limit of 4 shown in the status line.
        for (String perk : new String[] {"quick_revive", "speed_cola", "double_tap", "stamina_up"})
            ep().addPerkToPlayer(PerkManager.createPerkInstance(perk));
        host.run("give juggernog_bottle");
        // A fifth perk bottle fails to drink at the limit.
        assertTrue(host.run("useitem").contains("FAIL"));
        take("unquenchable");
        host.run("useitem");
        assertTrue(ep().hasPerk("juggernog"));
        // With the gum, the drink succeeds and the limit rises to 5.
        assertEquals(5, ep().getPerkLimit());
        assertTrue(host.run("sounds").contains("perkacola:gobblegum_blow"));
    }

    @Test
    void sodaFountainAddsARandomPerkToTheOneDrunk() {
        take("soda_fountain");
        host.run("give juggernog_bottle");
        host.run("useitem");
        assertTrue(ep().hasPerk("juggernog"));
        // Two perks are held: the one drunk plus a random extra.
        assertEquals(2, ep().getAllPerks().size());
    }

    @Test
    void fiveFingerDiscountMakesTheMachineFree() {
        GobbleGumBlockEntityBase tile = machine();
        take("five_finger_discount");
        host.run("use 2 64 0");
        assertTrue(tile.isActive());
        // The player starts with 0 levels, yet the machine starts and no levels are taken.
        assertEquals(0, host.player.experienceLevel);
        assertTrue(host.run("sounds").contains("perkacola:gobblegum_chew"));
    }

    @Test
    void mysteryBoxGumsActAtTheBox() {
        host.run("place mystery_box 0 64 3 north");
        MysteryBoxBlockEntityBase box = (MysteryBoxBlockEntityBase) host.level.getBlockEntity(new BlockPos(0, 64, 3));
        host.run("xp 15");
        take("wonderous_pull");
        host.run("use 0 64 3");
        assertTrue(host.run("sounds").contains("perkacola:gobblegum_blow"));
        host.run("tick 120");
        take("respin_cycle");
        host.run("use 0 64 3 sneak");
        // A sneaking use with Respin Cycle restarts the box.
        assertTrue(box.isActive());
        // The spin count reaches 2.
        assertTrue(host.run("block 0 64 3").contains("NumSpin:2"));
        box.setTeddyBear();
        // Clears the sound list so that the next check sees only sounds from using the box with
        // the teddy bear set.
        host.run("sounds");
        take("unbearable");
        host.run("use 0 64 3");
        String sounds = host.run("sounds");
        assertTrue(sounds.contains("perkacola:mysterybox_poof") && sounds.contains("perkacola:gobblegum_blow"));
        // Unbearable poofs the box and resets its spin count to 0.
        assertTrue(host.run("block 0 64 3").contains("NumSpin:0"));
    }
}
