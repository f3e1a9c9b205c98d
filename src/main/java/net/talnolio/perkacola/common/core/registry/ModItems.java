/*
 * Declares every item of the mod as a lazily created registry entry and hands the whole set to the
 * mod event bus. Each static field calls register with a registry name and a factory. The factory
 * is only stored at that point, and the item object is built later, when the item registry fires
 * its registration event. Callers reach an item through its holder, which resolves only after that
 * event. Calling init loads the class, which runs all static initializers first, so every entry is
 * queued before the register is attached to the bus.
 */
package net.talnolio.perkacola.common.core.registry;

import net.talnolio.perkacola.common.item.PerkAHolicBottleItem;
import net.talnolio.perkacola.common.item.PerkBottleItem;
import net.talnolio.perkacola.common.item.ResetDetoxBottleItem;
import net.talnolio.perkacola.common.item.RespawnToken;
import net.talnolio.perkacola.common.item.ScavengerBag;
import net.talnolio.perkacola.common.item.TombstoneToken;
import net.talnolio.perkacola.common.item.wonderweapon.gershdevice.GershDeviceItem;
import net.talnolio.perkacola.common.item.wonderweapon.monkeybomb.MonkeyBombItem;
import net.talnolio.perkacola.common.item.wonderweapon.raygun.RaygunItem;
import net.talnolio.perkacola.common.item.wonderweapon.thundergun.ThunderGunItem;
import net.talnolio.perkacola.common.item.wonderweapon.wintershowl.WintersHowlItem;
import net.talnolio.perkacola.common.item.wonderweapon.wunderwaffe.WunderwaffeItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds no instance state; all members are static fields, built in declaration order when the
 * class loads.
 */
public class ModItems {

    /**
     * Ties every entry below to the perkacola namespace, so the entry registered as
     * "juggernog_bottle" becomes the item id perkacola:juggernog_bottle. Each name must be a valid
     * lowercase resource path and must be unique in this register, because a repeated name makes
     * register throw while the class is loading.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.createItems("perkacola");

    /* ===================== PERK BOTTLES ===================== */

    public static final DeferredHolder<Item, ? extends Item> JUGGERNOG_BOTTLE =
            ITEMS.register("juggernog_bottle",
                    () -> new PerkBottleItem("juggernog_bottle", new Item.Properties()));

    /**
     * Every perk bottle follows one pattern: the registry name is passed again as the first
     * constructor argument, and the properties are left at their defaults. Anything beyond the
     * defaults therefore comes from PerkBottleItem itself. Adding a perk means repeating the same
     * string in both places, as each entry in this group does.
     */
    public static final DeferredHolder<Item, ? extends Item> QUICK_REVIVE_BOTTLE =
            ITEMS.register("quick_revive_bottle",
                    () -> new PerkBottleItem("quick_revive_bottle", new Item.Properties()));

