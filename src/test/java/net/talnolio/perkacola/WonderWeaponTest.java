/*
 * Tests the wonder weapons by spawning zombies with zombie(), firing or throwing from the player,
 * and checking effects, health, positions, explosions, sounds, particles and the host's text
 * output. Guns come from gun(), which gives a new stack and waits 20 ticks, or from loaded().
 * loaded() also switches to creative, lets the first, empty use fail and start a reload, waits
 * that reload out and sets the view. shots() counts the projectile entities that a use reports.
 * The loot test edits the common config file and restores it in a finally block, reloading configs
 * each time.
 */
package net.talnolio.perkacola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.talnolio.perkacola.common.core.registry.ModEffects;
import net.talnolio.perkacola.common.core.registry.ModEntities;
import net.talnolio.perkacola.common.entities.living.EntityDecoy;
import net.talnolio.perkacola.common.entities.throwable.ThrowableItemEntity;
import net.talnolio.perkacola.common.item.wonderweapon.GunItem;
import net.talnolio.perkacola.common.util.PerkUtil;
import org.junit.jupiter.api.Test;

/** The four wonder guns, the monkey bomb and gersh device, their renderers, and wonder ammo in chest loot. */
class WonderWeaponTest extends HostTestBase {

    private static Mob zombie(double x, double z) {
        String out = host.spawn("zombie", x, 64, z);
        // Takes the digits between the first # and the next space in the spawn output, e.g. #12
        // followed by a space gives 12, and looks up that entity at y 64.
        return (Mob) host.entity(Integer.parseInt(out.substring(out.indexOf('#') + 1, out.indexOf(' ', out.indexOf('#')))));
    }

    private static int shots(String out) {
        // The limit -1 keeps trailing empty parts, so n matches always give n + 1 parts even when
        // the text ends with one; output naming two projectile entities gives 2.
        return out.split("_projectile_entity at", -1).length - 1;
    }

    /** The gun in hand, new and so empty (each stack keeps its own ammo and cooldowns; the item shows the last one used). */
    private static GunItem gun(String id) {
        host.give(id, 1);
        // The gun is read from the main hand, so give must put the new stack there.
        GunItem gun = (GunItem) host.player.getMainHandItem().getItem();
        host.tick(20);
        return gun;
    }

    /** In creative (zombies leave the player alone, a reload needs no ammo): the gun reloaded and ready, looking south. */
    private static GunItem loaded(String id) {
        host.gamemode("creative");
        GunItem gun = gun(id);
        // A new gun holds no ammo, so the first use fails and, in creative, starts a reload.
        assertTrue(host.useItem(1).contains(": FAIL"));
        host.tick(60); // the longest reload, the Wunderwaffe's: half its 6 s
        // The zombies in these tests stand at positive z, in line with this view.
        host.look(0, 0);
        return gun;
    }

    @Test
    void wunderwaffeShocksItsTargetAndTheZombiesChainedFromItAndBurstsOnABlock() {
        loaded("wunderwaffe");
        // hit stands in the line of fire at x 0.5. chained is 3 blocks across and 3 further back.
        // apart, at x 12.5, must stay untouched.
        Mob hit = zombie(0.5, 6), chained = zombie(3.5, 9), apart = zombie(12.5, 6);
        assertEquals(1, shots(host.useItem(1)));
        host.tick(3);
        assertTrue(hit.hasEffect(ModEffects.SHOCKED) && chained.hasEffect(ModEffects.SHOCKED));
        assertFalse(apart.hasEffect(ModEffects.SHOCKED));
        host.tick(60);
        // Sixty ticks after the shock, both shocked zombies are dead while apart still has full
        // health.
        assertFalse(hit.isAlive() || chained.isAlive());
        assertEquals(apart.getMaxHealth(), apart.getHealth());

        host.tick(20);
        host.look(0, 60);
        // The list is cleared so that only the burst of the second shot, aimed with look(0, 60) at
        // a block, is counted.
        host.level.explosions.clear();
        assertEquals(1, shots(host.useItem(1)));
        host.tick(3);
        assertEquals(1, host.level.explosions.size());
        assertEquals(0.5F, host.level.explosions.get(0).radius());
        assertEquals(Level.ExplosionInteraction.NONE, host.level.explosions.get(0).interaction());
        // The burst has radius 0.5 and interaction NONE, so the stone at 0 63 1 is still stone.
        assertSame(Blocks.STONE, host.level.getBlockState(new BlockPos(0, 63, 1)).getBlock());
    }

