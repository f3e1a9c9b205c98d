/*
 * Drives each combat and reactive perk through the host's commands and checks the numbers that
 * come out: damage dealt, effect amplifiers and durations, charges and experience. Static helpers
 * give the shared player perks, spawn zombies near the origin and stage melee hits, arrow shots
 * and kills, so each test can run a few calls in order and then assert. Tests that need a clean
 * state midway call fresh() or host.newWorld(). Random perks are retried through until(). The last
 * test edits the Vulture Aid loot files on disk and restores them in its finally block.
 */
package net.talnolio.perkacola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.core.registry.ModBlocks;
import net.talnolio.perkacola.common.core.registry.ModEffects;
import net.talnolio.perkacola.common.entities.entity.FlameOrbEntity;
import net.talnolio.perkacola.common.core.registry.ModItems;
import net.talnolio.perkacola.common.perk.PerkBuildup;
import net.talnolio.perkacola.common.perk.PerkCooldown;
import net.talnolio.perkacola.common.vultureaid.VultureAidLootManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Combat and reactive perks, their mob effects, Vulture Aid. The player is in creative (zombies leave it alone) but for hits. */
class PerkEffectsCombatTest extends HostTestBase {

    @BeforeEach
    void creative() {
        // Each test starts in creative so spawned zombies do not attack or hurt the player between
        // the staged steps.
        host.gamemode("creative");
    }

    /**
     * Resets the world for the second half of a test. The gamemode has to be set again because a
     * new world does not keep the creative mode set before each test.
     */
    private static void fresh() {
        host.newWorld();
        host.gamemode("creative");
    }

    private static ExtendedPlayer ep() {
        return ExtendedPlayer.getPlayer(host.player);
    }

    /**
     * Using the bottle needs survival mode, likely so the drink is really consumed. Creative is
     * restored straight after. Pro is reached by adding 300 experience and prestiging. The final
     * check proves that both the perk and its Pro state match the request.
     */
    private static void drink(String perk, boolean pro) {
        host.gamemode("survival");
        host.give(perk + "_bottle", 1);
        host.useItem(-1);
        host.gamemode("creative");
        if (pro) {
            ep().addPerkExperience(perk, 300);
            assertTrue(ep().prestigePerk(perk));
        }
        assertTrue(ep().hasPerk(perk) && ep().hasProPerk(perk) == pro, perk);
    }

    /**
     * The spawn output is read from character 9 up to the next space, where the entity id sits.
     * The id is then looked up as a Zombie.
     */
    private static Zombie zombie(double x, double z) {
        String out = host.spawn("zombie", x, 64, z);
        return (Zombie) host.entity(Integer.parseInt(out.substring(9, out.indexOf(' ', 9))));
    }

    /** The zombie's melee hit on the player, who is in survival for it. */
    private static void hitBy(Entity mob) {
        // The hit is made in survival so the player can take it and the reactive perk fires.
        // Creative afterwards stops the zombies from following up on their own.
        host.gamemode("survival");
        host.hurt(3, "by", mob.getId());
        host.gamemode("creative");
    }

    /** Back to its spot, standing still (hits knock mobs back). */
    private static void put(Entity mob, double x, double z) {
        // Resetting velocity as well as position keeps knockback from the last hit from moving the
        // mob out of range of the next one.
        mob.teleportTo(x, 64, z);
        mob.setDeltaMovement(Vec3.ZERO);
    }

    private static void killByPlayer(LivingEntity mob) {
        // At 1 health any landed blow kills, so the assertion proves the kill came from the
        // player's attack.
        mob.setHealth(1);
        host.attack(mob.getId());
        assertTrue(mob.isDeadOrDying());
    }

    private static void bow() {
        host.give("bow", 1);
        host.give("arrow", 64);
    }

    /** A 10-tick draw: no critical hit, an arrow on a zombie 3 blocks ahead does 3. */
    private static void shoot() {
        // Draws for 10 ticks and then waits 6 more so the arrow reaches a zombie 3 blocks ahead
        // before anything is checked.
        host.useItem(10);
        host.tick(6);
    }

    private static int xp(String perk) {
        return ep().getPerk(perk).currentExperience();
    }

    private static int charges(String perk) {
        return ((PerkCooldown) ep().getPerk(perk)).getCharges();
    }

    private static int amp(LivingEntity e, Holder<MobEffect> effect) {
        return e.getEffect(effect).getAmplifier();
    }

