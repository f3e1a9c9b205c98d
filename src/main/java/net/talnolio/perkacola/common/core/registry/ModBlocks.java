/*
 * Declares every block the mod adds, each with a matching block item, by queuing lazy suppliers in
 * a DeferredRegister under the "perkacola" namespace. Static field initializers run top to bottom
 * when the class is first touched. Each one calls registerBlock, which adds the block supplier to
 * BLOCKS and a BlockItem supplier of the same name to ModItems.ITEMS. No block is built here:
 * NeoForge calls the suppliers when its registry event fires, after init has attached BLOCKS to
 * the mod event bus.
 */
package net.talnolio.perkacola.common.core.registry;

import java.util.function.Supplier;

import net.talnolio.perkacola.common.block.gobblegunmachine.GobbleGumMachine;
import net.talnolio.perkacola.common.block.mysterybox.MysteryBoxBlock;
import net.talnolio.perkacola.common.block.packapunch.PackAPunchMachineBlock;
import net.talnolio.perkacola.common.block.perkmachine.bouncemoonshine.BounceMoonshinePerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.crusaderale.CrusaderAlePerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.deadshotdaiquiri.DeadshotDaiquiriPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.deathperception.DeathPerceptionPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.derwunderfizz.DerWunderfizzMachine;
import net.talnolio.perkacola.common.block.perkmachine.derwunderfizzdarkaether.DerWunderfizzDarkAetherMachine;
import net.talnolio.perkacola.common.block.perkmachine.discountdiscodew.DiscountDiscoDewPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.doubletap.DoubleTapPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.dyinglight.DyingLightPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.electriccherry.ElectricCherryPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.elementalpop.ElementalPopPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.endergin.EnderGinPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.etherealrazor.EtherealRazorPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.eyeseeyou.EyeSeeYouPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.freemealshake.FreeMealShakePerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.goremagalasfrenzyfizz.GoreMagalasFrenzyFizzPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.i4niice.I4NIIcePerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.jacketsjuice.JacketsJuicePerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.juggernog.JuggernogPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.miasmamimosa.MiasmaMimosaPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.perkaholic.PerkAHolicMachine;
import net.talnolio.perkacola.common.block.perkmachine.phdflopper.PHDFlopperPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.quantumcolanuclear.QuantumColaNuclearPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.quickrevive.QuickRevivePerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.resetdetox.ResetDetoxMachine;
import net.talnolio.perkacola.common.block.perkmachine.speedcola.SpeedColaPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.staminaup.StaminaUpPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.stonecoldstronghold.StoneColdStrongholdPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.sultrseruptingpyroclasmpunch.SultrsEruptingPyroclasmPunchPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.toastedwhiskey.ToastedWhiskeyPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.tombstonesoda.TombstoneSodaPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.vultureaid.VultureAidPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.whoswho.WhosWhoPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.widowswine.WidowsWinePerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.winterswail.WintersWailPerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.zombshell.ZombshellPerkMachine;
import net.talnolio.perkacola.common.block.rebuildablebarrier.RebuildableBarrierBlock;
import net.talnolio.perkacola.common.block.structure.BarrierStructureBlock;
import net.talnolio.perkacola.common.block.structure.GobbleGumStructureBlock;
import net.talnolio.perkacola.common.block.structure.MysteryBoxStructureBlock;
import net.talnolio.perkacola.common.block.structure.PackAPunchStructureBlock;
import net.talnolio.perkacola.common.block.structure.PerkStructureBlock;
import net.talnolio.perkacola.common.block.structure.WunderfizzStructureBlock;
import net.talnolio.perkacola.common.block.widowswineweb.WidowsWeb;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static state. Each public holder reaches its block through get() once registration
 * has run; calling get() earlier fails because the holder is not yet bound.
 */