    @Test
    void raygunHurtsItsTargetMostAndSplashesThoseBesideIt() {
        loaded("raygun");
        // beside stands 1.5 blocks from hit, and apart stands 6 blocks from it.
        Mob hit = zombie(0.5, 6), beside = zombie(2.0, 6), apart = zombie(6.5, 6);
        assertEquals(1, shots(host.useItem(1)));
        host.tick(3);
        // Requires hit to have less health than beside, and beside less than full; both values are
        // printed if the check fails.
        assertTrue(hit.getHealth() < beside.getHealth() && beside.getHealth() < beside.getMaxHealth(), hit.getHealth() + " " + beside.getHealth());
        assertEquals(apart.getMaxHealth(), apart.getHealth());
        assertTrue(host.particles().contains("perkacola:raygun_particles"));
    }

    @Test
    void thunderGunHurtsItsTargetAndThrowsItFarBack() {
        loaded("thundergun");
        Mob hit = zombie(0.5, 6);
        assertEquals(1, shots(host.useItem(1)));
        host.tick(10);
        assertTrue(hit.getHealth() < hit.getMaxHealth());
        // The zombie starts at z 6 and must end past z 12 within 10 ticks, more than 6 blocks
        // further out.
        assertTrue(hit.getZ() > 12, "thrown to z " + hit.getZ());
    }

    @Test
    void wintersHowlFrostbitesAndASecondHitFreezes() {
        loaded("wintershowl");
        Mob hit = zombie(0.5, 6);
        host.useItem(1);
        host.tick(3);
        // The first hit gives FROSTBITE at amplifier 4 and no FREEZE; a second hit 40 ticks later
        // on the same zombie adds FREEZE.
        assertEquals(4, hit.getEffect(ModEffects.FROSTBITE).getAmplifier());
        assertFalse(hit.hasEffect(ModEffects.FREEZE));
        host.tick(40);
        host.useItem(1);
        host.tick(3);
        assertTrue(hit.hasEffect(ModEffects.FREEZE));
    }

    @Test
    void gunsReloadFromTheirAmmoWhenEmptyOrCrouchedAndFireOnlyWhenReady() {
        GunItem gun = gun("raygun");
        host.sounds();
        assertTrue(host.useItem(1).contains(": FAIL"));
        assertEquals(0, gun.getAmmoCount());
        assertEquals(0, gun.getReloadCooldown());
        // Splitting at " at " keeps only the sound id of the first entry, which must be the note
        // block hat, the empty-gun sound.
        assertEquals("minecraft:block.note_block.hat", host.sounds().split(" at ")[0]);

        host.give("raygun_ammo", 2);
        assertTrue(host.useItem(1).contains("-1 perkacola:raygun_ammo"));
        assertEquals(20, gun.getAmmoCount());
        // A reload takes one of the two ammo items and sets ammo to 20 and the cooldown to 30
        // ticks.
        assertEquals(30, gun.getReloadCooldown());
        assertTrue(host.sounds().contains("perkacola:raygun_reload"));
        // A use during the 30-tick cooldown fires nothing. After it, one shot costs 1 of the 20
        // rounds, and an immediate second use fires nothing.
        assertEquals(0, shots(host.useItem(1)));
        host.tick(30);
        assertEquals(1, shots(host.useItem(1)));
        assertEquals(19, gun.getAmmoCount());
        assertEquals(0, shots(host.useItem(1)));

        host.tick(30);
        host.pose("crouch");
        String out = host.useItem(1);
        // A crouched use at 19 of 20 takes the second ammo item and refills to 20 instead of
        // firing.
        assertTrue(out.contains("-1 perkacola:raygun_ammo") && shots(out) == 0, out);
        assertEquals(20, gun.getAmmoCount());
        host.give("raygun_ammo", 1);
        host.tick(30);
        // With the magazine full, the newly given ammo item is not taken.
        assertFalse(host.useItem(1).contains("raygun_ammo"), "a full magazine takes no more ammo");
    }