    /**
     * Calls the attempt up to tries times and stops at the first true. It returns false if no
     * attempt succeeds, or at once when tries is zero or less. This lets tests wait for perks that
     * fire only by chance.
     */
    private static boolean until(int tries, BooleanSupplier attempt) {
        while (tries-- > 0) if (attempt.getAsBoolean()) return true;
        return false;
    }

    /**
     * Scans every loaded entity on each call, so the list reflects the world at that moment and
     * not a cached one.
     */
    private static <T> List<T> all(Class<T> type) {
        return host.level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    // ---- perks ----

    @Test
    void deadshotAddsToArrowDamageAndProStreakAddsMore() {
        // The arrow's base 3 damage times 1.35 leaves the zombie at 20 - 4.05 = 15.95.
        drink("deadshot_daiquiri", false);
        bow();
        Zombie z = zombie(0.5, 3.5);
        shoot();
        assertEquals(20 - 3 * 1.35F, z.getHealth(), 0.01F);
        assertEquals(1, xp("deadshot_daiquiri"));
        fresh();
        // With Pro the first arrow hits at 1.43 and the second at 1.51. Together that is 4.29 +
        // 4.53 = 8.82, so 11.18 health is left.
        drink("deadshot_daiquiri", true);
        bow();
        z = zombie(0.5, 3.5);
        shoot();
        // The first arrow knocks the zombie back, so it is returned to 3 blocks ahead before the
        // second shot.
        put(z, 0.5, 3.5);
        shoot();
        assertEquals(20 - 3 * 1.43F - 3 * 1.51F, z.getHealth(), 0.01F);
    }

    @Test
    void doubleTapLoosesASecondArrowOrSnowballAndProMakesItHarder() {
        drink("double_tap", false);
        bow();
        host.useItem(20);
        List<AbstractArrow> arrows = all(AbstractArrow.class);
        // A full 20-tick draw must leave two arrows in the world: the player's own and the perk's
        // extra one.
        assertEquals(2, arrows.size());
        // Checks the first arrow in the list can't be picked up, and that its base damage is 2.0
        // (2.7 with Pro, checked after the world reset).
        assertEquals(AbstractArrow.Pickup.DISALLOWED, arrows.get(0).pickup);
        assertEquals(2.0, arrows.get(0).getBaseDamage(), 1e-9);
        assertEquals(1, xp("double_tap"));
        host.newWorld();
        drink("double_tap", true);
        bow();
        host.useItem(20);
        assertEquals(2.7, all(AbstractArrow.class).get(0).getBaseDamage(), 1e-9);
        host.give("snowball", 1);
        // Slot 0 holds the bow and slot 1 the arrows, so slot 2 is the snowball given just before.
        host.select(2);
        host.useItem(-1);
        assertEquals(2, all(Snowball.class).size());
    }

    @Test
    void elementalPopGivesMobsHitByArrowsOrSnowballsAnEffect() {
        drink("elemental_pop", false);
        bow();
        host.give("snowball", 16);
        // Slot 0 shoots arrows and slot 2 throws snowballs. Each must give a zombie some effect
        // within 60 tries.
        for (int slot : new int[] {0, 2}) {
            host.select(slot);
            assertTrue(until(60, () -> {
                Zombie z = zombie(0.5, 3.5);
                shoot();
                // The zombie is discarded before the check so failed tries do not pile up zombies
                // in range of later shots.
                z.discard();
                return !z.getActiveEffects().isEmpty();
            }), "slot " + slot);
        }
        // At least one experience point is counted per successful projectile, and there are two
        // slots.
        assertTrue(xp("elemental_pop") >= 2);
    }

    @Test
    void electricCherryShocksTheAttackerAndThoseNear() {
        drink("electric_cherry", false);
        // Near stands about 2.5 blocks from the player and far 11.5, which tests the shock's
        // reach.
        Zombie attacker = zombie(0.5, 2), near = zombie(3, 0.5), far = zombie(12, 0.5);
        hitBy(attacker);
        // The attacker loses 2 health at once.
        assertEquals(18, attacker.getHealth(), 0.01F);
        assertTrue(attacker.hasEffect(ModEffects.SHOCKED) && near.hasEffect(ModEffects.SHOCKED) && !far.hasEffect(ModEffects.SHOCKED));
        // One charge is spent, leaving 3, and one experience point is earned.
        assertEquals("3 1", charges("electric_cherry") + " " + xp("electric_cherry"));
        // After 21 ticks the shock has hurt the attacker another 1.5, down to 16.5. The near
        // zombie, which took no direct hit, is at 17.
        host.tick(21);
        assertEquals(16.5, attacker.getHealth(), 0.01F);
        assertEquals(17, near.getHealth(), 0.01F);
        fresh();
        drink("electric_cherry", true);
        attacker = zombie(0.5, 2);
        near = zombie(5.5, 0.5);
        hitBy(attacker);
        // Pro slows the attacker at amplifier 4 and a zombie 5 blocks off at amplifier 2.
        assertEquals("4 2", amp(attacker, MobEffects.MOVEMENT_SLOWDOWN) + " " + amp(near, MobEffects.MOVEMENT_SLOWDOWN));
    }

    @Test
    void widowsWineWebsTheAttackerUntilItsTimeRunsOut() {
        drink("widows_wine", true);
        Zombie z = zombie(0.5, 2.5);
        BlockPos pos = z.blockPosition();
        hitBy(z);
        // The player stays at full health: the zombie's hit never lands.
        assertEquals(20, host.player.getHealth(), 0.01F);
        assertTrue(host.level.getBlockState(pos).is(ModBlocks.WIDOWS_WEB.get()));
        // The host's block dump must show the web's timer at 250, which the final tick(250) then
        // runs out.
        assertTrue(host.block(pos.getX(), pos.getY(), pos.getZ()).contains("Timer:250"));
        assertTrue(z.hasEffect(MobEffects.WEAKNESS));
        assertEquals(3, charges("widows_wine"));
        host.tick(1);
        double x = z.getX();
        z.setDeltaMovement(0.4, 0, 0);
        host.tick(1);
        // The web cuts a 0.4 push down to 0.1 of movement in one tick.
        assertEquals(0.1, z.getX() - x, 0.01);
        host.attack(z.getId());
        // The webbed zombie takes 1.2 from the player's attack.
        assertEquals(20 - 1.2F, z.getHealth(), 0.01F);
        host.tick(250);
        assertTrue(host.level.getBlockState(pos).isAir());
    }

    @Test
    void wintersWailFrostbitesAttackersAndProFreezesThem() {
        drink("winters_wail", false);
        Zombie attacker = zombie(0.5, 2), near = zombie(3, 0.5);
        hitBy(attacker);
        // The attacker gets Frostbite at amplifier 8 and the near zombie at 6. Only Pro adds
        // Freeze, which is checked after the reset.
        assertEquals("8 6", amp(attacker, ModEffects.FROSTBITE) + " " + amp(near, ModEffects.FROSTBITE));
        assertFalse(attacker.hasEffect(ModEffects.FREEZE));
        assertEquals(1, xp("winters_wail"));
        fresh();
        drink("winters_wail", true);
        attacker = zombie(0.5, 2);
        near = zombie(3, 0.5);
        hitBy(attacker);
        assertTrue(attacker.hasEffect(ModEffects.FREEZE) && near.hasEffect(ModEffects.FREEZE));
    }

    @Test
    void etherealRazorAndCrusaderAleCleaveToThoseNear() {
        drink("crusader_ale", false);
        Zombie z = zombie(0.5, 2), other = zombie(1.5, 2);
        host.attack(z.getId());
        // Without Pro the target takes 1.5 and the zombie beside it takes nothing.
        assertEquals(18.5, z.getHealth(), 0.01F);
        assertEquals(20, other.getHealth(), 0.01F);
        ep().addPerkExperience("crusader_ale", 300);
        ep().prestigePerk("crusader_ale");
        // Eleven ticks let the zombie's post-hit invulnerability lapse, so the next swing lands in
        // full.
        host.tick(11);
        put(z, 0.5, 2);
        host.attack(z.getId());
        assertEquals(17, z.getHealth(), 0.01F);
        // After prestige the target takes another 1.5, down to 17, and the neighbour takes 1.5 ×
        // 0.45 = 0.675.
        assertEquals(20 - 1.5F * 0.45F, other.getHealth(), 0.01F);
        host.newWorld();
        drink("ethereal_razor", true);
        // The player starts at half health so the heal from the razor hit can be seen.
        host.player.setHealth(10);
        Zombie target = zombie(0.5, 2), side = zombie(1.5, 2);
        // The razor's hit is retried until it lands for more than 1 damage. The target is healed
        // and put back each time, so only the final swing counts.
        assertTrue(until(60, () -> {
            target.setHealth(20);
            host.tick(11);
            put(target, 0.5, 2);
            host.attack(target.getId());
            return target.getHealth() < 19;
        }));
        // The target takes 1.4 and the side zombie 1.4 × 0.75 = 1.05. The player heals from 10 to
        // 12 and gains Resistance.
        assertEquals(20 - 1.4F, target.getHealth(), 0.01F);
        assertEquals(20 - 1.4F * 0.75F, side.getHealth(), 0.01F);
        assertEquals(12, host.player.getHealth(), 0.01F);
        assertTrue(host.player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
    }

    @Test
    void toastedWhiskeyBuildsChargesFromFireAndBlastsAttackers() {
        drink("toasted_whiskey", true);
        PerkBuildup perk = (PerkBuildup) ep().getPerk("toasted_whiskey");
        host.gamemode("survival");
        // Each fire hit adds one to the buildup. Nine hits stop one short of a charge.
        for (int i = 0; i < 9; i++) host.hurt(1, "fire", -1);
        assertEquals("9 0", perk.getCurrentBuildup() + " " + perk.getCharges());
        host.hurt(1, "fire", -1);
        // The tenth hit turns the buildup into a charge and resets it to 0.
        assertEquals("0 1", perk.getCurrentBuildup() + " " + perk.getCharges());
        Zombie attacker = zombie(0.5, 2), near = zombie(3, 0.5);
        hitBy(attacker);
        assertTrue(attacker.getHealth() < 20 && attacker.isOnFire() && near.isOnFire());
        // The blast also sets a fire block beside the player at (1, 64, 1).
        assertTrue(host.level.getBlockState(new BlockPos(1, 64, 1)).is(Blocks.FIRE));
        assertEquals(0, perk.getCharges());
        Zombie second = zombie(0.5, -2);
        hitBy(second);
        // With the charge spent, a second attacker is not burned.
        assertFalse(second.isOnFire());
    }

    @Test
    void sultrsKillsReleaseFlameOrbsThatBurnThoseNear() {
        drink("sultrs_erupting_pyroclasm_punch", false);
        // Both zombies share one spot, so the bystander is in the orbs' path from the moment they
        // appear.
        Zombie victim = zombie(0.5, 5), bystander = zombie(0.5, 5);
        killByPlayer(victim);
        List<FlameOrbEntity> orbs = all(FlameOrbEntity.class);
        // Without Pro a kill releases 3 orbs. With Pro it releases 4, checked at the end.
        assertEquals(3, orbs.size());
        host.tick(5);
        assertTrue(bystander.isOnFire());
        assertFalse(host.player.isOnFire());
        // The 80 extra ticks give every orb time to be removed.
        host.tick(80);
        assertTrue(orbs.stream().allMatch(Entity::isRemoved));
        ep().addPerkExperience("sultrs_erupting_pyroclasm_punch", 300);
        ep().prestigePerk("sultrs_erupting_pyroclasm_punch");
        killByPlayer(zombie(0.5, -5));
        assertEquals(4, all(FlameOrbEntity.class).size());
    }

    @Test
    void sultrsKillsBuildUpTheBlastThatGoesOffWhenThePlayerIsHit() {
        drink("sultrs_erupting_pyroclasm_punch", false);
        PerkBuildup perk = (PerkBuildup) ep().getPerk("sultrs_erupting_pyroclasm_punch");
        // Sixteen kills build exactly one charge.
        for (int i = 0; i < 16; i++) {
            killByPlayer(zombie(0.5, -5));
        }
        assertEquals(1, perk.getCharges());
        int blasts = host.level.explosions.size();
        hitBy(zombie(0.5, 2));
        // The hit sets off exactly one new explosion and spends the charge.
        assertEquals(blasts + 1, host.level.explosions.size());
        assertEquals(0, perk.getCharges());
    }

    @Test
    void frenzyFizzInfectsThePlayerAndThoseNear() {
        drink("gore_magalas_frenzy_fizz", true);
        Zombie attacker = zombie(0.5, 2), far = zombie(12, 0.5);
        hitBy(attacker);
        // The bearer's infection lasts 800 ticks and the attacker's 400. The zombie 11.5 blocks
        // off is not infected.
        assertEquals(800, host.player.getEffect(ModEffects.FRENZYVIRUS).getDuration());
        assertEquals(400, attacker.getEffect(ModEffects.FRENZYVIRUS).getDuration());
        assertFalse(far.hasEffect(ModEffects.FRENZYVIRUS));
        assertTrue(host.player.getPersistentData().getBoolean("perkacola_frenzy_pro"));
        assertEquals(0, charges("gore_magalas_frenzy_fizz"));
        host.attack(far.getId());
        // Each hit on a mob while infected is counted in the player's persistent data.
        assertEquals(1, host.player.getPersistentData().getInt("frenzy_hits"));
        host.give("milk_bucket", 1);
        host.useItem(-1);
        assertFalse(host.player.hasEffect(ModEffects.FRENZYVIRUS));
        // Milk clears the virus and records that it did so.
        assertTrue(host.player.getPersistentData().getBoolean("frenzy_cleared_by_milk"));
    }

    @Test
    void miasmaMimosaPoisonsThoseNearTheBearer() {
        drink("miasma_mimosa", true);
        Zombie attacker = zombie(0.5, 2), wide = zombie(6, 0.5), far = zombie(12, 0.5);
        hitBy(attacker);
        assertTrue(host.player.hasEffect(ModEffects.MIASMA));
        // Weakness reaches the zombie 5.5 blocks off but not the one 11.5 blocks off.
        assertTrue(wide.hasEffect(MobEffects.WEAKNESS) && !far.hasEffect(MobEffects.WEAKNESS));
        host.tick(1);
        // A tick later Poison reaches only the close attacker. The player and the wider zombie
        // stay clear of it.
        assertTrue(attacker.hasEffect(MobEffects.POISON) && !wide.hasEffect(MobEffects.POISON) && !host.player.hasEffect(MobEffects.POISON));
        assertEquals(1, xp("miasma_mimosa"));
    }

    @Test
    void quantumColaNuclearIrradiatesThoseNearThePlayer() {
        drink("quantum_cola_nuclear", false);
        Zombie attacker = zombie(0.5, 2), far = zombie(12, 0.5);
        hitBy(attacker);
        // The player gets Radiation Poisoning for 200 ticks.
        assertEquals(200, host.player.getEffect(ModEffects.RADIATION_POISONING).getDuration());
        assertEquals(5, charges("quantum_cola_nuclear"));
        hitBy(attacker);
        // A second hit while irradiated spends no further charge.
        assertEquals(5, charges("quantum_cola_nuclear"));
        // Survival is needed for the tick so the radiation can hurt the player too.
        host.gamemode("survival");
        host.tick(1);
        // The attacker takes 2 in the tick and the far zombie takes nothing.
        assertEquals(18, attacker.getHealth(), 0.01F);
        assertEquals(20, far.getHealth(), 0.01F);
        assertEquals(17, host.player.getHealth(), 0.01F);
    }

    @Test
    void zombshellZombiesThePlayerKillsExplodeAndProHurtsZombiesNearMore() {
        for (boolean pro : new boolean[] {false, true}) {
            fresh();
            drink("zombshell", pro);
            // A 1×3×3 stone wall at x = 1 stands between the victim at x = 0.5 and the walled
            // zombie at x = 2.5. The zombie at x = -1.5 has a clear line.
            for (int y = 64; y <= 66; y++) for (int z = 4; z <= 6; z++) host.level.setBlock(new BlockPos(1, y, z), Blocks.STONE.defaultBlockState(), 3);
            Zombie victim = zombie(0.5, 5.5), open = zombie(-1.5, 5.5), walled = zombie(2.5, 5.5);
            killByPlayer(victim);
            assertTrue(open.getHealth() < 15);
            // Behind the wall a zombie takes 1 without Pro and 4 with it. The open zombie must
            // drop below 15.
            assertEquals(pro ? 16 : 19, walled.getHealth(), 0.01F);
            assertEquals(1, xp("zombshell"));
        }
    }

    @Test
    void deathPerceptionMakesHostilesNearGlowAndProAddsToArrows() {
        drink("death_perception", true);
        Zombie near = zombie(0.5, 3.5);
        host.tick(1);
        // One tick after drinking, the Pro player has the effect and the zombie 3 blocks away
        // glows.
        assertTrue(host.player.hasEffect(ModEffects.DEATHPERCEPTION) && near.hasEffect(MobEffects.GLOWING));
        assertEquals(0, charges("death_perception"));
        bow();
        shoot();
        // The Pro bonus makes the 3-damage arrow deal 3 × 1.15 = 3.45.
        assertEquals(20 - 3 * 1.15F, near.getHealth(), 0.01F);
        assertEquals(1, xp("death_perception"));
    }

    @Test
    void vultureAidKillsDropABagThatGivesLoot() {
        drink("vulture_aid", false);
        // Kills are repeated until the scavenger bag drops, because the drop is random.
        assertTrue(until(80, () -> {
            killByPlayer(zombie(0.5, 5));
            return all(ItemEntity.class).stream().anyMatch(i -> i.getItem().is(ModItems.VULTURE_SCAVENGERBAG.get()));
        }));
        // Takes the first item entity in the world, which the loop leaves as the bag.
        ItemStack bag = all(ItemEntity.class).get(0).getItem();
        assertEquals(1, xp("vulture_aid"));
        host.player.getInventory().add(bag.copy());
        String out = host.useItem(-1);
        // The host's use output must show one bag taken from the inventory and a new entity
        // spawned for the loot.
        assertTrue(out.contains("-1 perkacola:vulture_scavengerbag") && out.contains("new #"), out);
    }

    // ---- mob effects ----

    @Test
    void shockedHurtsEachSecondByItsAmplifier() {
        Zombie z = zombie(10, 10);
        // At amplifier 1 each shock does 2. Over 40 ticks it fires 3 times, so 20 - 6 = 14 health
        // is left.
        z.addEffect(new MobEffectInstance(ModEffects.SHOCKED, 40, 1));
        host.tick(40);
        assertEquals(20 - 2 * 3, z.getHealth(), 0.01F);
        assertFalse(z.hasEffect(ModEffects.SHOCKED));
    }

    @Test
    void frostbiteSlowsByItsAmplifierAndFreezeStops() {
        Zombie z = zombie(10, 10);
        double speed = z.getAttributeValue(Attributes.MOVEMENT_SPEED);
        z.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, 20, 2));
        // Frostbite at amplifier 2 cuts movement speed by 30%.
        assertEquals(speed * 0.7, z.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        z.addEffect(new MobEffectInstance(ModEffects.FREEZE, 20));
        // Survival keeps the zombie free to move, so standing still for 10 ticks can only come
        // from Freeze.
        host.gamemode("survival");
        Vec3 pos = z.position();
        host.tick(10);
        assertEquals(0, z.position().distanceTo(pos), 1e-9);
        host.tick(11);
        // After 21 ticks both 20-tick effects are over and the speed is back to its base.
        assertEquals(speed, z.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
    }

    @Test
    void deathPerceptionEffectLightsUpEnemiesOnly() {
        // The other zombie stands 2 blocks from the bearer and the far one 25 blocks away.
        Zombie bearer = zombie(0.5, 5), other = zombie(2.5, 5), far = zombie(30, 5);
        bearer.addEffect(new MobEffectInstance(ModEffects.DEATHPERCEPTION, 40));
        host.tick(1);
        assertTrue(other.hasEffect(MobEffects.GLOWING));
        assertFalse(bearer.hasEffect(MobEffects.GLOWING) || far.hasEffect(MobEffects.GLOWING) || host.player.hasEffect(MobEffects.GLOWING));
    }

    @Test
    void frenzyVirusEndsInABuffAfterEnoughHitsElseHurts() {
        Zombie[] targets = new Zombie[10];
        // The ten targets are spread 4 blocks apart along z = 30, so each attack hits one mob
        // only.
        for (int i = 0; i < 10; i++) targets[i] = zombie(-20 + 4 * i, 30);
        // The Pro flag is set by hand, as the Frenzy Fizz Pro drink does in
        // frenzyFizzInfectsThePlayerAndThoseNear.
        host.player.getPersistentData().putBoolean("perkacola_frenzy_pro", true);
        host.player.addEffect(new MobEffectInstance(ModEffects.FRENZYVIRUS, 20));
        for (Zombie z : targets) host.attack(z.getId());
        host.tick(20);
        // Ten hits within the virus's 20 ticks end it in Strength and Speed, both at amplifier 1.
        assertEquals("1 1", amp(host.player, MobEffects.DAMAGE_BOOST) + " " + amp(host.player, MobEffects.MOVEMENT_SPEED));
        host.player.removeAllEffects();
        // Survival lets the failed outcome hurt the player.
        host.gamemode("survival");
        host.player.addEffect(new MobEffectInstance(ModEffects.FRENZYVIRUS, 20));
        host.attack(targets[0].getId());
        host.attack(targets[1].getId());
        host.tick(20);
        // Only two hits end the virus in 8 damage (20 to 12) and no Strength.
        assertEquals(12, host.player.getHealth(), 0.01F);
        assertFalse(host.player.hasEffect(MobEffects.DAMAGE_BOOST));
    }

    // ---- rules ----

    @Test
    void cooldownPerkSpendsChargesAndWinsOneBackAfterItsCooldown() {
        drink("electric_cherry", false);
        Zombie z = zombie(0.5, 2);
        // Each hit spends one charge. The 11 ticks between hits let the zombie's invulnerability
        // lapse so the next hit lands.
        for (int i = 0; i < 4; i++) {
            hitBy(z);
            host.tick(11);
        }
        assertEquals(0, charges("electric_cherry"));
        // The old Shocked is removed so that a missing effect after the next hit shows that no
        // charge was left.
        z.removeEffect(ModEffects.SHOCKED);
        hitBy(z);
        assertFalse(z.hasEffect(ModEffects.SHOCKED));
        PerkCooldown perk = (PerkCooldown) ep().getPerk("electric_cherry");
        // Setting the cooldown 2 ticks short of its full length means exactly 2 ticks win one
        // charge back.
        perk.setCurrentCooldown(perk.getCooldown() - 2);
        host.tick(2);
        assertEquals(1, charges("electric_cherry"));
        hitBy(z);
        assertTrue(z.hasEffect(ModEffects.SHOCKED));
    }

    @Test
    void vultureAidLootFollowsTheJsonWeightsAndProBagsReadTheProFile() throws Exception {
        Path dir = configDir().resolve("perkacola");
        Path normal = dir.resolve("vulture_aid.json"), pro = dir.resolve("vulture_aid_pro.json");
        try {
            // Removing the file makes initialize() write the default loot list, which includes
            // golden apples.
            Files.delete(normal);
            VultureAidLootManager.initialize();
            assertTrue(Files.readString(normal).contains("minecraft:golden_apple"));
            // The arrow entry has weight 3 and count 2, next to an unknown item id with weight 1.
            Files.writeString(normal, "[{\"item\":\"minecraft:arrow\",\"count\":2,\"weight\":3},{\"item\":\"minecraft:no_such_item\",\"weight\":1}]");
            // The Pro file gets its own single entry, with weight 0.
            Files.writeString(pro, "[{\"item\":\"minecraft:golden_apple\",\"weight\":0}]");
            VultureAidLootManager.reload();
            int arrows = 0;
            for (int i = 0; i < 200; i++) {
                ItemStack stack = VultureAidLootManager.getRandomLoot(false).stack();
                // Dividing by the count of 2 counts arrow drops, not arrows. At odds of 3 to 1
                // about 150 of 200 draws are expected.
                if (stack.is(Items.ARROW)) arrows += stack.getCount() / 2;
                else assertTrue(stack.isEmpty());
            }
            assertTrue(arrows > 100 && arrows < 200);
            ItemStack bag = new ItemStack(ModItems.VULTURE_SCAVENGERBAG.get());
            // Marks the bag as Pro so that opening it reads the Pro file.
            ModItems.VULTURE_SCAVENGERBAG.get().setProBag(bag, true);
            host.player.getInventory().add(bag);
            host.useItem(-1);
            assertTrue(all(ItemEntity.class).stream().anyMatch(i -> i.getItem().is(Items.GOLDEN_APPLE)));
            // A malformed id sits beside a valid arrow entry, both at weight 1, so about half the
            // draws should be empty.
            Files.writeString(normal, "[{\"item\":\"Not An Id!\",\"weight\":1},{\"item\":\"minecraft:arrow\",\"weight\":1}]");
            VultureAidLootManager.reload();
            int drops = 0;
            for (int i = 0; i < 50; i++) {
                ItemStack stack = VultureAidLootManager.getRandomLoot(false).stack();
                assertTrue(stack.isEmpty() || stack.is(Items.ARROW));
                if (!stack.isEmpty()) drops++;
            }
            assertTrue(drops > 0 && drops < 50, "a bad id is an empty drop, the entry beside it still drops: " + drops);
        } finally {
            // The written files are deleted and the defaults rewritten, so later tests see the
            // default loot again.
            Files.deleteIfExists(normal);
            Files.deleteIfExists(pro);
            VultureAidLootManager.initialize();
        }
    }
}