public class ModBlocks {
    /**
     * Must stay the first static field. The initializers below call registerBlock, which uses
     * BLOCKS, and Java runs static initializers in textual order, so moving this line below them
     * would leave BLOCKS null there and throw. The namespace gives ids such as
     * perkacola:juggernog_machine.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("perkacola");

    // Perks
    public static final DeferredHolder<Block, ? extends Block> JUGGERNOG_MACHINE = registerBlock("juggernog_machine", () -> new JuggernogPerkMachine("juggernog_machine"));
    /**
     * Each perk entry passes the same string twice, once as the registry path and once to the
     * machine constructor. registerBlock also reuses it as the item path, so quick_revive_machine
     * gets both a block and an item with id perkacola:quick_revive_machine. Editing one copy
     * without the other leaves the constructor argument different from the id.
     */
    public static final DeferredHolder<Block, ? extends Block> QUICK_REVIVE_MACHINE = registerBlock("quick_revive_machine", () -> new QuickRevivePerkMachine("quick_revive_machine"));
    /**
     * Holders are typed with ? extends Block, so get() yields a plain Block. Code that needs a
     * machine's own methods must cast the result.
     */
    public static final DeferredHolder<Block, ? extends Block> SPEED_COLA_MACHINE = registerBlock("speed_cola_machine", () -> new SpeedColaPerkMachine("speed_cola_machine"));
    public static final DeferredHolder<Block, ? extends Block> DOUBLE_TAP_MACHINE = registerBlock("double_tap_machine", () -> new DoubleTapPerkMachine("double_tap_machine"));
    public static final DeferredHolder<Block, ? extends Block> PHD_FLOPPER_MACHINE = registerBlock("phd_flopper_machine", () -> new PHDFlopperPerkMachine("phd_flopper_machine"));
    public static final DeferredHolder<Block, ? extends Block> STAMINA_UP_MACHINE = registerBlock("stamina_up_machine", () -> new StaminaUpPerkMachine("stamina_up_machine"));
    public static final DeferredHolder<Block, ? extends Block> DEADSHOT_DAIQUIRI_MACHINE = registerBlock("deadshot_daiquiri_machine", () -> new DeadshotDaiquiriPerkMachine("deadshot_daiquiri_machine"));
    public static final DeferredHolder<Block, ? extends Block> TOMBSTONE_SODA_MACHINE = registerBlock("tombstone_soda_machine", () -> new TombstoneSodaPerkMachine("tombstone_soda_machine"));
    public static final DeferredHolder<Block, ? extends Block> WHOS_WHO_MACHINE = registerBlock("whos_who_machine", () -> new WhosWhoPerkMachine("whos_who_machine"));
    public static final DeferredHolder<Block, ? extends Block> ELECTRIC_CHERRY_MACHINE = registerBlock("electric_cherry_machine", () -> new ElectricCherryPerkMachine("electric_cherry_machine"));
    public static final DeferredHolder<Block, ? extends Block> VULTURE_AID_MACHINE = registerBlock("vulture_aid_machine", () -> new VultureAidPerkMachine("vulture_aid_machine"));
    public static final DeferredHolder<Block, ? extends Block> WIDOWS_WINE_MACHINE = registerBlock("widows_wine_machine", () -> new WidowsWinePerkMachine("widows_wine_machine"));
    public static final DeferredHolder<Block, ? extends Block> WINTERS_WAIL_MACHINE = registerBlock("winters_wail_machine", () -> new WintersWailPerkMachine("winters_wail_machine"));
    public static final DeferredHolder<Block, ? extends Block> ETHEREAL_RAZOR_MACHINE = registerBlock("ethereal_razor_machine", () -> new EtherealRazorPerkMachine("ethereal_razor_machine"));
    public static final DeferredHolder<Block, ? extends Block> DYING_WISH_MACHINE = registerBlock("dying_wish_machine", () -> new DyingLightPerkMachine("dying_wish_machine"));
    public static final DeferredHolder<Block, ? extends Block> STONE_COLD_STRONGHOLD_MACHINE = registerBlock("stone_cold_stronghold_machine", () -> new StoneColdStrongholdPerkMachine("stone_cold_stronghold_machine"));
    public static final DeferredHolder<Block, ? extends Block> DEATH_PERCEPTION_MACHINE = registerBlock("death_perception_machine", () -> new DeathPerceptionPerkMachine("death_perception_machine"));
    public static final DeferredHolder<Block, ? extends Block> ZOMBSHELL_MACHINE = registerBlock("zombshell_machine", () -> new ZombshellPerkMachine("zombshell_machine"));
    public static final DeferredHolder<Block, ? extends Block> ELEMENTAL_POP_MACHINE = registerBlock("elemental_pop_machine", () -> new ElementalPopPerkMachine("elemental_pop_machine"));
    public static final DeferredHolder<Block, ? extends Block> CRUSADER_ALE_MACHINE = registerBlock("crusader_ale_machine", () -> new CrusaderAlePerkMachine("crusader_ale_machine"));
    public static final DeferredHolder<Block, ? extends Block> ENDER_GIN_MACHINE = registerBlock("ender_gin_machine" , () -> new EnderGinPerkMachine("ender_gin_machine"));
    public static final DeferredHolder<Block, ? extends Block> EYE_SEE_YOU_MACHINE = registerBlock("eye_see_you_machine", () -> new EyeSeeYouPerkMachine("eye_see_you_machine"));
    public static final DeferredHolder<Block, ? extends Block> FREE_MEAL_SHAKE_MACHINE = registerBlock("free_meal_shake_machine", () -> new FreeMealShakePerkMachine("free_meal_shake_machine"));
    public static final DeferredHolder<Block, ? extends Block> GORE_MAGALAS_FRENZY_FIZZ_MACHINE = registerBlock("gore_magalas_frenzy_fizz_machine", () -> new GoreMagalasFrenzyFizzPerkMachine("gore_magalas_frenzy_fizz_machine"));
    public static final DeferredHolder<Block, ? extends Block> TOASTED_WHISKEY_MACHINE = registerBlock("toasted_whiskey_machine", () -> new ToastedWhiskeyPerkMachine("toasted_whiskey_machine"));
    public static final DeferredHolder<Block, ? extends Block> BOUNCE_MOONSHINE_MACHINE = registerBlock("bounce_moonshine_machine", () -> new BounceMoonshinePerkMachine("bounce_moonshine_machine"));
    public static final DeferredHolder<Block, ? extends Block> DISCOUNT_DISCO_DEW_MACHINE = registerBlock("discount_disco_dew_machine", () -> new DiscountDiscoDewPerkMachine("discount_disco_dew_machine"));
    /**
     * Each name may appear only once in BLOCKS; registering the same path twice makes
     * DeferredRegister.register throw while this class initializes.
     */
    public static final DeferredHolder<Block, ? extends Block> SULTRS_ERUPTING_PYROCLASM_PUNCH_MACHINE = registerBlock("sultrs_erupting_pyroclasm_punch_machine", () -> new SultrsEruptingPyroclasmPunchPerkMachine("sultrs_erupting_pyroclasm_punch_machine"));
    public static final DeferredHolder<Block, ? extends Block> MIASMA_MIMOSA_MACHINE = registerBlock("miasma_mimosa_machine", () -> new MiasmaMimosaPerkMachine("miasma_mimosa_machine"));
    public static final DeferredHolder<Block, ? extends Block> QUANTUM_COLA_NUCLEAR_MACHINE = registerBlock("quantum_cola_nuclear_machine", () -> new QuantumColaNuclearPerkMachine("quantum_cola_nuclear_machine"));
    /**
     * Registry paths must be valid resource-location paths: lowercase letters, digits and a few
     * symbols such as underscore. So i4ni_ice_machine is accepted, but a name with uppercase
     * letters would be rejected when its id is built.
     */
    public static final DeferredHolder<Block, ? extends Block> I4NI_ICE_MACHINE = registerBlock("i4ni_ice_machine", () -> new I4NIIcePerkMachine("i4ni_ice_machine"));
    public static final DeferredHolder<Block, ? extends Block> JACKETS_JUICE_MACHINE = registerBlock("jackets_juice_machine", () -> new JacketsJuicePerkMachine("jackets_juice_machine"));