    @Test
    void eachGunKeepsItsOwnAmmo() {
        loaded("raygun");
        host.select(1);
        host.give("raygun", 1);
        String out = host.useItem(1);
        // The new raygun in slot 1 must fail its first use, while the loaded one in slot 0 still
        // fires, so ammo is kept per stack.
        assertTrue(out.contains(": FAIL") && shots(out) == 0, "a new gun reloads first: " + out);
        host.select(0);
        assertEquals(1, shots(host.useItem(1)));
    }

    @Test
    void speedColaShortensTheReloadAndDoubleTapFiresTwiceForOneAmmo() {
        for (String bottle : List.of("speed_cola_bottle", "double_tap_bottle")) {
            host.give(bottle, 1);
            // Each perk bottle is given and held in use for 50 ticks before the gun is handed out.
            host.useItem(50);
        }
        GunItem gun = gun("raygun");
        host.give("raygun_ammo", 1);
        host.useItem(1);
        // With Speed Cola the reload cooldown is 15 ticks, half of the 30 seen without it.
        assertEquals(15, gun.getReloadCooldown());
        host.tick(30);
        assertEquals(2, shots(host.useItem(1)));
        // With Double Tap one use reports two projectiles, yet ammo drops only from 20 to 19.
        assertEquals(19, gun.getAmmoCount());
    }

    @Test
    void monkeyBombSingsDrawsTheZombiesNearToItsDecoyAndExplodes() {
        host.gamemode("creative");
        // near stands 12 blocks ahead in the throw direction; far stands 30 blocks to the side at
        // z 0.
        Mob near = zombie(0.5, 12), far = zombie(30.5, 0);
        host.give("monkeybomb", 1);
        host.look(0, -20);
        // Held for 20 ticks before the throw; the output must report the new thrown entity.
        String thrown = host.useItem(20);
        assertTrue(thrown.contains("new #") && thrown.contains("monkeybomb_throwableentity"), thrown);
        host.tick(30);
        String sounds = host.sounds();
        for (String s : List.of("windup", "greeting_", "thrown_", "land_", "song_"))
            assertTrue(sounds.contains("perkacola:monkeybomb_" + s), s + " in " + sounds);
        EntityDecoy decoy = (EntityDecoy) host.level.getAllEntities().stream().filter(e -> e instanceof EntityDecoy).findFirst().orElseThrow();
        assertSame(decoy, near.getTarget());
        // Only near targets the decoy; far has no target at all.
        assertNull(far.getTarget());
        double before = near.distanceTo(decoy);
        host.tick(60);
        // Over 60 ticks near must close in on the decoy by more than 3 blocks.
        assertTrue(near.distanceTo(decoy) < before - 3);
        host.level.explosions.clear();
        host.tick(60);
        assertTrue(host.level.getAllEntities().stream().noneMatch(e -> e instanceof EntityDecoy
                || e.getType() == ModEntities.MONKEYBOMB_THROWABLEENTITY.get()));
        // The list was cleared before these 60 ticks, so the first explosion recorded is the
        // bomb's, with radius 3.5. By then both the decoy and the thrown entity are gone.
        assertEquals(3.5F, host.level.explosions.get(0).radius());
        assertTrue(host.sounds().contains("perkacola:monkeybomb_farewell_"));
        assertFalse(near.isAlive());
        assertTrue(far.isAlive());
    }

