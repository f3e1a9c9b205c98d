/*
 * Registers fourteen gobblegum behaviours into the mod's own gobblegum registry, identified by
 * ModRegistries.GOBBLEGUM_ID, under the "perkacola" namespace. Each entry is a supplier that
 * constructs its gum class once when registration fires. From then on the DeferredHolder hands
 * every caller that same shared instance, so gum objects should not keep per-player state in
 * fields. These entries can only be placed once the custom registry exists, and only after init
 * has attached the register to the mod event bus.
 */
package net.talnolio.perkacola.common.core.registry;

import net.talnolio.perkacola.common.gobblegum.IGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.AnywhereButHereGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.BurnedOutGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.DangerClosetGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.ExtraCreditGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.FiveFingerDiscountGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.FlavourHexedGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.PlainSightGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.RespinCycleGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.SlaughterSlideGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.SodaFountainGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.SwordFlayGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.UnbearableGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.UnquenchableGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.WonderousPullGobbleGum;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Static registry holder only; callers look gums up through these fields or through the registry
 * by id.
 */
public class ModGobbleGums
{
    /**
     * Uses the custom registry key rather than a vanilla one, so ids such as perkacola:burned_out
     * live in a separate namespace from blocks, items and effects.
     */
    public static final DeferredRegister<IGobbleGum> GOBBLEGUMS = DeferredRegister.create(ModRegistries.GOBBLEGUM_ID, "perkacola");

    public static final DeferredHolder<IGobbleGum, IGobbleGum> IN_PLAIN_SIGHT = GOBBLEGUMS.register("in_plain_sight",() -> new PlainSightGobbleGum());
    public static final DeferredHolder<IGobbleGum, IGobbleGum> SWORD_FLAY = GOBBLEGUMS.register("sword_flay",() -> new SwordFlayGobbleGum());
    public static final DeferredHolder<IGobbleGum, IGobbleGum> ANYWHERE_BUT_HERE = GOBBLEGUMS.register("anywhere_but_here",() -> new AnywhereButHereGobbleGum());
    /**
     * The gum id "danger_closest" differs from the effect id "dangercloset" in ModEffects; they
     * sit in different registries, so they do not clash, but any code that maps a gum to its
     * effect must use both ids as written.
     */
    public static final DeferredHolder<IGobbleGum, IGobbleGum> DANGER_CLOSEST = GOBBLEGUMS.register("danger_closest",() -> new DangerClosetGobbleGum());
    public static final DeferredHolder<IGobbleGum, IGobbleGum> BURNED_OUT = GOBBLEGUMS.register("burned_out",() -> new BurnedOutGobbleGum());
    public static final DeferredHolder<IGobbleGum, IGobbleGum> RESPIN_CYCLE = GOBBLEGUMS.register("respin_cycle",() -> new RespinCycleGobbleGum());
    public static final DeferredHolder<IGobbleGum, IGobbleGum> UNQUENCHABLE = GOBBLEGUMS.register("unquenchable",() -> new UnquenchableGobbleGum());


    /**
     * The registrations continue unchanged after the blank lines; declaration order sets only the
     * order in which the entries are added, not how they are looked up.
     */
    public static final DeferredHolder<IGobbleGum, IGobbleGum> UNBEARABLE = GOBBLEGUMS.register("unbearable",() -> new UnbearableGobbleGum());
    public static final DeferredHolder<IGobbleGum, IGobbleGum> SLAUGHTER_SLIDE = GOBBLEGUMS.register("slaughter_slide",() -> new SlaughterSlideGobbleGum());
    public static final DeferredHolder<IGobbleGum, IGobbleGum> FLAVOUR_HEXED = GOBBLEGUMS.register("flavour_hexed",() -> new FlavourHexedGobbleGum());
    public static final DeferredHolder<IGobbleGum, IGobbleGum> EXTRA_CREDIT = GOBBLEGUMS.register("extra_credit",() -> new ExtraCreditGobbleGum());
    public static final DeferredHolder<IGobbleGum, IGobbleGum> SODA_FOUNTAIN = GOBBLEGUMS.register("soda_fountain",() -> new SodaFountainGobbleGum());
    public static final DeferredHolder<IGobbleGum, IGobbleGum> FIVE_FINGER_DISCOUNT = GOBBLEGUMS.register("five_finger_discount",() -> new FiveFingerDiscountGobbleGum());
    /**
     * Every id here is a lowercase snake_case path, as registry ids require; a new gum needs a
     * unique path plus its own supplier line in this form.
     */
    public static final DeferredHolder<IGobbleGum, IGobbleGum> WONDEROUS_PULL = GOBBLEGUMS.register("wonderous_pull",() -> new WonderousPullGobbleGum());

    /**
     * Call once with the mod event bus; skipping it leaves every gum holder unbound, so get() on
     * any of them fails.
     */
    public static void init(IEventBus eventBusIn)
    {
        GOBBLEGUMS.register(eventBusIn);
    }
}
