/*
 * Declares the mod's perk entries on a deferred register tied to the custom perk registry. Each
 * holder pairs a registry path with a factory that builds a Perk, PerkCooldown or PerkBuildup. The
 * factories run only when registration fires after init attaches PERKS to an event bus, and no
 * holder can be resolved before that. Each perk receives its cost as a supplier that reads a
 * config entry, so the cost is looked up whenever the supplier is called rather than fixed once at
 * registration.
 */
package net.talnolio.perkacola.common.core.registry;

import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.Perk;
import net.talnolio.perkacola.common.perk.PerkBuildup;
import net.talnolio.perkacola.common.perk.PerkCooldown;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModPerks {

    /**
     * Entries go into the registry named by ModRegistries.PERK_ID under the perkacola namespace,
     * so JUGGERNOG's id becomes perkacola:juggernog.
     */
    public static final DeferredRegister<IPerk> PERKS = DeferredRegister.create(ModRegistries.PERK_ID, "perkacola");

    /**
     * The string given to each constructor repeats the register path, and every entry in this
     * class keeps the two identical. The cost lambda calls PerkAColaConfig.getInt with the config
     * entry and a literal (25 here) on every invocation, so a changed config value reaches the
     * perk without re-registering it.
     */
    public static final DeferredHolder<IPerk, IPerk> JUGGERNOG =
            PERKS.register("juggernog", () -> new Perk("juggernog",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.juggernogCost, 25)));

    public static final DeferredHolder<IPerk, IPerk> QUICK_REVIVE =
            PERKS.register("quick_revive", () -> new Perk("quick_revive",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.quickReviveCost, 15)));

    public static final DeferredHolder<IPerk, IPerk> SPEED_COLA =
            PERKS.register("speed_cola", () -> new Perk("speed_cola",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.speedColaCost, 30)));

    public static final DeferredHolder<IPerk, IPerk> DOUBLE_TAP =
            PERKS.register("double_tap", () -> new Perk("double_tap",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.doubleTapCost, 20)));

    public static final DeferredHolder<IPerk, IPerk> PHD_FLOPPER =
            PERKS.register("phd_flopper", () -> new Perk("phd_flopper",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.phdFlopperCost, 20)));

    public static final DeferredHolder<IPerk, IPerk> STAMINA_UP =
            PERKS.register("stamina_up", () -> new Perk("stamina_up",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.staminaUpCost, 20)));

    public static final DeferredHolder<IPerk, IPerk> DEADSHOT_DAIQUIRI =
            PERKS.register("deadshot_daiquiri", () -> new Perk("deadshot_daiquiri",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.deadshotDaiquiriCost, 25)));

    public static final DeferredHolder<IPerk, IPerk> TOMBSTONE_SODA =
            PERKS.register("tombstone_soda", () -> new Perk("tombstone_soda",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.tombstoneSodaCost, 40)));

    public static final DeferredHolder<IPerk, IPerk> WHOS_WHO =
            PERKS.register("whos_who", () -> new Perk("whos_who",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.whosWhoCost, 20)));

    /**
     * PerkCooldown entries pass two more values after the cost supplier: an int and a
     * PerkUtil.getTimeMin result. Here they are 4 and getTimeMin(3), the same pair that
     * WIDOWS_WINE and WINTERS_WAIL use.
     */
    public static final DeferredHolder<IPerk, IPerk> ELECTRIC_CHERRY =
            PERKS.register("electric_cherry", () -> new PerkCooldown("electric_cherry",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.electricCherryCost, 35), 4, PerkUtil.getTimeMin(3)));

    public static final DeferredHolder<IPerk, IPerk> VULTURE_AID =
            PERKS.register("vulture_aid", () -> new Perk("vulture_aid",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.vultureAidCost, 30)));

    public static final DeferredHolder<IPerk, IPerk> WIDOWS_WINE =
            PERKS.register("widows_wine", () -> new PerkCooldown("widows_wine",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.widowsWineCost, 35), 4, PerkUtil.getTimeMin(3)));

    public static final DeferredHolder<IPerk, IPerk> WINTERS_WAIL =
            PERKS.register("winters_wail", () -> new PerkCooldown("winters_wail",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.wintersWailCost, 40), 4, PerkUtil.getTimeMin(3)));

    public static final DeferredHolder<IPerk, IPerk> ETHEREAL_RAZOR =
            PERKS.register("ethereal_razor", () -> new Perk("ethereal_razor",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.etherealRazorCost, 55)));

    /**
     * Unlike the entries above, this one passes 1 as the int together with getTimeMin(10), the
     * largest getTimeMin argument in this class.
     */
    public static final DeferredHolder<IPerk, IPerk> DYING_WISH =
            PERKS.register("dying_wish", () -> new PerkCooldown("dying_wish",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.dyingWishCost, 45), 1, PerkUtil.getTimeMin(10)));

    public static final DeferredHolder<IPerk, IPerk> STONE_COLD_STRONGHOLD =
            PERKS.register("stone_cold_stronghold", () -> new Perk("stone_cold_stronghold",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.stoneColdStrongholdCost, 25)));

    public static final DeferredHolder<IPerk, IPerk> DEATH_PERCEPTION =
            PERKS.register("death_perception", () -> new PerkCooldown("death_perception",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.deathPerceptionCost, 35), 1, PerkUtil.getTimeMin(3)));

    public static final DeferredHolder<IPerk, IPerk> ZOMBSHELL =
            PERKS.register("zombshell", () -> new Perk("zombshell",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.zombshellCost, 40)));

    public static final DeferredHolder<IPerk, IPerk> ELEMENTAL_POP =
            PERKS.register("elemental_pop", () -> new Perk("elemental_pop",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.elementalPopCost, 35)));

    public static final DeferredHolder<IPerk, IPerk> CRUSADER_ALE =
            PERKS.register("crusader_ale", () -> new Perk("crusader_ale",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.crusaderAleCost, 40)));

    /**
     * ENDER_GIN and MIASMA_MIMOSA both pass 4 with getTimeMin(1).
     */
    public static final DeferredHolder<IPerk, IPerk> ENDER_GIN =
            PERKS.register("ender_gin", () -> new PerkCooldown("ender_gin",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.enderGinCost, 25), 4, PerkUtil.getTimeMin(1)));

    public static final DeferredHolder<IPerk, IPerk> EYE_SEE_YOU =
            PERKS.register("eye_see_you", () -> new Perk("eye_see_you",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.eyeSeeYouCost, 35)));

    public static final DeferredHolder<IPerk, IPerk> FREE_MEAL_SHAKE =
            PERKS.register("free_meal_shake", () -> new Perk("free_meal_shake",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.freeMealShakeCost, 50)));

    /**
     * The argument list is only wrapped; the pattern is the same PerkCooldown one, with 1 and
     * getTimeMin(7).
     */
    public static final DeferredHolder<IPerk, IPerk> GORE_MAGALAS_FRENZY_FIZZ =
            PERKS.register("gore_magalas_frenzy_fizz", () -> new PerkCooldown(
                    "gore_magalas_frenzy_fizz", () -> PerkAColaConfig.getInt(
                            PerkAColaConfig.COMMON.goreMagalasFrenzyFizzCost, 40), 1, PerkUtil.getTimeMin(7)));

    /**
     * PerkBuildup takes two ints after the cost supplier instead of a getTimeMin value. Toasted
     * whiskey passes 4 and 10, while the other two buildup entries pass 1 with 16 and 1 with 5.
     */
    public static final DeferredHolder<IPerk, IPerk> TOASTED_WHISKEY =
            PERKS.register("toasted_whiskey", () -> new PerkBuildup("toasted_whiskey",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.toastedWhiskeyCost, 35), 4, 10));

    public static final DeferredHolder<IPerk, IPerk> BOUNCE_MOONSHINE =
            PERKS.register("bounce_moonshine", () -> new Perk("bounce_moonshine",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.bounceMoonshineCost, 25)));

    public static final DeferredHolder<IPerk, IPerk> DISCOUNT_DISCO_DEW =
            PERKS.register("discount_disco_dew", () -> new Perk("discount_disco_dew",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.discountDiscoDewCost, 50)));

    public static final DeferredHolder<IPerk, IPerk> SULTRS_ERUPTING_PYROCLASM_PUNCH =
            PERKS.register("sultrs_erupting_pyroclasm_punch", () -> new PerkBuildup(
                    "sultrs_erupting_pyroclasm_punch", () -> PerkAColaConfig.getInt(
                            PerkAColaConfig.COMMON.sultrsEruptingPyroclasmPunchCost, 50), 1, 16));

    public static final DeferredHolder<IPerk, IPerk> MIASMA_MIMOSA =
            PERKS.register("miasma_mimosa", () -> new PerkCooldown("miasma_mimosa",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.miasmaMimosaCost, 50), 4, PerkUtil.getTimeMin(1)));

    /**
     * QUANTUM_COLA_NUCLEAR passes 6, the only int above 4 given to any PerkCooldown here,
     * alongside getTimeMin(1).
     */
    public static final DeferredHolder<IPerk, IPerk> QUANTUM_COLA_NUCLEAR =
            PERKS.register("quantum_cola_nuclear", () -> new PerkCooldown("quantum_cola_nuclear",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.quantumColaNuclearCost, 40), 6,
                    PerkUtil.getTimeMin(1)));

    public static final DeferredHolder<IPerk, IPerk> I4NI_ICE =
            PERKS.register("i4ni_ice", () -> new Perk("i4ni_ice",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.i4niIceCost, 40)));

    public static final DeferredHolder<IPerk, IPerk> JACKETS_JUICE =
            PERKS.register("jackets_juice", () -> new PerkBuildup("jackets_juice",
                    () -> PerkAColaConfig.getInt(PerkAColaConfig.COMMON.jacketsJuiceCost, 50), 1, 5));

    /**
     * Attaches PERKS to the given bus so that its factories run when registration fires. The
     * registry these entries target is created by the makeRegistry call in ModRegistries.init.
     */
    public static void init(IEventBus eventBusIn) {
        PERKS.register(eventBusIn);
    }
}
