/*
 * Plays survival, movement, death and item-use perks through the host's commands, in the order a
 * player would: drink a bottle, take or deal hits, die and respawn, use tokens. Shared helpers
 * drink bottles from the hotbar, prestige perks to Pro, spawn zombies and stage hits. Tests then
 * assert health, effects, charges, experience and the host's text output. Several tests cover how
 * perks combine: charges that run out and refill over a cooldown, tokens that restore perks after
 * a death, and the Pro variant of each perk.
 */
package net.talnolio.perkacola;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.core.registry.ModEffects;
import net.talnolio.perkacola.common.item.TombstoneToken;
import net.talnolio.perkacola.common.perk.PerkCooldown;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.talnolio.perkacola.common.util.PerkUtil;
import org.junit.jupiter.api.Test;

/** Survival, movement, death and item-use perks, driven through the host's commands. */
class PerkEffectsSurvivalTest extends HostTestBase {

    /**
     * Reads the current perk data for the host's player.
     */
    private static ExtendedPlayer ep() { return ExtendedPlayer.getPlayer(host.player); }

    /** Drinks each perk's bottle as a player does (give, hold it, use it until it is drunk). */
    private static void drink(String... perks) {
        // Each bottle is found by its registry path in the nine hotbar slots and selected before
        // use, so several bottles can be drunk one after another.
        for (String perk : perks) {
            host.give(perk + "_bottle", 1);
            Inventory inv = host.player.getInventory();
            for (int i = 0; i < 9; i++)
                if (BuiltInRegistries.ITEM.getKey(inv.getItem(i).getItem()).getPath().equals(perk + "_bottle")) host.select(i);
            host.useItem(-1);
            assertTrue(ep().hasPerk(perk), perk);
        }
    }

    /** Earns the perk its 300 experience points (level 2, full), then prestiges it to Pro. */
    private static void pro(String perk) {
        // 300 experience fills the perk so that prestigePerk succeeds. The assertion fails if it
        // does not.
        ep().addPerkExperience(perk, 300);
        assertTrue(ep().prestigePerk(perk), perk);
    }

    private static int xp(String perk) { return ep().getPerk(perk).currentExperience(); }

    private static LivingEntity zombie(double x, double z) {
        String out = host.spawn("zombie", x, 64, z);
        // The regex keeps only the digits after "spawned #", which are the entity id.
        return (LivingEntity) host.entity(Integer.parseInt(out.replaceAll("spawned #(\\d+).*", "$1")));
    }

    private static String hurtBy(float amount, LivingEntity mob) {
        // Clears the player's invulnerability window so back-to-back hits in the same tick all
        // count.
        host.player.invulnerableTime = 0;
        return host.hurt(amount, "by", mob.getId());
    }

    @Test
    void juggernogAddsTwentyMaxHealth() {
        drink("juggernog");
        assertEquals(40.0F, host.player.getMaxHealth());
        // The host's status line must show the raised maximum of 40.
        assertTrue(host.status().contains("/40.0"));
    }

    @Test
    void perksKeptThroughADeathKeepTheirBonuses() {
        drink("juggernog");
        // Kills the player and respawns them, so the perk and its health bonus must survive the
        // respawn.
        host.kill(null);
        host.respawn();
        assertTrue(ep().hasPerk("juggernog"));
        assertEquals(40.0F, host.player.getMaxHealth());
    }

    @Test
    void quickReviveTokenTakesThePlayerBackToWhereTheyDied() {
        drink("quick_revive");
        host.tp(5.5, 64, 5.5);
        // A second player with Quick Revive dies at another spot, at (-8.5, -8.5). The token must
        // still return this player to their own place of death.
        ServerPlayer other = new ServerPlayer(host.level, UUID.randomUUID(), "Other");
        host.level.addFreshEntity(other);
        ExtendedPlayer.getPlayer(other).addPerkToPlayer(PerkManager.retrievePerk("quick_revive"));
        other.teleportTo(-8.5, 64, -8.5);
        host.kill(null);
        other.kill();
        host.respawn();
        host.select(0);
        assertEquals("respawn_token", BuiltInRegistries.ITEM.getKey(host.player.getMainHandItem().getItem()).getPath());
        String out = host.useItem(-1);
        // The token moves the player to the block corner of the death spot, (5.00, 64.00, 5.00),
        // and is used up.
        assertTrue(out.contains("player moved to 5.00 64.00 5.00"), out);
        assertTrue(host.player.getMainHandItem().isEmpty());
    }

