package net.talnolio.perkacola.common.util;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.core.registry.ModEffects;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.registries.DeferredHolder;

public class PerkUtil {
    private static final Random random = new Random();

    /** Chance in percent that Elemental Pop procs on a hit */
    private static final int ELEMENTAL_POP_CHANCE = 25;

    /** Range in blocks a Wunderwaffe bolt jumps to the next target */
    private static final double WUNDERWAFFE_CHAIN_RANGE = 6.0D;
    /** Number of jumps a Wunderwaffe bolt makes after its first target */
    private static final int WUNDERWAFFE_MAX_CHAIN = 9;

    private static final List<DeferredHolder<SoundEvent, SoundEvent>> MONKEYBOMB_GREETINGS = List.of(
            ModSounds.MONKEYBOMB_GREETING_01, ModSounds.MONKEYBOMB_GREETING_02, ModSounds.MONKEYBOMB_GREETING_03,
            ModSounds.MONKEYBOMB_GREETING_04, ModSounds.MONKEYBOMB_GREETING_05, ModSounds.MONKEYBOMB_GREETING_06,
            ModSounds.MONKEYBOMB_GREETING_07, ModSounds.MONKEYBOMB_GREETING_08, ModSounds.MONKEYBOMB_GREETING_09,
            ModSounds.MONKEYBOMB_GREETING_10, ModSounds.MONKEYBOMB_GREETING_11, ModSounds.MONKEYBOMB_GREETING_12);
    private static final List<DeferredHolder<SoundEvent, SoundEvent>> MONKEYBOMB_THROWN = List.of(
            ModSounds.MONKEYBOMB_THROWN_01, ModSounds.MONKEYBOMB_THROWN_02, ModSounds.MONKEYBOMB_THROWN_03,
            ModSounds.MONKEYBOMB_THROWN_04);
    private static final List<DeferredHolder<SoundEvent, SoundEvent>> MONKEYBOMB_SONGS = List.of(
            ModSounds.MONKEYBOMB_SONG_01, ModSounds.MONKEYBOMB_SONG_02, ModSounds.MONKEYBOMB_SONG_03);
    private static final List<DeferredHolder<SoundEvent, SoundEvent>> MONKEYBOMB_FAREWELLS = List.of(
            ModSounds.MONKEYBOMB_FAREWELL_01, ModSounds.MONKEYBOMB_FAREWELL_02, ModSounds.MONKEYBOMB_FAREWELL_03,
            ModSounds.MONKEYBOMB_FAREWELL_04, ModSounds.MONKEYBOMB_FAREWELL_05, ModSounds.MONKEYBOMB_FAREWELL_06,
            ModSounds.MONKEYBOMB_FAREWELL_07, ModSounds.MONKEYBOMB_FAREWELL_08, ModSounds.MONKEYBOMB_FAREWELL_09,
            ModSounds.MONKEYBOMB_FAREWELL_10, ModSounds.MONKEYBOMB_FAREWELL_11, ModSounds.MONKEYBOMB_FAREWELL_12);
    private static final List<DeferredHolder<SoundEvent, SoundEvent>> MONKEYBOMB_LANDINGS = List.of(
            ModSounds.MONKEYBOMB_LAND_01, ModSounds.MONKEYBOMB_LAND_02, ModSounds.MONKEYBOMB_LAND_03,
            ModSounds.MONKEYBOMB_LAND_04);

    /**
     * Converts seconds to ticks.
     */
    public static int getTimeSec(int secondsIn) {
        return secondsIn * 20;
    }

    /**
     * Converts minutes to ticks.
     */
    public static int getTimeMin(int minutesIn) {
        return minutesIn * 1200;
    }

    /**
     * Rolls a chance.
     *
     * @param percentIn chance of success in percent
     * @return true if the roll succeeded
     */
    public static boolean getChance(int percentIn) {
        return random.nextInt(100) < percentIn;
    }

    /**
     * Checks whether a countdown has passed its next tenth.
     *
     * @param factorIn number of the tenth to check for (1 for the first tenth, 2 for the second...)
     * @param currentIn time left on the countdown
     * @param maxIn full length of the countdown
     * @return true once the countdown has run down past the given tenth
     */
    public static boolean getPercentage(float factorIn, int currentIn, int maxIn) {
        if (maxIn <= 0) {
            return false;
        }

        return currentIn <= maxIn - (maxIn * factorIn / 10.0F);
    }

    /**
     * Picks the elemental effect of an Elemental Pop hit.
     *
     * @return a random elemental effect, or null when Elemental Pop does not proc
     */
    @Nullable
    public static MobEffectInstance getElementalPopEffect() {
        if (!getChance(ELEMENTAL_POP_CHANCE)) {
            return null;
        }

        switch (random.nextInt(5)) {
            case 0:
                return new MobEffectInstance(ModEffects.SHOCKED, getTimeSec(3), 1);
            case 1:
                return new MobEffectInstance(ModEffects.FROSTBITE, getTimeSec(4), 2);
            case 2:
                return new MobEffectInstance(MobEffects.POISON, getTimeSec(4), 1);
            case 3:
                return new MobEffectInstance(MobEffects.WITHER, getTimeSec(3), 0);
            default:
                return new MobEffectInstance(MobEffects.WEAKNESS, getTimeSec(5), 1);
        }
    }

