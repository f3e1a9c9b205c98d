/*
 * Declares every sound event of the "perkacola" namespace as a holder in one deferred register, so
 * other code can refer to the sounds before the game's registries exist. While the class loads,
 * each static field is filled in textual order by registerSoundEvent, which queues a supplier on
 * SOUND_EVENTS and returns the holder. Nothing is created until init attaches the register to the
 * mod event bus and the sound registry event fires, and only then do the holders resolve. The
 * first use of the class, such as the call to init, runs all those field initializers, so every
 * entry is queued before the register joins the bus.
 */
package net.talnolio.perkacola.common.core.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Reading a holder's value before the sound registry event has run throws instead of returning
 * null, so these fields suit code that runs in-game, not other static initializers.
 */
public class ModSounds {
    /**
     * This field must stay above every holder field. Static fields initialize top to bottom, so a
     * holder declared earlier would call registerSoundEvent while SOUND_EVENTS is still null and
     * throw during class loading. The namespace given here is also put in front of each registered
     * name, so it has to match the one hard-coded in registerSoundEvent.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(
            Registries.SOUND_EVENT,
            "perkacola");

    // Shared/Special Sounds
    public static DeferredHolder<SoundEvent, SoundEvent> MACHINE_LOCKED = registerSoundEvent("machine_locked");
    /**
     * Each jingle is its own registry entry whose id is the namespace plus the exact string
     * passed. For example, "juggernog_jingle" becomes perkacola:juggernog_jingle, which is the key
     * the client looks up in the namespace's sounds.json to find the audio.
     */
    public static DeferredHolder<SoundEvent, SoundEvent> JUGGERNOG_JINGLE = registerSoundEvent("juggernog_jingle");
    public static DeferredHolder<SoundEvent, SoundEvent> QUICK_REVIVE_JINGLE = registerSoundEvent("quick_revive_jingle");
    public static DeferredHolder<SoundEvent, SoundEvent> SPEED_COLA_JINGLE = registerSoundEvent("speed_cola_jingle");
    public static DeferredHolder<SoundEvent, SoundEvent> DOUBLE_TAP_JINGLE = registerSoundEvent("double_tap_jingle");
    public static DeferredHolder<SoundEvent, SoundEvent> PHD_FLOPPER_JINGLE = registerSoundEvent("phd_flopper_jingle");
    public static DeferredHolder<SoundEvent, SoundEvent> STAMINA_UP_JINGLE = registerSoundEvent("stamina_up_jingle");
    public static DeferredHolder<SoundEvent, SoundEvent> DEADSHOT_DAIQUIRI_JINGLE = registerSoundEvent("deadshot_daiquiri_jingle");
    public static DeferredHolder<SoundEvent, SoundEvent> TOMBSTONE_SODA_JINGLE = registerSoundEvent("tombstone_soda_jingle");
    public static DeferredHolder<SoundEvent, SoundEvent> WHOS_WHO_JINGLE = registerSoundEvent("whos_who_jingle");
    public static DeferredHolder<SoundEvent, SoundEvent> VULTURE_AID_JINGLE = registerSoundEvent("vulture_aid_jingle");
    public static DeferredHolder<SoundEvent, SoundEvent> WIDOWS_WINE_JINGLE = registerSoundEvent("widows_wine_jingle");
    public static DeferredHolder<SoundEvent, SoundEvent> DYING_WISH_JINGLE = registerSoundEvent("dying_wish_jingle");
    public static DeferredHolder<SoundEvent, SoundEvent> ELEMENTAL_POP_JINGLE = registerSoundEvent("elemental_pop_jingle");

    // Der WunderFizz
    public static DeferredHolder<SoundEvent, SoundEvent> DER_WUNDERFIZZ_JINGLE_01 = registerSoundEvent("der_wunderfizz_jingle_01");
    /**
     * Numbered suffixes are only part of the path: _01 and _02 are two unrelated entries to the
     * registry, and nothing here groups them or picks between them.
     */
    public static DeferredHolder<SoundEvent, SoundEvent> DER_WUNDERFIZZ_JINGLE_02 = registerSoundEvent("der_wunderfizz_jingle_02");

    // Gobblegum Machine
    public static DeferredHolder<SoundEvent, SoundEvent> GOBBLEGUMMACHINE_ACTIVATE = registerSoundEvent("gobblegummachine_activate");
    public static DeferredHolder<SoundEvent, SoundEvent> GOBBLEGUMMACHINE_DISPENSE = registerSoundEvent("gobblegummachine_dispense");
    public static DeferredHolder<SoundEvent, SoundEvent> GOBBLEGUMMACHINE_EXPIRE = registerSoundEvent("gobblegummachine_expire");