    @Test
    void tombstoneTokenGivesThePerksBackWithoutTombstoneAndQuickRevive() {
        drink("tombstone_soda", "quick_revive", "juggernog");
        host.kill(null);
        host.respawn();
        // Right after respawn the player holds no perks. Only the token can restore them.
        assertTrue(ep().getAllPerks().isEmpty());
        Inventory inv = host.player.getInventory();
        for (int i = 0; i < 9; i++)
            if (BuiltInRegistries.ITEM.getKey(inv.getItem(i).getItem()).getPath().equals("tombstone_token")) host.select(i);
        host.useItem(-1);
        // Of three perks, only Juggernog comes back. Tombstone Soda and Quick Revive are left out.
        assertEquals(1, ep().getAllPerks().size());
        assertTrue(ep().hasPerk("juggernog"));
        assertEquals(40.0F, host.player.getMaxHealth());
    }

    @Test
    void whosWhoSurvivesALethalHitOnceAndThenTakesNoDamage() {
        drink("whos_who");
        LivingEntity z = zombie(30, 30);
        // A 30-damage hit would kill the player.
        hurtBy(30, z);
        assertTrue(host.player.isAlive());
        // Instead the player is left at 1 health with the Who's Who effect, and the perk is
        // removed.
        assertEquals(1.0F, host.player.getHealth());
        assertTrue(host.player.hasEffect(ModEffects.WHOSWHO));
        assertFalse(ep().hasPerk("whos_who"));
        hurtBy(5, z);
        // While the effect lasts, the next 5-damage hit does nothing.
        assertEquals(1.0F, host.player.getHealth());
    }

    @Test
    void dyingWishTurnsALethalHitIntoBerserker() {
        drink("dying_wish");
        LivingEntity z = zombie(1.5, 0.5);
        hurtBy(30, z);
        // The lethal hit leaves the player at full health with Berserker, and further hits are
        // refused.
        assertEquals(20.0F, host.player.getHealth());
        assertTrue(host.player.hasEffect(ModEffects.BERSERKER));
        assertTrue(hurtBy(5, z).startsWith("not hurt"));
        host.attack(z.getId());
        // A Berserker attack kills a full-health zombie in one blow, but a wither survives it.
        assertFalse(z.isAlive());
        String out = host.spawn("wither", 2, 64, 2);
        LivingEntity wither = (LivingEntity) host.entity(Integer.parseInt(out.replaceAll("spawned #(\\d+).*", "$1")));
        host.attack(wither.getId());
        assertTrue(wither.isAlive());
    }

    @Test
    void phdFlopperCrouchedFallExplodesAndExplosionsDoNotHurt() {
        drink("phd_flopper");
        LivingEntity z = zombie(6, 0.5);
        host.pose("crouch");
        // A crouched 5-block fall sets off a blast that hurts a zombie 5.5 blocks away. The player
        // takes no fall or blast damage.
        host.fall(5);
        assertEquals(20.0F, host.player.getHealth());
        assertTrue(z.getHealth() < 20.0F);
        // The blast leaves the player's block free of fire.
        assertTrue(host.level.getBlockState(new BlockPos(0, 64, 0)).isAir());
        assertEquals(1, xp("phd_flopper"));
        host.tick(20);
        // Explosion damage is ignored even when it comes from no source.
        host.hurt(6, "explosion", -1);
        assertEquals(20.0F, host.player.getHealth());
        host.pose("stand");
        host.fall(5);
        // A standing fall of 5 blocks is a plain fall: 2 damage, down to 18.
        assertEquals(18.0F, host.player.getHealth());
    }