    //Equipment
    public static final DeferredHolder<Block, ? extends Block> DER_WUNDERFIZZ = registerBlock("der_wunderfizz", () -> new DerWunderfizzMachine("der_wunderfizz"));
    public static final DeferredHolder<Block, ? extends Block> DER_WUNDERFIZZ_DARK_AETHER = registerBlock("der_wunderfizz_dark_aether", () -> new DerWunderfizzDarkAetherMachine("der_wunderfizz_dark_aether"));
    public static final DeferredHolder<Block, ? extends Block> PERKAHOLIC = registerBlock("perkaholic_machine", () -> new PerkAHolicMachine("perkaholic_machine"));
    public static final DeferredHolder<Block, ? extends Block> RESET_DETOX = registerBlock("reset_detox_machine", () -> new ResetDetoxMachine("reset_detox_machine"));
    /**
     * Method references appear where the block class has a no-argument constructor. These
     * equipment blocks receive no name, unlike the perk machines above.
     */
    public static final DeferredHolder<Block, ? extends Block> PACK_A_PUNCH = registerBlock("pack_a_punch", PackAPunchMachineBlock::new);
    public static final DeferredHolder<Block, ? extends Block> GOBBLEGUM_MACHINE = registerBlock("gobblegum_machine", GobbleGumMachine::new);
    public static final DeferredHolder<Block, ? extends Block> MYSTERY_BOX = registerBlock("mystery_box", MysteryBoxBlock::new);
    public static final DeferredHolder<Block, ? extends Block> WIDOWS_WEB = registerBlock("widows_web", () -> new WidowsWeb());
    /**
     * Every equipment and structure entry also gets a BlockItem, because all of them go through
     * registerBlock rather than registerBlockWithoutBlockItem.
     */
    public static final DeferredHolder<Block, ? extends Block> BARRIER_BLOCK = registerBlock("barrier_block", RebuildableBarrierBlock::new);

