/*
 * Registers twelve custom mob effects in the "perkacola" namespace through a NeoForge
 * DeferredRegister. Each effect class is constructed with a category (harmful, beneficial or
 * neutral), which decides how the game classes the effect, and a 0xRRGGBB colour used for its
 * particle tint. The effects exist only after init has attached the register to the mod event bus.
 */
package net.talnolio.perkacola.common.core.registry;

import net.talnolio.perkacola.common.effect.BerserkerEffect;
import net.talnolio.perkacola.common.effect.DangerClosestEffect;
import net.talnolio.perkacola.common.effect.DeathPerceptionEffect;
import net.talnolio.perkacola.common.effect.FreezeEffect;
import net.talnolio.perkacola.common.effect.FrenzyVirusEffect;
import net.talnolio.perkacola.common.effect.FrostbiteEffect;
import net.talnolio.perkacola.common.effect.InPlainSightEffect;
import net.talnolio.perkacola.common.effect.MiasmaEffect;
import net.talnolio.perkacola.common.effect.RadiationPoisoningEffect;
import net.talnolio.perkacola.common.effect.ShockedEffect;
import net.talnolio.perkacola.common.effect.SwordFlayEffect;
import net.talnolio.perkacola.common.effect.WhosWhoEffect;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Static registry holder only; other code reaches an effect through the DeferredHolder fields once
 * registration has run.
 */
public class ModEffects
{
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "perkacola");

    /**
     * Freeze and Frostbite share the same pale blue colour, so their particles cannot be told
     * apart by tint alone.
     */
    public static final DeferredHolder<MobEffect, MobEffect> FREEZE = MOB_EFFECTS.register("freeze", () -> new FreezeEffect(MobEffectCategory.HARMFUL, 0x8ED8F5));
    public static final DeferredHolder<MobEffect, MobEffect> FROSTBITE = MOB_EFFECTS.register("frostbite", () -> new FrostbiteEffect(MobEffectCategory.HARMFUL, 0x8ED8F5));
    public static final DeferredHolder<MobEffect, MobEffect> BERSERKER = MOB_EFFECTS.register("berserker", () -> new BerserkerEffect(MobEffectCategory.BENEFICIAL, 0x3F1F53));
    public static final DeferredHolder<MobEffect, MobEffect> SHOCKED = MOB_EFFECTS.register("shocked", () -> new ShockedEffect(MobEffectCategory.HARMFUL, 0xF1F300));
    public static final DeferredHolder<MobEffect, MobEffect> WHOSWHO = MOB_EFFECTS.register("whoswho", () -> new WhosWhoEffect(MobEffectCategory.BENEFICIAL, 0x3C7E47));
    public static final DeferredHolder<MobEffect, MobEffect> DEATHPERCEPTION = MOB_EFFECTS.register("deathperception", () -> new DeathPerceptionEffect(MobEffectCategory.BENEFICIAL, 0xFF5D00));
    public static final DeferredHolder<MobEffect, MobEffect> INPLAINSIGHT = MOB_EFFECTS.register("inplainsight", () -> new InPlainSightEffect(MobEffectCategory.BENEFICIAL, 0xA020F0));
    public static final DeferredHolder<MobEffect, MobEffect> SWORDFLAY = MOB_EFFECTS.register("swordflay", () -> new SwordFlayEffect(MobEffectCategory.BENEFICIAL, 0x158415));
    /**
     * The string id, not the field or class name, is what saved effect instances and commands
     * refer to, so changing "dangercloset" would orphan existing references even though the field
     * and class names differ from it.
     */
    public static final DeferredHolder<MobEffect, MobEffect> DANGERCLOSET = MOB_EFFECTS.register("dangercloset", () -> new DangerClosestEffect(MobEffectCategory.BENEFICIAL, 0x1C6DA7));
    /**
     * NEUTRAL is used here and for Miasma, so these two are classed neither as a buff nor as a
     * harm.
     */
    public static final DeferredHolder<MobEffect, MobEffect> FRENZYVIRUS = MOB_EFFECTS.register("frenzyvirus", () -> new FrenzyVirusEffect(MobEffectCategory.NEUTRAL, 0x800080));
    public static final DeferredHolder<MobEffect, MobEffect> MIASMA = MOB_EFFECTS.register("miasma", () -> new MiasmaEffect(MobEffectCategory.NEUTRAL, 0x274D29));
    public static final DeferredHolder<MobEffect, MobEffect> RADIATION_POISONING = MOB_EFFECTS.register("radiation_poisoning", () -> new RadiationPoisoningEffect(MobEffectCategory.HARMFUL, 0x93FF00));

    /**
     * Call once with the mod event bus; until then every holder above is unbound and get() on it
     * fails.
     */
    public static void init(IEventBus eventBusIn)
    {
        MOB_EFFECTS.register(eventBusIn);
    }
}