    /**
     * The wildcard holder type means get() yields a plain Item, so code that needs PerkBottleItem
     * members has to cast. The token and bag holders further down avoid this.
     */
    public static final DeferredHolder<Item, ? extends Item> SPEED_COLA_BOTTLE =
            ITEMS.register("speed_cola_bottle",
                    () -> new PerkBottleItem("speed_cola_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> DOUBLE_TAP_BOTTLE =
            ITEMS.register("double_tap_bottle",
                    () -> new PerkBottleItem("double_tap_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> PHD_FLOPPER_BOTTLE =
            ITEMS.register("phd_flopper_bottle",
                    () -> new PerkBottleItem("phd_flopper_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> STAMINA_UP_BOTTLE =
            ITEMS.register("stamina_up_bottle",
                    () -> new PerkBottleItem("stamina_up_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> DEADSHOT_DAIQUIRI_BOTTLE =
            ITEMS.register("deadshot_daiquiri_bottle",
                    () -> new PerkBottleItem("deadshot_daiquiri_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> TOMBSTONE_SODA_BOTTLE =
            ITEMS.register("tombstone_soda_bottle",
                    () -> new PerkBottleItem("tombstone_soda_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> ELECTRIC_CHERRY_BOTTLE =
            ITEMS.register("electric_cherry_bottle",
                    () -> new PerkBottleItem("electric_cherry_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> VULTURE_AID_BOTTLE =
            ITEMS.register("vulture_aid_bottle",
                    () -> new PerkBottleItem("vulture_aid_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> WIDOWS_WINE_BOTTLE =
            ITEMS.register("widows_wine_bottle",
                    () -> new PerkBottleItem("widows_wine_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> ETHEREAL_RAZOR_BOTTLE =
            ITEMS.register("ethereal_razor_bottle",
                    () -> new PerkBottleItem("ethereal_razor_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> DYING_WISH_BOTTLE =
            ITEMS.register("dying_wish_bottle",
                    () -> new PerkBottleItem("dying_wish_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> STONE_COLD_STRONGHOLD_BOTTLE =
            ITEMS.register("stone_cold_stronghold_bottle",
                    () -> new PerkBottleItem("stone_cold_stronghold_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> WINTERS_WAIL_BOTTLE =
            ITEMS.register("winters_wail_bottle",
                    () -> new PerkBottleItem("winters_wail_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> WHOS_WHO_BOTTLE =
            ITEMS.register("whos_who_bottle",
                    () -> new PerkBottleItem("whos_who_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> DEATH_PERCEPTION_BOTTLE =
            ITEMS.register("death_perception_bottle",
                    () -> new PerkBottleItem("death_perception_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> ZOMBSHELL_BOTTLE =
            ITEMS.register("zombshell_bottle",
                    () -> new PerkBottleItem("zombshell_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> ELEMENTAL_POP_BOTTLE =
            ITEMS.register("elemental_pop_bottle",
                    () -> new PerkBottleItem("elemental_pop_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> CRUSADER_ALE_BOTTLE =
            ITEMS.register("crusader_ale_bottle",
                    () -> new PerkBottleItem("crusader_ale_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> ENDER_GIN_BOTTLE =
            ITEMS.register("ender_gin_bottle",
                    () -> new PerkBottleItem("ender_gin_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> EYE_SEE_YOU_BOTTLE =
            ITEMS.register("eye_see_you_bottle",
                    () -> new PerkBottleItem("eye_see_you_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> FREE_MEAL_SHAKE_BOTTLE =
            ITEMS.register("free_meal_shake_bottle",
                    () -> new PerkBottleItem("free_meal_shake_bottle", new Item.Properties()));
    /**
     * The registry path and the constructor string match here too, even though this entry is
     * indented differently from its neighbours.
     */
    public static final DeferredHolder<Item, ? extends Item> GORE_MAGALAS_FRENZY_FIZZ_BOTTLE =
                    ITEMS.register("gore_magalas_frenzy_fizz_bottle",
                            () -> new PerkBottleItem("gore_magalas_frenzy_fizz_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> TOASTED_WHISKEY_BOTTLE =
            ITEMS.register("toasted_whiskey_bottle",
                    () -> new PerkBottleItem("toasted_whiskey_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> BOUNCE_MOONSHINE_BOTTLE =
            ITEMS.register("bounce_moonshine_bottle",
                    () -> new PerkBottleItem("bounce_moonshine_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> DISCOUNT_DISCO_DEW_BOTTLE =
            ITEMS.register("discount_disco_dew_bottle",
                    () -> new PerkBottleItem("discount_disco_dew_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> SULTRS_ERUPTING_PYROCLASM_PUNCH_BOTTLE =
            ITEMS.register("sultrs_erupting_pyroclasm_punch_bottle",
                    () -> new PerkBottleItem("sultrs_erupting_pyroclasm_punch_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> MIASMA_MIMOSA_BOTTLE =
            ITEMS.register("miasma_mimosa_bottle",
                    () -> new PerkBottleItem("miasma_mimosa_bottle", new Item.Properties()));

    public static final DeferredHolder<Item, ? extends Item> QUANTUM_COLA_NUCLEAR_BOTTLE =
            ITEMS.register("quantum_cola_nuclear_bottle",
                    () -> new PerkBottleItem("quantum_cola_nuclear_bottle", new Item.Properties()));

    /**
     * Resource paths allow digits, so "i4ni_ice_bottle" is a valid id as written.
     */
    public static final DeferredHolder<Item, ? extends Item> I4NI_ICE_BOTTLE =
            ITEMS.register("i4ni_ice_bottle",
                    () -> new PerkBottleItem("i4ni_ice_bottle", new Item.Properties()));
    /**
     * This is the last entry in the perk bottle group; the special bottles that follow use a
     * different constructor shape.
     */
    public static final DeferredHolder<Item, ? extends Item> JACKETS_JUICE_BOTTLE =
            ITEMS.register("jackets_juice_bottle",
                    () -> new PerkBottleItem("jackets_juice_bottle", new Item.Properties()));

    /* ===================== SPECIAL BOTTLES ===================== */

    public static final DeferredHolder<Item, ? extends Item> PERK_A_HOLIC_BOTTLE =
            ITEMS.register("perk_a_holic_bottle",
                    () -> new PerkAHolicBottleItem(new Item.Properties()));

    /**
     * The special bottles take only properties, and no name string is passed into their
     * constructors, unlike the perk bottles above.
     */
    public static final DeferredHolder<Item, ? extends Item> RESET_DETOX_BOTTLE =
            ITEMS.register("reset_detox_bottle",
                    () -> new ResetDetoxBottleItem(new Item.Properties()));

    /* ===================== TOKENS ===================== */

    public static final DeferredHolder<Item, RespawnToken> RESPAWN_TOKEN =
            ITEMS.register("respawn_token",
                    () -> new RespawnToken(new Item.Properties()));

    /**
     * The token and bag holders name their concrete class as the second type parameter, so
     * TOMBSTONE_TOKEN.get() returns a TombstoneToken without a cast.
     */
    public static final DeferredHolder<Item, TombstoneToken> TOMBSTONE_TOKEN =
            ITEMS.register("tombstone_token",
                    () -> new TombstoneToken(new Item.Properties()));

    /* ===================== TOOLS ===================== */

    public static final DeferredHolder<Item, ScavengerBag> VULTURE_SCAVENGERBAG =
            ITEMS.register("vulture_scavengerbag",
                    () -> new ScavengerBag(new Item.Properties()));

    /* ===================== TEDDY BEAR ===================== */

    public static final DeferredHolder<Item, ? extends Item> TEDDY_BEAR =
            ITEMS.register("teddy_bear",
                    () -> new Item(new Item.Properties()));

    /* ===================== WONDER WEAPONS ===================== */

    public static final DeferredHolder<Item, ? extends Item> RAYGUN =
            ITEMS.register("raygun",
                    RaygunItem::new);

    /**
     * Each ammo entry is a plain Item whose only change is stacksTo(8), which caps a slot at 8
     * instead of the vanilla default of 64. With 8 rounds of raygun ammo one slot is full, and a
     * ninth round starts a new stack.
     */
    public static final DeferredHolder<Item, ? extends Item> RAYGUN_AMMO =
            ITEMS.register("raygun_ammo",
                    () -> new Item(new Item.Properties().stacksTo(8)));

    /**
     * The weapons are registered by constructor reference, so this class supplies no
     * Item.Properties for them. Stack size and other properties for WunderwaffeItem are set by its
     * own constructor.
     */
    public static final DeferredHolder<Item, ? extends Item> WUNDERWAFFE =
            ITEMS.register("wunderwaffe",
                    WunderwaffeItem::new);

    /**
     * This entry uses the same 8-per-slot cap as the raygun ammo above.
     */
    public static final DeferredHolder<Item, ? extends Item> WUNDERWAFFE_AMMO =
            ITEMS.register("wunderwaffe_ammo",
                    () -> new Item(new Item.Properties().stacksTo(8)));

    /**
     * ThunderGunItem is registered like the other wonder weapons, with its properties coming from
     * its own class.
     */
    public static final DeferredHolder<Item, ? extends Item> THUNDERGUN =
            ITEMS.register("thundergun",
                    ThunderGunItem::new);

    /**
     * The 8-per-slot cap repeats here; changing the ammo stack size means editing each ammo entry
     * separately.
     */
    public static final DeferredHolder<Item, ? extends Item> THUNDERGUN_AMMO =
            ITEMS.register("thundergun_ammo",
                    () -> new Item(new Item.Properties().stacksTo(8)));
    /**
     * The registry path "wintershowl" omits the apostrophe and underscore of the class name,
     * because ids must be lowercase resource paths.
     */
    public static final DeferredHolder<Item, ? extends Item> WINTERSHOWL =
            ITEMS.register("wintershowl",
                    WintersHowlItem::new);

    public static final DeferredHolder<Item, ? extends Item> WINTERSHOWL_AMMO =
            ITEMS.register("wintershowl_ammo",
                    () -> new Item(new Item.Properties().stacksTo(8)));
    /**
     * The monkey bomb and the Gersh device have no paired ammo entries in this class, unlike the
     * four weapons above.
     */
    public static final DeferredHolder<Item, ? extends Item> MONKEYBOMB =
            ITEMS.register("monkeybomb",
                    MonkeyBombItem::new);

    /**
     * This is the final entry, so it is the last factory stored before init attaches the register.
     */
    public static final DeferredHolder<Item, ? extends Item> GERSH_DEVICE =
            ITEMS.register("gersh_device",
                    GershDeviceItem::new);
    /* ===================== INIT ===================== */

    public static void init(IEventBus eventBusIn) {
        // Attaches the register to the bus so that its entries are created during the registration
        // event. DeferredRegister accepts only one bus and throws on a second call, so init must
        // run once, during mod setup. Calling get() on any holder before that event fails, because
        // the holder is still unbound.
        ITEMS.register(eventBusIn);
    }
}