    // Structure Blocks
    public static final DeferredHolder<Block, ? extends Block> PERK_STRUCTURE = registerBlock("perk_structure", () -> new PerkStructureBlock());
    public static final DeferredHolder<Block, ? extends Block> WUNDERFIZZ_STRUCTURE = registerBlock("wunderfizz_structure", () -> new WunderfizzStructureBlock());
    public static final DeferredHolder<Block, ? extends Block> MYSTERYBOX_STRUCTURE = registerBlock("mysterybox_structure", () -> new MysteryBoxStructureBlock());
    public static final DeferredHolder<Block, ? extends Block> PACKA_STRUCTURE = registerBlock("packa_structure", () -> new PackAPunchStructureBlock());
    public static final DeferredHolder<Block, ? extends Block> GOBBLEGUM_STRUCTURE = registerBlock("gobblegum_structure", () -> new GobbleGumStructureBlock());
    /**
     * Any new entry must likewise be a static field initializer, so that it is queued in BLOCKS
     * when the class loads, before init attaches the register and the registry event fires.
     */
    public static final DeferredHolder<Block, ? extends Block> BARRIER_STRUCTURE = registerBlock("barrier_structure", () -> new BarrierStructureBlock());

    /**
     * Queues a block without any item, for a block that should exist in the world but has no
     * inventory form. Its holder keeps the concrete type T, unlike the widened public fields.
     */
    private static <T extends Block> DeferredHolder<Block, T> registerBlockWithoutBlockItem(String name,
                                                                                           java.util.function.Supplier<T> block) {
        return BLOCKS.register(name, block);
    }

    /**
     * Used by every public field above. It returns the holder typed with the concrete block class
     * T, which each field then widens to ? extends Block.
     */
    private static <T extends Block> DeferredHolder<Block, T> registerBlock(String name,
                                                                            java.util.function.Supplier<T> block) {
        // The supplier is stored, not called, so block constructors run only when NeoForge fires
        // the block registry event.
        DeferredHolder<Block, T> toReturn = BLOCKS.register(name, block);
        // The returned item holder is ignored, so this class keeps no handle to the item; item
        // code has to reach it through ModItems.ITEMS under the same name.
        registerBlockItem(name, toReturn);
        return toReturn;
    }

    /**
     * Wraps the block in a plain BlockItem with default properties, which in vanilla means a stack
     * size of 64 and no extra behaviour.
     */
    private static <T extends Block> DeferredHolder<Item, ? extends Item> registerBlockItem(String name,
                                                                                      DeferredHolder<Block, T> block) {
        // block.get() sits inside the lambda so it runs during item registration, which NeoForge
        // performs after blocks. Calling it directly here would fail, because at class
        // initialization the holder is still unbound.
        return ModItems.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Must be called once with the mod event bus during mod construction. Reading BLOCKS here
     * forces class initialization first, so every static field has queued its entry before the
     * register hooks onto the bus. Only BLOCKS is attached here; ModItems.ITEMS needs its own
     * registration for the block items to exist.
     */
    public static void init(IEventBus eventBusIn) {
        BLOCKS.register(eventBusIn);
    }
}