    // Mystery Box
    public static DeferredHolder<SoundEvent, SoundEvent> MYSTERYBOX_OPEN = registerSoundEvent("mysterybox_open");
    public static DeferredHolder<SoundEvent, SoundEvent> MYSTERYBOX_SPIN = registerSoundEvent("mysterybox_spin");
    public static DeferredHolder<SoundEvent, SoundEvent> MYSTERYBOX_CLOSE = registerSoundEvent("mysterybox_close");
    public static DeferredHolder<SoundEvent, SoundEvent> MYSTERYBOX_DISAPPEAR = registerSoundEvent("mysterybox_disappear");
    public static DeferredHolder<SoundEvent, SoundEvent> MYSTERYBOX_WHOOSH = registerSoundEvent("mysterybox_whoosh");
    public static DeferredHolder<SoundEvent, SoundEvent> MYSTERYBOX_POOF = registerSoundEvent("mysterybox_poof");

    // Teddy Bear
    public static DeferredHolder<SoundEvent, SoundEvent> TEDDY_LAUGH = registerSoundEvent("teddy_laugh");

    // Barriers
    public static DeferredHolder<SoundEvent, SoundEvent> BARRIER_REPAIR = registerSoundEvent("barrier_repair");
    public static DeferredHolder<SoundEvent, SoundEvent> PURCHASE = registerSoundEvent("purchase");

    // Gobblegum
    public static DeferredHolder<SoundEvent, SoundEvent> GOBBLEGUM_CHEW = registerSoundEvent("gobblegum_chew");
    public static DeferredHolder<SoundEvent, SoundEvent> GOBBLEGUM_BLOW = registerSoundEvent("gobblegum_blow");

    // Ray Gun
    public static DeferredHolder<SoundEvent, SoundEvent> RAYGUN_SHOT = registerSoundEvent("raygun_shot");
    public static DeferredHolder<SoundEvent, SoundEvent> RAYGUN_RELOAD = registerSoundEvent("raygun_reload");

    // Wunderwaffe
    public static DeferredHolder<SoundEvent, SoundEvent> WUNDERWAFFE_SHOT = registerSoundEvent("wunderwaffe_shot");
    public static DeferredHolder<SoundEvent, SoundEvent> WUNDERWAFFE_RELOAD = registerSoundEvent("wunderwaffe_reload");
    public static DeferredHolder<SoundEvent, SoundEvent> WUNDERWAFFE_PROJECTILE_SOUND = registerSoundEvent("wunderwaffe_projectile_sound");
    public static DeferredHolder<SoundEvent, SoundEvent> WUNDERWAFFE_BOUNCE_01 = registerSoundEvent("wunderwaffe_bounce_01");
    public static DeferredHolder<SoundEvent, SoundEvent> WUNDERWAFFE_BOUNCE_02 = registerSoundEvent("wunderwaffe_bounce_02");

    // ThunderGun
    public static DeferredHolder<SoundEvent, SoundEvent> THUNDERGUN_SHOT = registerSoundEvent("thundergun_shot");
    public static DeferredHolder<SoundEvent, SoundEvent> THUNDERGUN_RELOAD = registerSoundEvent("thundergun_reload");

    // WinterShowl
    public static DeferredHolder<SoundEvent, SoundEvent> WINTERSHOWL_SHOT = registerSoundEvent("wintershowl_shot");
    public static DeferredHolder<SoundEvent, SoundEvent> WINTERSHOWL_RELOAD = registerSoundEvent("wintershowl_reload");

    // Gersh Device
    public static DeferredHolder<SoundEvent, SoundEvent> GERSH_ACTIVATE = registerSoundEvent("gersh_activate");
    public static DeferredHolder<SoundEvent, SoundEvent> GERSH_THROW = registerSoundEvent("gersh_throw");
    public static DeferredHolder<SoundEvent, SoundEvent> GERSH_BOUNCE = registerSoundEvent("gersh_bounce");
    public static DeferredHolder<SoundEvent, SoundEvent> GERSH_EXPLODE = registerSoundEvent("gersh_explode");
    public static DeferredHolder<SoundEvent, SoundEvent> GERSH_BLACKHOLE = registerSoundEvent("gersh_blackhole");
    public static DeferredHolder<SoundEvent, SoundEvent> GERSH_CLOSE = registerSoundEvent("gersh_close");
    public static DeferredHolder<SoundEvent, SoundEvent> GERSH_KILL = registerSoundEvent("gersh_kill");