    /**
     * Gets all living entities in a box around an entity, the entity itself included.
     *
     * @param radiusIn horizontal reach of the box
     * @param heightIn vertical reach of the box
     * @param entityIn entity at the centre of the box
     */
    public static List<LivingEntity> getNearbyLivingEntities(int radiusIn, int heightIn, Entity entityIn) {
        return entityIn.level().getEntitiesOfClass(LivingEntity.class, getArea(radiusIn, heightIn, entityIn));
    }

    /**
     * Gets all entities in a box around an entity, the entity itself included.
     *
     * @param radiusIn horizontal reach of the box
     * @param heightIn vertical reach of the box
     * @param entityIn entity at the centre of the box
     */
    public static List<Entity> getNearbyEntities(int radiusIn, int heightIn, Entity entityIn) {
        return entityIn.level().getEntitiesOfClass(Entity.class, getArea(radiusIn, heightIn, entityIn));
    }

    private static AABB getArea(int radiusIn, int heightIn, Entity entityIn) {
        return entityIn.getBoundingBox().inflate(radiusIn, heightIn, radiusIn);
    }

    /**
     * Teleports a player to a random safe spot nearby, the way a chorus fruit does.
     *
     * @return true if the player was teleported
     */
    public static boolean teleportRandomly(Player playerIn) {
        if (playerIn.level().isClientSide) {
            return false;
        }

        double startX = playerIn.getX();
        double startY = playerIn.getY();
        double startZ = playerIn.getZ();

        for (int i = 0; i < 16; i++) {
            double targetX = playerIn.getX() + (playerIn.getRandom().nextDouble() - 0.5D) * 16.0D;
            double targetY = Mth.clamp(playerIn.getY() + (double) (playerIn.getRandom().nextInt(16) - 8), (double) playerIn.level().getMinBuildHeight(), (double) (playerIn.level().getMinBuildHeight() + ((ServerLevel) playerIn.level()).getLogicalHeight() - 1));
            double targetZ = playerIn.getZ() + (playerIn.getRandom().nextDouble() - 0.5D) * 16.0D;

            if (playerIn.isPassenger()) {
                playerIn.stopRiding();
            }

            if (playerIn.randomTeleport(targetX, targetY, targetZ, true)) {
                playerIn.level().playSound(null, startX, startY, startZ, SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);
                playerIn.playSound(SoundEvents.CHORUS_FRUIT_TELEPORT, 1.0F, 1.0F);
                return true;
            }
        }

        return false;
    }

    /**
     * Gore Magala's Frenzy Fizz: infects the living entities around the player with the Frenzy Virus.
     */
    public static void spreadVirus(Player playerIn) {
        for (LivingEntity entity : getNearbyLivingEntities(4, 3, playerIn)) {
            if (entity != playerIn && !entity.hasEffect(ModEffects.FRENZYVIRUS)) {
                entity.addEffect(new MobEffectInstance(ModEffects.FRENZYVIRUS, getTimeSec(20)));
            }
        }
    }

    /**
     * Miasma Mimosa: surrounds the player with a poisonous miasma for a while.
     */
    public static void emitMiasmaAura(Player playerIn) {
        playerIn.addEffect(new MobEffectInstance(ModEffects.MIASMA, getTimeSec(10)));
    }

    public static SoundEvent getMonkeyBombGreeting() {
        return getRandomSound(MONKEYBOMB_GREETINGS);
    }

    public static SoundEvent getMonkeyBombThrown() {
        return getRandomSound(MONKEYBOMB_THROWN);
    }

    public static SoundEvent getMonkeyBombSong() {
        return getRandomSound(MONKEYBOMB_SONGS);
    }

    public static SoundEvent getMonkeyBombFarewell() {
        return getRandomSound(MONKEYBOMB_FAREWELLS);
    }

    public static SoundEvent getMonkeyBombLand() {
        return getRandomSound(MONKEYBOMB_LANDINGS);
    }

    private static SoundEvent getRandomSound(List<DeferredHolder<SoundEvent, SoundEvent>> soundsIn) {
        return soundsIn.get(random.nextInt(soundsIn.size())).get();
    }

    /**
     * Chains a Wunderwaffe bolt from its target to the nearest living entity it has not hit yet, and on from there.
     *
     * @param ownerIn entity that fired the bolt, never hit by it
     * @param hitIn entities hit so far, the current target included
     * @param targetIn entity the bolt is at
     * @param depthIn number of jumps made so far
     * @return the entities hit, in order
     */
    public static List<LivingEntity> getWunderwaffeTargets(@Nullable Entity ownerIn, List<LivingEntity> hitIn, LivingEntity targetIn, int depthIn) {
        if (depthIn >= WUNDERWAFFE_MAX_CHAIN) {
            return hitIn;
        }

        LivingEntity nearest = null;
        double nearestDistance = WUNDERWAFFE_CHAIN_RANGE;

        for (LivingEntity entity : targetIn.level().getEntitiesOfClass(LivingEntity.class, targetIn.getBoundingBox().inflate(WUNDERWAFFE_CHAIN_RANGE))) {
            if (entity == ownerIn || hitIn.contains(entity) || !entity.isAlive()) {
                continue;
            }

            double distance = entity.position().distanceTo(targetIn.position());
            if (distance <= nearestDistance) {
                nearest = entity;
                nearestDistance = distance;
            }
        }

        if (nearest == null) {
            return hitIn;
        }

        hitIn.add(nearest);
        return getWunderwaffeTargets(ownerIn, hitIn, nearest, depthIn + 1);
    }
}