    @Test
    void gershDeviceOpensItsPortalPullsInAndKillsTheZombiesNearThenClosesWithAnExplosion() {
        host.gamemode("creative");
        // near and alsoNear stand about 18 to 20 blocks ahead; far stands 20 blocks to the side at
        // z 0.
        Mob near = zombie(2.5, 18), alsoNear = zombie(-1.5, 20), far = zombie(20.5, 0);
        host.give("gersh_device", 1);
        host.look(0, -10);
        assertTrue(host.useItem(15).contains("gersh_device_throwableentity"));
        ThrowableItemEntity device = (ThrowableItemEntity) host.level.getAllEntities().stream().filter(e -> e instanceof ThrowableItemEntity).findFirst().orElseThrow();
        assertEquals(PerkUtil.getTimeSec(9) - 15, device.getMaxLife(), "the time held is off its fuse");
        host.tick(60);
        String sounds = host.sounds();
        assertTrue(sounds.contains("perkacola:gersh_blackhole") && sounds.contains("perkacola:gersh_kill"), sounds);
        // Within 60 ticks the portal and kill sounds have played and both near zombies are dead.
        assertFalse(near.isAlive() || alsoNear.isAlive());
        host.level.explosions.clear();
        host.tick(120);
        assertTrue(host.sounds().contains("perkacola:gersh_close"));
        assertEquals(3.5F, host.level.explosions.get(0).radius());
        assertTrue(far.isAlive());
        // 120 ticks later the portal closes with a 3.5-radius explosion that leaves far at full
        // health.
        assertEquals(far.getMaxHealth(), far.getHealth());
    }

    @Test
    void everyModEntityHasARendererAndThrownGrenadesDrawTheirItemAndTheGershItsRays() {
        for (var holder : ModEntities.ENTITY_TYPES.getEntries())
            assertNotNull(EntityRenderers.create((EntityType<?>) holder.get()), holder.getId().toString());
        host.gamemode("creative");
        host.look(0, -20);
        host.give("monkeybomb", 1);
        String monkey = host.useItem(20);
        assertTrue(host.run("render entity " + number(monkey)).contains("item 1 perkacola:monkeybomb (GROUND)"));
        host.select(1);
        host.give("gersh_device", 1);
        String gersh = host.useItem(15);
        String closed = host.run("render entity " + number(gersh));
        assertTrue(closed.contains("item 1 perkacola:gersh_device (GROUND)") && closed.contains("lightning: 0 vertices"), closed);
        host.tick(30);
        // The gersh device's lightning has 0 vertices when first thrown and at least one, per the
        // [1-9]\d* pattern, 30 ticks later.
        assertTrue(host.run("render entity " + number(gersh)).matches("(?s).*lightning: [1-9]\\d* vertices.*"));
    }

    private static String number(String out) {
        // Pulls the id from the first "new #id perkacola:..._throwableentity" in the output. If
        // there is none, the test fails with the output as the message.
        Matcher m = Pattern.compile("new #(\\d+) perkacola:\\w+_throwableentity").matcher(out);
        assertTrue(m.find(), out);
        return m.group(1);
    }

    @Test
    void chestLootGetsOneToThreeWonderAmmoOrGrenadesSometimesOnlyWhenEnabled() throws Exception {
        // A roll that gives something must be one of the six wonder items with a count of 1 to 3.
        Pattern item = Pattern.compile("rolled minecraft:chests/simple_dungeon: perkacola:(raygun_ammo|wunderwaffe_ammo|thundergun_ammo"
                + "|wintershowl_ammo|monkeybomb|gersh_device) x[123]");
        int filled = 0;
        for (int i = 0; i < 100; i++) {
            String out = host.loot("chests/simple_dungeon");
            if (!out.endsWith(": nothing")) {
                assertTrue(item.matcher(out).matches(), out);
                filled++;
            }
        }
        // More than 30 and fewer than 100 of the 100 dungeon rolls must give an item, so the loot
        // is neither rare nor certain.
        assertTrue(filled > 30 && filled < 100, "filled " + filled);
        // Weaponsmith chests must give nothing in each of 20 rolls.
        for (int i = 0; i < 20; i++) assertTrue(host.loot("chests/village/village_weaponsmith").endsWith(": nothing"));

        Path file = configDir().resolve("perkacola-common.toml");
        String original = Files.readString(file);
        try {
            Files.writeString(file, original.replace("enableWonderAmmoLoot = true", "enableWonderAmmoLoot = false"));
            host.reloadConfigs();
            // With enableWonderAmmoLoot set to false, all 50 dungeon rolls must give nothing.
            for (int i = 0; i < 50; i++) assertTrue(host.loot("chests/simple_dungeon").endsWith(": nothing"));
        } finally {
            Files.writeString(file, original);
            host.reloadConfigs();
        }
    }
}