    // Monkey Bomb
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_WINDUP = registerSoundEvent("monkeybomb_windup");
    /**
     * The twelve greetings, four throws, four landings and twelve farewells are each separate
     * entries. Adding one means a new field here and a matching sounds.json entry, and its name
     * must not repeat an existing one, since DeferredRegister rejects a duplicate name with an
     * exception.
     */
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_INSTRUMENT_SINGLE = registerSoundEvent("monkeybomb_instrument_single");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_INSTRUMENT_FULL = registerSoundEvent("monkeybomb_instrument_full");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_SONG_01 = registerSoundEvent("monkeybomb_song_01");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_SONG_02 = registerSoundEvent("monkeybomb_song_02");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_SONG_03 = registerSoundEvent("monkeybomb_song_03");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_GREETING_01 = registerSoundEvent("monkeybomb_greeting_01");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_GREETING_02 = registerSoundEvent("monkeybomb_greeting_02");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_GREETING_03 = registerSoundEvent("monkeybomb_greeting_03");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_GREETING_04 = registerSoundEvent("monkeybomb_greeting_04");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_GREETING_05 = registerSoundEvent("monkeybomb_greeting_05");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_GREETING_06 = registerSoundEvent("monkeybomb_greeting_06");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_GREETING_07 = registerSoundEvent("monkeybomb_greeting_07");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_GREETING_08 = registerSoundEvent("monkeybomb_greeting_08");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_GREETING_09 = registerSoundEvent("monkeybomb_greeting_09");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_GREETING_10 = registerSoundEvent("monkeybomb_greeting_10");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_GREETING_11 = registerSoundEvent("monkeybomb_greeting_11");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_GREETING_12 = registerSoundEvent("monkeybomb_greeting_12");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_THROWN_01 = registerSoundEvent("monkeybomb_thrown_01");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_THROWN_02 = registerSoundEvent("monkeybomb_thrown_02");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_THROWN_03 = registerSoundEvent("monkeybomb_thrown_03");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_THROWN_04 = registerSoundEvent("monkeybomb_thrown_04");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_LAND_01 = registerSoundEvent("monkeybomb_land_01");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_LAND_02 = registerSoundEvent("monkeybomb_land_02");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_LAND_03 = registerSoundEvent("monkeybomb_land_03");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_LAND_04 = registerSoundEvent("monkeybomb_land_04");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_FAREWELL_01 = registerSoundEvent("monkeybomb_farewell_01");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_FAREWELL_02 = registerSoundEvent("monkeybomb_farewell_02");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_FAREWELL_03 = registerSoundEvent("monkeybomb_farewell_03");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_FAREWELL_04 = registerSoundEvent("monkeybomb_farewell_04");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_FAREWELL_05 = registerSoundEvent("monkeybomb_farewell_05");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_FAREWELL_06 = registerSoundEvent("monkeybomb_farewell_06");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_FAREWELL_07 = registerSoundEvent("monkeybomb_farewell_07");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_FAREWELL_08 = registerSoundEvent("monkeybomb_farewell_08");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_FAREWELL_09 = registerSoundEvent("monkeybomb_farewell_09");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_FAREWELL_10 = registerSoundEvent("monkeybomb_farewell_10");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_FAREWELL_11 = registerSoundEvent("monkeybomb_farewell_11");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_FAREWELL_12 = registerSoundEvent("monkeybomb_farewell_12");
    public static DeferredHolder<SoundEvent, SoundEvent> MONKEYBOMB_BURNING = registerSoundEvent("monkeybomb_burning");

    // Guns
    public static DeferredHolder<SoundEvent, SoundEvent> GUN_EMPTY = registerSoundEvent("gun_empty");


    /**
     * Builds the id from the fixed namespace and nameIn, then registers a supplier rather than an
     * event, so the SoundEvent itself is only constructed when the registry event calls it. nameIn
     * must be a valid resource path (lowercase letters, digits and _ - . /). Anything else makes
     * fromNamespaceAndPath throw while the class loads, which takes every other sound down with
     * it.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> registerSoundEvent(String nameIn) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath("perkacola", nameIn);
        // A variable-range event has no fixed hearing distance; the game derives it from the
        // playback volume, keeping 16 blocks up to volume 1 and scaling beyond it, so playing at
        // volume 2.0 reaches 32 blocks. The lambda captures the location, so the id is computed
        // once, here, and not when the registry event runs.
        return SOUND_EVENTS.register(nameIn, () -> SoundEvent.createVariableRangeEvent(location));
    }

    /**
     * This has to run during mod construction, before the registry events fire, or the holders are
     * never bound. Calling it a second time attaches the same register to a bus again, which
     * DeferredRegister refuses with an exception.
     */
    public static void init(IEventBus eventBusIn) {
        // The bus passed in is the mod bus held by RegistryController; registering on it is what
        // lets SOUND_EVENTS receive the registry event for sounds.
        SOUND_EVENTS.register(eventBusIn);
    }
}
