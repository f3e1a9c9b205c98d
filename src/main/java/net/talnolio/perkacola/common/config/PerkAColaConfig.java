/*
 * Declares the mod's common and client settings with NeoForge's ModConfigSpec and exposes typed
 * value handles that other code reads. Static fields initialise top to bottom: both builders are
 * created, the Common and Client constructors push sections and define their values on them, and
 * only then are the two specs built from those builders. Reads go through getInt or getBoolean,
 * which return a caller-supplied default if get() throws IllegalStateException. Each numeric
 * setting has a min and max bound, and the defaults here are the values the config file starts
 * with.
 */
package net.talnolio.perkacola.common.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class PerkAColaConfig {
  /**
   * Builder passed into Common's constructor; its push and pop calls act as a stack of section
   * names, and each key defined while sections are open is stored under that path.
   */
  private static final ModConfigSpec.Builder COMMON_BUILDER = new ModConfigSpec.Builder();
  private static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();
  
  /**
   * Must come before COMMON_SPEC: static initialisers run in textual order, and the spec is built
   * from whatever has been defined on the builder at that point.
   */
  public static final Common COMMON = new Common(COMMON_BUILDER);
  public static final Client CLIENT = new Client(CLIENT_BUILDER);
  
  /**
   * build() runs after both constructors, so each spec contains every value and section its
   * constructor defined.
   */
  public static final ModConfigSpec COMMON_SPEC = COMMON_BUILDER.build();
  public static final ModConfigSpec CLIENT_SPEC = CLIENT_BUILDER.build();
  
  /**
   * Returns the loaded value, or defaultValue if get() throws IllegalStateException. For example,
   * getInt(COMMON.perkLimit, 4) returns 4 before the config is loaded, and afterwards returns the
   * file's value. Only that exception is caught; anything else propagates to the caller.
   */
  public static int getInt(ModConfigSpec.IntValue value, int defaultValue) {
    try {
      return value.get();
    } catch (IllegalStateException ignored) {
      // Config has not been loaded yet
    }
    return defaultValue;
  }
  
  /**
   * Boolean counterpart of getInt with the same fallback. The caller's default need not match the
   * spec default, so passing the same value keeps behaviour the same before and after the load.
   */
  public static boolean getBoolean(ModConfigSpec.BooleanValue value, boolean defaultValue) {
    try {
      return value.get();
    } catch (IllegalStateException ignored) {
      // Config has not been loaded yet
    }
    return defaultValue;
  }
  

  
  /**
   * Defines every common setting in one constructor run, in four top-level sections in this order:
   * General, Perks (one subsection per perk), World Gen, and PACK A PUNCH.
   */
  public static class Common {
    public final ModConfigSpec.BooleanValue enable_wonder_ammo_loot;
    public final ModConfigSpec.BooleanValue enable_perk_machines_jingle;
    
    public final ModConfigSpec.IntValue perkLimit;

    public final ModConfigSpec.IntValue juggernogCost;
    public final ModConfigSpec.IntValue quickReviveCost;
    public final ModConfigSpec.IntValue speedColaCost;
    public final ModConfigSpec.IntValue doubleTapCost;
    public final ModConfigSpec.IntValue phdFlopperCost;
    public final ModConfigSpec.IntValue staminaUpCost;
    public final ModConfigSpec.IntValue deadshotDaiquiriCost;
    public final ModConfigSpec.IntValue tombstoneSodaCost;
    public final ModConfigSpec.IntValue electricCherryCost;
    public final ModConfigSpec.IntValue vultureAidCost;
    public final ModConfigSpec.IntValue widowsWineCost;
    public final ModConfigSpec.IntValue dyingWishCost;
    public final ModConfigSpec.IntValue wintersWailCost;
    public final ModConfigSpec.IntValue etherealRazorCost;
    public final ModConfigSpec.IntValue whosWhoCost;
    public final ModConfigSpec.IntValue stoneColdStrongholdCost;
    public final ModConfigSpec.IntValue deathPerceptionCost;
    public final ModConfigSpec.IntValue zombshellCost;
    public final ModConfigSpec.IntValue elementalPopCost;
    public final ModConfigSpec.IntValue crusaderAleCost;
    public final ModConfigSpec.IntValue enderGinCost;
    public final ModConfigSpec.IntValue eyeSeeYouCost;
    public final ModConfigSpec.IntValue freeMealShakeCost;
    public final ModConfigSpec.IntValue goreMagalasFrenzyFizzCost;
    public final ModConfigSpec.IntValue toastedWhiskeyCost;
    public final ModConfigSpec.IntValue bounceMoonshineCost;
    public final ModConfigSpec.IntValue discountDiscoDewCost;
    public final ModConfigSpec.IntValue i4niIceCost;
    public final ModConfigSpec.IntValue sultrsEruptingPyroclasmPunchCost;
    public final ModConfigSpec.IntValue miasmaMimosaCost;
    public final ModConfigSpec.IntValue quantumColaNuclearCost;
    public final ModConfigSpec.IntValue jacketsJuiceCost;
    /**
     * Defined with plain define rather than defineList, so no predicate is applied to each entry,
     * unlike the Mystery Box tiers further down.
     */
    public final ModConfigSpec.ConfigValue<List<String>> perkBlacklist;
    
    public final ModConfigSpec.IntValue wunderfizzCost;
    public final ModConfigSpec.ConfigValue<List<String>> wunderfizzBlacklist;
    public final ModConfigSpec.BooleanValue wunderfizzUseLimit;
    public final ModConfigSpec.IntValue wunderfizzNumOfUse;
    public final ModConfigSpec.IntValue wunderfizzCostToRefill;
    public final ModConfigSpec.IntValue barrierRepairExperience;
    public final ModConfigSpec.IntValue perkaholicCost;
    public final ModConfigSpec.IntValue resetDetoxCost;
    
    // Spawn settings
    public final ModConfigSpec.BooleanValue nachtderuntotenspawn;
    /**
     * Min and max chunk distances for this structure. Each bound is range-checked on its own, so
     * nothing here keeps the min at or below the max. The same holds for the lab and verruckt
     * pairs.
     */
    public final ModConfigSpec.IntValue nachtderuntotenminchunks;
    public final ModConfigSpec.IntValue nachtderuntotenmaxchunks;
    
    public final ModConfigSpec.BooleanValue labspawn;
    public final ModConfigSpec.IntValue labminchunks;
    public final ModConfigSpec.IntValue labmaxchunks;
    
    public final ModConfigSpec.BooleanValue verrucktspawn;
    public final ModConfigSpec.IntValue verrucktminchunks;
    public final ModConfigSpec.IntValue verrucktmaxchunks;
    
    // Mystery Box loot lists; entries look like "modid:name", "modid:name-qty"
    // or "modid:weapon|modid:ammo-qty" for weapon+ammo combos.
    public final ModConfigSpec.ConfigValue<List<? extends String>> mysterybox_commontier;
    public final ModConfigSpec.ConfigValue<List<? extends String>> mysterybox_raretier;
    public final ModConfigSpec.ConfigValue<List<? extends String>> mysterybox_ultratier;
    public final ModConfigSpec.ConfigValue<List<? extends String>> mysterybox_epictier;
    public final ModConfigSpec.ConfigValue<List<? extends String>> mysterybox_legendarytier;
    
    public final ModConfigSpec.BooleanValue exportPackAPunchCandidates;
    
    /**
     * Every push must be matched by a pop before COMMON_SPEC is built, or later keys end up nested
     * under the wrong path.
     */
    Common(ModConfigSpec.Builder builder) {
      // This push goes to COMMON_BUILDER, while the matching pop below is called on builder. They
      // pair up on one stack because COMMON passes COMMON_BUILDER as builder.
      COMMON_BUILDER.comment("General Settings").push("General");
      // Plain define with a boolean default yields a BooleanValue at path
      // General.enableWonderAmmoLoot.
      enable_wonder_ammo_loot = builder
        .comment("If true, wonder weapon ammo and grenades can spawn in chest loot tables.")
        .define("enableWonderAmmoLoot", true);
      enable_perk_machines_jingle = builder
        .comment("If true, perk machines are allowed to play their jingle.")
        .define("enablePerkMachinesJingle", true);
      
      // desc is reused as a scratch string for each comment below. Its "Default" text is only
      // written into the file; the actual default is the second argument to defineInRange, so both
      // must be edited together.
      String desc = "Default Perk Limit. Note that perk limit can be raised by using the Perk-A-Holic Perk machine. Default 4";
      // Range 1..100 keeps the limit positive. A file value outside it fails the spec's
      // validation, and the spec falls back to the default of 4.
      perkLimit = builder
        .comment(desc)
        .defineInRange("perklimit", 4, 1, 100);

      // Closes General so that Perks opens at the top level rather than inside it.
      builder.pop();
      
      // Opens Perks. Each perk below pushes its own subsection, giving paths such as Perks /
      // JUGGERNOG / juggernogCost.
      COMMON_BUILDER.comment("Perk Settings").push("Perks");
      // Subsection names contain spaces, so TOML writes them as quoted keys. Renaming one moves
      // the value to a new path, and an existing file's setting there is then absent and reverts
      // to the default.
      builder.push("JUGGERNOG");
      desc = "Cost for Juggernog. Default 25 levels";
      // Bounds 0..1000000 allow a zero cost. Every perk below repeats these same bounds, and only
      // the default changes.
      juggernogCost = builder
        .comment(desc)
        .defineInRange("juggernogCost", 25, 0, 1000000);
      // Each per-perk push is closed right after its single value. Dropping one pop would nest
      // every later perk inside this subsection.
      builder.pop();
      
      builder.push("QUICK REVIVE");
      desc = "Cost for Quick Revive. Default 15 levels";
      quickReviveCost = builder
        .comment(desc)
        .defineInRange("quickReviveCost", 15, 0, 1000000);
      builder.pop();
      
      builder.push("SPEED COLA");
      desc = "Cost for Speed Cola. Default 30 levels";
      speedColaCost = builder
        .comment(desc)
        .defineInRange("speedColaCost", 30, 0, 1000000);
      builder.pop();
      
      builder.push("DOUBLE TAP");
      desc = "Cost for Double Tap. Default 20 levels";
      doubleTapCost = builder
        .comment(desc)
        .defineInRange("doubleTapCost", 20, 0, 1000000);
      builder.pop();
      
      builder.push("PHD FLOPPER");
      desc = "Cost for Phd Flopper. Default 20 levels";
      phdFlopperCost = builder
        .comment(desc)
        .defineInRange("phdFlopperCost", 20, 0, 1000000);
      builder.pop();
      
      builder.push("STAMINA UP");
      desc = "Cost for Stamina Up. Default 20 levels";
      staminaUpCost = builder
        .comment(desc)
        .defineInRange("staminaUpCost", 20, 0, 1000000);
      builder.pop();
      
      builder.push("DEADSHOT DAIQUIRI");
      desc = "Cost for Deadshot Daiquiri. Default 25 levels";
      deadshotDaiquiriCost = builder
        .comment(desc)
        .defineInRange("deadshotDaiquiriCost", 25, 0, 1000000);
      builder.pop();
      
      builder.push("TOMBSTONE SODA");
      desc = "Cost for Tombstone Soda. Default 40 levels";
      tombstoneSodaCost = builder
        .comment(desc)
        .defineInRange("tombstoneSodaCost", 40, 0, 1000000);
      builder.pop();
      
      builder.push("ELECTRIC CHERRY");
      desc = "Cost for Electric Cherry. Default 35 levels";
      electricCherryCost = builder
        .comment(desc)
        .defineInRange("electricCherryCost", 35, 0, 1000000);
      builder.pop();
      
      builder.push("VULTURE AID");
      desc = "Cost for Vulture Aid. Default 30 levels";
    vultureAidCost = builder
      .comment(desc)
      .defineInRange("vultureAidCost", 30, 0, 1000000);
    builder.pop();
    
    builder.push("WIDOWS WINE");
    desc = "Cost for Widows Wine. Default 35 levels";
    widowsWineCost = builder
      .comment(desc)
      .defineInRange("widowsWineCost", 35, 0, 1000000);
    builder.pop();
    
    builder.push("DYING WISH");
    desc = "Cost for Dying Wish. Default 45 levels";
    dyingWishCost = builder
      .comment(desc)
      .defineInRange("dyingWishCost", 45, 0, 1000000);
    builder.pop();
    
    builder.push("WINTERS WAIL");
    desc = "Cost for Winter Wail. Default 40 levels";
    wintersWailCost = builder
      .comment(desc)
      .defineInRange("wintersWailCost", 40, 0, 1000000);
    builder.pop();
    
    builder.push("ETHEREAL RAZOR");
    desc = "Cost for Ethereal Razor. Default 55 levels";
    etherealRazorCost = builder
      .comment(desc)
      .defineInRange("etherealRazorCost", 55, 0, 1000000);
    builder.pop();
    
    builder.push("WHOS WHO");
    desc = "Cost for Whos Who. Default 20 levels";
    whosWhoCost = builder
      .comment(desc)
      .defineInRange("whosWhoCost", 20, 0, 1000000);
    builder.pop();
    
    builder.push("STONE COLD STRONGHOLD");
    desc = "Cost for Stone Cold Stronghold. Default 25 levels";
    stoneColdStrongholdCost = builder
      .comment(desc)
      .defineInRange("stoneColdStrongholdCost", 25, 0, 1000000);
    builder.pop();
    
    builder.push("DEATH PERCEPTION");
    desc = "Cost for Death Perception. Default 35 levels";
    deathPerceptionCost = builder
      .comment(desc)
      .defineInRange("deathPerceptionCost", 35, 0, 1000000);
    builder.pop();
    
    builder.push("ZOMBSHELL");
    desc = "Cost for Zombshell. Default 40 levels";
    zombshellCost = builder
      .comment(desc)
      .defineInRange("zombshellCost", 40, 0, 1000000);
    builder.pop();

    builder.push("ELEMENTAL POP");
    desc = "Cost for Elemental Pop. Default 35 levels";
    elementalPopCost = builder
      .comment(desc)
      .defineInRange("elementalPopCost", 35, 0, 1000000);
    builder.pop();

    builder.push("CRUSADER ALE");
    desc = "Cost for Crusader Ale. Default 40 levels";
    crusaderAleCost = builder
      .comment(desc)
      .defineInRange("crusaderAleCost", 40, 0, 1000000);
    builder.pop();

    builder.push("ENDER GIN");
    desc = "Cost for Ender Gin. Default 25 levels";
    enderGinCost = builder
      .comment(desc)
      .defineInRange("enderGinCost", 25, 0, 1000000);
    builder.pop();

    builder.push("EYE SEE YOU");
    desc = "Cost for Eye See You. Default 35 levels";
    eyeSeeYouCost = builder
      .comment(desc)
      .defineInRange("eyeSeeYouCost", 35, 0, 1000000);
    builder.pop();

    builder.push("FREE MEAL SHAKE");
    desc = "Cost for Free Meal Shake. Default 50 levels";
    freeMealShakeCost = builder
      .comment(desc)
      .defineInRange("freeMealShakeCost", 50, 0, 1000000);
    builder.pop();

    builder.push("GORE MAGALAS FRENZY FIZZ");
    desc = "Cost for Gore Magalas Frenzy Fizz. Default 40 levels";
    goreMagalasFrenzyFizzCost = builder
      .comment(desc)
      .defineInRange("goreMagalasFrenzyFizzCost", 40, 0, 1000000);
    builder.pop();

    builder.push("TOASTED WHISKEY");
      desc = "Cost for Toasted Whiskey. Default 35 levels";
      toastedWhiskeyCost = builder
        .comment(desc)
        .defineInRange("toastedWhiskeyCost", 35, 0, 1000000);
      builder.pop();

    builder.push("BOUNCE MOONSHINE");
    desc = "Cost for Bounce Moonshine. Default 25 levels";
    bounceMoonshineCost = builder
      .comment(desc)
      .defineInRange("bounceMoonshineCost", 25, 0, 1000000);
    builder.pop();

    builder.push("DISCOUNT DISCO DEW");
    desc = "Cost for Discount Disco Dew. Default 50 levels";
    discountDiscoDewCost = builder
      .comment(desc)
      .defineInRange("discountDiscoDewCost", 50, 0, 1000000);
    builder.pop();

    builder.push("I4NI ICE");
    desc = "Cost for I4NI Ice. Default 40 levels";
    i4niIceCost = builder
      .comment(desc)
      .defineInRange("i4niIceCost", 40, 0, 1000000);
    builder.pop();

    builder.push("SULTRS ERUPTING PYROCLASM PUNCH");
    desc = "Cost for Sultrs Erupting Pyroclasm Punch. Default 50 levels";
    sultrsEruptingPyroclasmPunchCost = builder
      .comment(desc)
      .defineInRange("sultrsEruptingPyroclasmPunchCost", 50, 0, 1000000);
    builder.pop();

    builder.push("MIASMA MIMOSA");
    desc = "Cost for Miasma Mimosa. Default 50 levels";
    miasmaMimosaCost = builder
      .comment(desc)
      .defineInRange("miasmaMimosaCost", 50, 0, 1000000);
    builder.pop();

    builder.push("QUANTUM COLA NUCLEAR");
    desc = "Cost for Quantum Cola Nuclear. Default 40 levels";
    quantumColaNuclearCost = builder
      .comment(desc)
      .defineInRange("quantumColaNuclearCost", 40, 0, 1000000);
    builder.pop();

    builder.push("JACKETS JUICE");
    desc = "Cost for Jackets Juice. Default 50 levels";
    jacketsJuiceCost = builder
      .comment(desc)
      .defineInRange("jacketsJuiceCost", 50, 0, 1000000);
    builder.pop();

      // This second pop closes Perks itself, after the JACKETS JUICE subsection has already been
      // popped.
      builder.pop();
      
      
      // Besides spawn settings, World Gen also holds the Wunderfizz, Perk-A-Holic, Reset Detox,
      // barrier and Mystery Box values. All of them stay in this one section until the pop after
      // the loot tiers.
      COMMON_BUILDER.comment("World Gen").push("World Gen");
      desc = "Enter the names of perks you want to blacklist from world gen.\n  Look at the Wunderfizz blacklist to have an idea of how it is done";
      // The default is an empty list, so no perk is excluded from world gen until entries are
      // added.
      perkBlacklist = builder
        .comment(desc)
        .define("perkBlacklist", new ArrayList());
      desc = "Perks that are blacklisted from appearing in the wunderfizz";
      // Entries are lowercase underscore ids such as free_meal_shake, not the spaced subsection
      // names used under Perks.
      wunderfizzBlacklist = builder
        .comment(desc)
        .define("wunderfizzBlacklist", new ArrayList(Arrays.asList("free_meal_shake", "dying_wish", "crusader_ale")));
      desc = "Cost for wunderfizz. Default 15 levels";
      wunderfizzCost = builder
        .comment(desc)
        .defineInRange("wunderfizzCost", 15, 0, 1000000);
      desc = "Enable the use limit for Der Wunderfizz. Default True";
      wunderfizzUseLimit = builder.comment(desc).define("wunderfizzUseLimit", true);
      desc = "Set the number of bottles Wunderfizz can produce before it needs to be refilled. Default 6";
      // Lower bound 1 means a fill always yields at least one bottle; zero is rejected by
      // validation.
      wunderfizzNumOfUse = builder.comment(desc).defineInRange("wunderfizzNumOfUse", 6, 1, 1000000);
      desc = "Cost to refill wunderfizz bottles. Default 50 levels";
      wunderfizzCostToRefill = builder
        .comment(desc)
        .defineInRange("wunderfizzCostToRefill", 50, 0, 1000000);
      desc = "Base Cost of Perk-A-Holic Bottles. Default 15 levels";
      perkaholicCost = builder
        .comment(desc)
        .defineInRange("perkaholicCost", 15, 0, 1000000);
      desc = "Cost for Reset Detox. Default 15 levels";
      resetDetoxCost = builder
        .comment(desc)
        .defineInRange("resetDetoxCost", 15, 0, 1000000);
      desc = "Experience awarded per repaired barrier board. Default 1 level";
      // Lower bound 0 allows barrier repairs to award no experience at all.
      barrierRepairExperience = builder
        .comment(desc)
        .defineInRange("barrierRepairExperience", 1, 0, 1000000);
      desc = "Should nacht der untoten spawn? Default: True";
      nachtderuntotenspawn = builder.comment(desc).define("nachtderuntotenspawn", true);
      desc = "Min num of chunks between the spawning of nacht der untoten. Default: 10";
      // With defaults 10 and 32 the configured span is 10 to 32 chunks. Both values are capped at
      // 100 chunks.
      nachtderuntotenminchunks = builder.comment(desc).defineInRange("nachtderuntotenminchunks", 10, 0, 100);
      desc = "Max num of chunks between the spawning of nacht der untoten. Default: 32";
      nachtderuntotenmaxchunks = builder.comment(desc).defineInRange("nachtderuntotenmaxchunks", 32, 0, 100);
      desc = "Should lab spawn? Default: True";
      labspawn = builder.comment(desc).define("labspawn", true);
      desc = "Min num of chunks between the spawning of the lab. (low: common, high: rare). Default: 8";
      labminchunks = builder.comment(desc).defineInRange("labminchunks", 8, 0, 100);
      desc = "Max num of chunks between the spawning of the lab. (low: common, high: rare). Default: 32";
      labmaxchunks = builder.comment(desc).defineInRange("labmaxchunks", 32, 0, 100);
      desc = "Should verruckt spawn? Default: True";
      verrucktspawn = builder.comment(desc).define("verrucktspawn", true);
      desc = "Min num of chunks between the spawning of verruckt.  (low: common, high: rare). Default: 16";
      verrucktminchunks = builder.comment(desc).defineInRange("verrucktminchunks", 16, 0, 100);
      desc = "Max num of chunks between the spawning of verruckt. (low: common, high: rare). Default: 32";
      verrucktmaxchunks = builder.comment(desc).defineInRange("verrucktmaxchunks", 32, 0, 100);
      // The predicate only checks that each element is a String. A malformed entry, such as one
      // missing the colon, still passes validation here.
      mysterybox_commontier = builder
          .comment("A list of modid:name entries that will appear in the common tier for the Mystery Box draw.")
          .defineList(
              "mysterybox_commontier",
              Arrays.asList("minecraft:wooden_sword", "minecraft:wooden_axe"),
              it -> it instanceof String);
      // The third default uses the weapon|ammo-qty form: a bow paired with 64 arrows.
      mysterybox_raretier = builder
          .comment("A list of modid:name entries that will appear in the rare tier for the Mystery Box draw.")
          .defineList(
              "mysterybox_raretier",
              Arrays.asList("minecraft:stone_sword", "minecraft:stone_axe", "minecraft:bow|minecraft:arrow-64"),
              it -> it instanceof String);
      mysterybox_ultratier = builder
          .comment("A list of modid:name entries that will appear in the ultra rare tier for the Mystery Box draw.")
          .defineList(
              "mysterybox_ultratier",
              Arrays.asList(
                  "minecraft:iron_sword",
                  "minecraft:iron_axe",
                  "minecraft:golden_sword",
                  "minecraft:golden_axe"),
              it -> it instanceof String);
      mysterybox_epictier = builder
          .comment("A list of modid:name entries that will appear in the epic tier for the Mystery Box draw.")
          .defineList(
              "mysterybox_epictier",
              Arrays.asList("minecraft:diamond_sword", "minecraft:diamond_axe"),
              it -> it instanceof String);
      // Mixes plain items, weapon|ammo-8 pairs, and quantity-only entries such as
      // perkacola:monkeybomb-3, which means three of that one item.
      mysterybox_legendarytier = builder
          .comment("A list of modid:name entries that will appear in the legendary tier for the Mystery Box draw.")
          .defineList(
              "mysterybox_legendarytier",
              Arrays.asList(
                  "minecraft:netherite_sword",
                  "minecraft:netherite_axe",
                  "perkacola:raygun|perkacola:raygun_ammo-8",
                  "perkacola:wunderwaffe|perkacola:wunderwaffe_ammo-8",
                  "perkacola:thundergun|perkacola:thundergun_ammo-8",
                  "perkacola:wintershowl|perkacola:wintershowl_ammo-8",
                  "perkacola:monkeybomb-3",
                  "perkacola:gersh_device-3"),
              it -> it instanceof String);
      // Closes World Gen; every value from perkBlacklist down to the legendary tier sits under it.
      builder.pop();

      // Opened at the top level once World Gen is closed, so its one key's path is PACK A PUNCH /
      // exportPackAPunchCandidates.
      builder.push("PACK A PUNCH");
      // Defaults to false, so nothing is exported unless the file turns it on.
      exportPackAPunchCandidates = builder
          .comment(
              "Temporary helper. If true, writes every item/gun currently accepted by the Pack-a-Punch machine"
                  + " to config/perkacola/pack_a_punch_candidates.json when a server starts.")
          .define("exportPackAPunchCandidates", false);
      builder.pop();
    }
  }
  
  /**
   * Display settings defined on CLIENT_BUILDER and built into CLIENT_SPEC, kept apart from the
   * common spec and its file.
   */
  public static class Client {
    public final ModConfigSpec.IntValue PerksPerRow;
    public final ModConfigSpec.IntValue PerkMachineInfoLocation;
    public final ModConfigSpec.BooleanValue PerkOverviewBtnEnabled;
    
    Client(ModConfigSpec.Builder builder) {
      // A single push and pop wrap all three values, so their paths all begin with Client.
      builder.push("Client");
      // Range 1..10 guarantees at least one perk per row.
      PerksPerRow = builder
        .comment("Number of Perks to display per row")
        .defineInRange("PerksPerRow", 5, 1, 10);
      // Range 0..1 accepts only the two corner positions named in the comment; any other number
      // fails validation.
      PerkMachineInfoLocation = builder
        .comment("The location of the Perk Machine Info, where 0 is top left and 1 is top right")
        .defineInRange("PerkMachineInfoLocation", 0, 0, 1);
      // Defaults to false, so the inventory button appears only after it is enabled in the client
      // file.
      PerkOverviewBtnEnabled = builder
        .comment("Add button to inventory to show perk overview")
        .define("PerkOverviewBtnEnabled", false);
      builder.pop();
    }
  }
}