    @Test
    void phdFlopperAlsoStopsAnExplosionAMobCauses() {
        // Zombshell: the zombie the player kills explodes beside them (a player_explosion, the zombie its cause)
        drink("phd_flopper", "zombshell");
        LivingEntity z = zombie(1.5, 0.5);
        z.setHealth(1.0F);
        // At 1 health the zombie dies from one blow, and its Zombshell explosion goes off next to
        // the player.
        host.attack(z.getId());
        assertFalse(z.isAlive());
        assertEquals(1, xp("zombshell"));
        assertEquals(20.0F, host.player.getHealth());
    }

    @Test
    void stoneColdStrongholdStandingStillGivesResistanceAndStopsKnockback() {
        drink("stone_cold_stronghold");
        // Standing still for 59 ticks is not enough. By tick 61 Resistance is on at amplifier 3.
        host.tick(59);
        assertFalse(host.player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        host.tick(2);
        assertEquals(3, host.player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        LivingEntity z = zombie(1.5, 0.5);
        hurtBy(5, z);
        // Resistance at amplifier 3 cuts the 5-damage hit by 80%, to 1.
        assertEquals(19.0F, host.player.getHealth());
        host.tick(1);
        // One tick after the hit the player has not moved from x = 0.5, so no knockback was
        // applied.
        assertEquals(0.5, host.player.getX(), 1.0E-6);
        host.tp(3, 64, 3);
        // After moving, Resistance is gone within 10 ticks.
        host.tick(10);
        assertFalse(host.player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
    }

    @Test
    void eyeSeeYouHealsWhenNotHurt() {
        drink("eye_see_you");
        // Damage from no source, so no attacker takes part.
        host.hurt(5, null, -1);
        host.tick(80);
        // Eighty ticks with no new damage heal the player from 15 to 17 and earn 2 experience
        // points.
        assertEquals(17.0F, host.player.getHealth());
        assertEquals(2, xp("eye_see_you"));
    }

    @Test
    void staminaUpSpeedsThePlayer() {
        drink("stamina_up");
        // Checks the walking speed value.
        assertEquals(0.201, host.player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-6);
        host.pose("sprint");
        // Forty ticks of sprinting earn one experience point.
        host.tick(40);
        assertEquals(1, xp("stamina_up"));
    }

    @Test
    void bounceMoonshineJumpsHigherAndFallsSlowly() {
        drink("bounce_moonshine");
        assertEquals(2, host.player.getEffect(MobEffects.JUMP).getAmplifier());
        assertTrue(host.player.hasEffect(MobEffects.SLOW_FALLING));
        // A 10-block fall lands with no damage.
        assertTrue(host.fall(10).startsWith("landed"));
        assertEquals(20.0F, host.player.getHealth());
    }

    @Test
    void enderGinTeleportsThePlayerAwayFromAHit() {
        drink("ender_gin");
        LivingEntity z = zombie(20, 20);
        String out = hurtBy(5, z);
        assertTrue(out.contains("player moved to"), out);
        assertEquals(20.0F, host.player.getHealth());
        // One of four charges is spent on the teleport, and the hit does no damage.
        assertEquals(3, ((PerkCooldown) ep().getPerk("ender_gin")).getCharges());
    }

    @Test
    void i4niIceSometimesReflectsTheHit() {
        drink("i4ni_ice");
        LivingEntity z = zombie(30, 30);
        // 0.01-damage hits are repeated, up to 500 times, until one is reflected. The zombie then
        // loses exactly that 0.01.
        for (int i = 0; i < 500 && z.getHealth() == 20.0F; i++) hurtBy(0.01F, z);
        assertEquals(19.99F, z.getHealth(), 1.0E-4);
        assertEquals(1, xp("i4ni_ice"));
    }

    @Test
    void jacketsJuiceKillStreakGivesItsBuff() {
        drink("jackets_juice");
        for (int i = 0; i < 5; i++) {
            // The zombies are spread along z so each blow hits one of them. At 1 health each dies
            // at once.
            LivingEntity z = zombie(2, i);
            z.setHealth(1.0F);
            host.attack(z.getId());
        }
        assertTrue(ep().isJacketsJuiceActive());
        // The buff effects are in place one tick after the fifth kill.
        host.tick(1);
        assertTrue(host.player.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertTrue(host.player.hasEffect(MobEffects.DAMAGE_BOOST));
        assertEquals(5, xp("jackets_juice"));
    }

    @Test
    void speedColaDrinksInFourTenthsOfTheTime() {
        drink("speed_cola");
        host.give("juggernog_bottle", 1);
        String out = host.useItem(-1);
        // A juggernog bottle takes 19 ticks to drink with Speed Cola, and 10 with Pro.
        assertTrue(out.contains("finished after 19 ticks"), out);
        assertEquals(1, xp("speed_cola"));
    }

    @Test
    void freeMealShakeSometimesGivesTheFoodBack() {
        drink("free_meal_shake");
        host.give("golden_apple", 40);
        host.select(0);
        // Golden apples are eaten, up to 40, until the perk's random refund earns its first
        // experience point.
        for (int i = 0; i < 40 && xp("free_meal_shake") == 0; i++) host.useItem(-1);
        assertEquals(1, xp("free_meal_shake"));
    }

    @Test
    void chargesRunOutAndRechargeWithTheCooldown() {
        drink("ender_gin", "dying_wish");
        LivingEntity z = zombie(20, 20);
        PerkCooldown gin = (PerkCooldown) ep().getPerk("ender_gin");
        // All four Ender Gin charges are spent on four teleporting hits.
        for (int i = 0; i < 4; i++) assertTrue(hurtBy(2, z).contains("player moved to"));
        assertEquals(0, gin.getCharges());
        assertEquals(4, xp("ender_gin"));
        hurtBy(2, z);
        // With no charges left, the 2-damage hit lands in full.
        assertEquals(18.0F, host.player.getHealth());
        // The lethal hit is caught by Dying Wish instead.
        hurtBy(30, z);
        assertTrue(host.player.hasEffect(ModEffects.BERSERKER));
        // The zombie is removed before the minute passes, so it cannot hit the player during the
        // cooldown.
        host.kill(z.getId());
        // One minute wins back one Ender Gin charge, and Berserker has ended by then.
        host.tick(PerkUtil.getTimeMin(1));
        assertEquals(1, gin.getCharges());
        assertFalse(host.player.hasEffect(ModEffects.BERSERKER));
        z = zombie(20, 20);
        assertTrue(hurtBy(30, z).contains("player moved to"), "the recharged Ender Gin charge");
        hurtBy(30, z);
        // The next lethal hit kills, since Dying Wish's only charge is spent.
        assertFalse(host.player.isAlive(), "Dying Wish has one charge, spent");
    }

    @Test
    void jacketsJuiceCoolsDownAfterItsBuffAndProExtendsItByKills() {
        drink("jackets_juice");
        pro("jackets_juice");
        for (int i = 0; i < 5; i++) {
            LivingEntity z = zombie(2, i);
            z.setHealth(1.0F);
            host.attack(z.getId());
        }
        // The buff lasts 20 s. With Pro, each kill from the fifth on adds 40 ticks.
        assertEquals(PerkUtil.getTimeSec(20) + 40, ep().jacketsJuiceActiveTicks, "Pro: the fifth kill already adds 2 s");
        LivingEntity z = zombie(2, 6);
        z.setHealth(1.0F);
        host.attack(z.getId());
        // The sixth kill adds another 40 ticks.
        assertEquals(PerkUtil.getTimeSec(20) + 80, ep().jacketsJuiceActiveTicks);
        assertEquals(0, ep().jacketsJuiceKillStreak, "no streak builds while active or cooling down");
        // Twenty-five seconds pass the buff's end. A new streak is still blocked by the cooldown.
        host.tick(PerkUtil.getTimeSec(25));
        assertFalse(host.player.hasEffect(MobEffects.DAMAGE_BOOST));
        assertFalse(ep().canBuildJacketsJuice());
    }

    @Test
    void proBranchesOfHits() {
        drink("juggernog", "whos_who", "i4ni_ice");
        for (String perk : new String[] {"juggernog", "whos_who", "i4ni_ice"}) pro(perk);
        LivingEntity z = zombie(30, 30);
        hurtBy(8, z);
        // The 8-damage hit makes Juggernog Pro grant Resistance at amplifier 1.
        assertEquals(1, host.player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        // Small hits are repeated until one freezes the zombie. I4NI Ice Pro then also slows it.
        for (int i = 0; i < 500 && !z.hasEffect(ModEffects.FREEZE); i++) hurtBy(0.01F, z);
        assertTrue(z.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        host.player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
        // Resistance is removed first so the 100-damage hit is lethal. Who's Who Pro leaves the
        // player at 1 health with Speed at amplifier 1.
        hurtBy(100, z);
        assertEquals(1.0F, host.player.getHealth());
        assertEquals(1, host.player.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
    }

    @Test
    void proEnderGinBlindsThoseNearWhereItLands() {
        drink("ender_gin");
        pro("ender_gin");
        LivingEntity attacker = zombie(0.5, 0.5);
        java.util.List<LivingEntity> grid = new java.util.ArrayList<>();
        // A 5 × 5 grid of zombies 4 blocks apart covers wherever the teleport may land. At least
        // one must end up blinded and slowed.
        for (int x = -8; x <= 8; x += 4) for (int z = -8; z <= 8; z += 4) grid.add(zombie(x + 0.5, z + 0.5));
        hurtBy(2, attacker);
        assertTrue(grid.stream().anyMatch(e -> e.hasEffect(MobEffects.BLINDNESS) && e.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)));
    }

    @Test
    void proBranchesOfDeath() {
        drink("quick_revive", "tombstone_soda", "dying_wish");
        for (String perk : new String[] {"quick_revive", "tombstone_soda", "dying_wish"}) pro(perk);
        LivingEntity z = zombie(1.5, 0.5);
        // The first 5-damage hit is taken before the lethal one that starts Berserker.
        hurtBy(5, z);
        hurtBy(30, z);
        assertTrue(host.player.hasEffect(ModEffects.BERSERKER));
        host.attack(z.getId());
        // After the Berserker hit the player must be at 18.2 health.
        assertEquals(18.2F, host.player.getHealth(), 1.0E-4, "lifesteal: 0.2 on the hit, 3 on the damage");
        // Waiting one tick past 9 s lets Berserker run out before the player is killed.
        host.tick(PerkUtil.getTimeSec(9) + 1);
        host.kill(null);
        host.respawn();
        // After respawn, slot 0 holds the Quick Revive Pro token, whose use gives four effects,
        // and slot 1 the Tombstone token.
        host.select(0);
        host.useItem(-1);
        for (var effect : java.util.List.of(MobEffects.MOVEMENT_SPEED, MobEffects.REGENERATION, MobEffects.SLOW_FALLING, MobEffects.DAMAGE_RESISTANCE))
            assertTrue(host.player.hasEffect(effect));
        host.select(1);
        host.useItem(-1);
        assertTrue(ep().hasPerk("dying_wish"));
        // The Tombstone Pro token restores Dying Wish and adds Absorption.
        assertTrue(host.player.hasEffect(MobEffects.ABSORPTION));
    }

    @Test
    void proBranchesOfMovement() {
        drink("phd_flopper", "stone_cold_stronghold", "stamina_up", "eye_see_you");
        for (String perk : new String[] {"phd_flopper", "stone_cold_stronghold", "stamina_up", "eye_see_you"}) pro(perk);
        LivingEntity far = zombie(10.5, 0.5);
        host.pose("crouch");
        host.fall(5);
        // The Pro blast reaches a zombie 10 blocks away and leaves fire beside the player.
        assertTrue(far.getHealth() < 20.0F, "Pro: radius 5.5 reaches 11 blocks");
        assertTrue(host.level.getBlockState(new BlockPos(1, 64, 1)).is(Blocks.FIRE));
        host.tp(20.5, 64, 20.5);
        host.tick(6);
        // Fourteen damage leaves the player at 6 health, low enough for Eye See You Pro's Speed at
        // amplifier 1.
        host.hurt(14, null, -1);
        host.tick(1);
        assertEquals(1, host.player.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier(), "Eye See You Pro at low health");
        // After standing still a while longer, a zombie spawned 3 blocks off gains Weakness.
        host.tick(52);
        LivingEntity near = zombie(23.5, 20.5);
        host.tick(2);
        assertTrue(near.hasEffect(MobEffects.WEAKNESS));
        host.player.removeEffect(MobEffects.MOVEMENT_SPEED);
        // Slowness and full health are set up so the sprint alone removes Slowness and gives Speed
        // at amplifier 0.
        host.player.addEffect(new net.minecraft.world.effect.MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200));
        host.player.setHealth(20.0F);
        host.pose("sprint");
        host.tick(1);
        assertFalse(host.player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(0, host.player.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
    }

    @Test
    void proSpeedColaDrinksInTwoTenthsOfTheTime() {
        drink("speed_cola");
        pro("speed_cola");
        host.give("juggernog_bottle", 1);
        String out = host.useItem(-1);
        assertTrue(out.contains("finished after 10 ticks"), out);
    }

    @Test
    void tombstoneTokenGivesItsOwnPerksAndOnlyToItsOwner() {
        drink("tombstone_soda", "juggernog");
        host.kill(null);
        host.respawn();
        // A second death with a different perk set gives a second token, so two tokens and two
        // sets of perks are in play.
        drink("tombstone_soda", "speed_cola");
        host.kill(null);
        host.respawn();
        host.tick(60);
        // The player is moved onto each dropped item so that pickup on the next tick returns the
        // first token to the inventory.
        for (var e : host.level.getAllEntities()) if (e instanceof net.minecraft.world.entity.item.ItemEntity) host.tp(e.getX(), e.getY(), e.getZ());
        host.tick(1);
        int first = -1;
        for (int i = 0; i < 9; i++)
            if (host.player.getInventory().getItem(i).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().toString().contains("juggernog")) first = i;
        assertTrue(first >= 0, "the first token, dropped at death and picked up again");
        List<String> tooltips = new ArrayList<>();
        for (int i = 0; i < 9; i++)
            if (host.player.getInventory().getItem(i).getItem() instanceof TombstoneToken)
                tooltips.add(host.player.getInventory().getItem(i).getTooltipLines(Item.TooltipContext.EMPTY, host.player, TooltipFlag.NORMAL)
                        .stream().map(Component::getString).toList().toString());
        // Each token's tooltip lists only its own perks.
        assertTrue(tooltips.stream().anyMatch(t -> t.contains("juggernog") && !t.contains("speed_cola")), tooltips.toString());
        assertTrue(tooltips.stream().anyMatch(t -> t.contains("speed_cola") && !t.contains("juggernog")), tooltips.toString());
        ItemStack copy = host.player.getInventory().getItem(first).copy();
        host.select(first);
        host.useItem(-1);
        assertTrue(ep().hasPerk("juggernog") && !ep().hasPerk("speed_cola"), "each token its own perks");
        // In a new world the copied token must do nothing and stay in the hand.
        host.newWorld();
        host.player.getInventory().setItem(0, copy);
        host.select(0);
        host.useItem(-1);
        assertTrue(ep().getAllPerks().isEmpty(), "another player's token does nothing");
        assertFalse(host.player.getMainHandItem().isEmpty());
    }
}
