/*
 * Declares the mod's block entity types through NeoForge deferred registration, each type bound to
 * a block held in ModBlocks. Every static field below calls register on the shared BLOCK_ENTITIES
 * register while this class is initialised, but that call only stores a supplier. The suppliers
 * run later, when the block entity type registry event fires, and each one then builds its type
 * and binds the returned holder. init attaches the register to the mod event bus, and it must be
 * called during mod construction, before registry events fire, or none of these types will exist
 * at runtime.
 */
package net.talnolio.perkacola.common.core.registry;

import net.talnolio.perkacola.common.block.gobblegunmachine.GobbleGumBlockEntityBase;
import net.talnolio.perkacola.common.block.mysterybox.MysteryBoxBlockEntityBase;
import net.talnolio.perkacola.common.block.packapunch.PackAPunchBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.bouncemoonshine.BounceMoonshineBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.crusaderale.CrusaderAleBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.deadshotdaiquiri.DeadshotDaiquiriBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.deathperception.DeathPerceptionBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.derwunderfizz.DerWunderfizzBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.derwunderfizzdarkaether.DerWunderfizzDarkAetherBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.discountdiscodew.DiscountDiscoDewBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.doubletap.DoubleTapBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.dyinglight.DyingLightBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.electriccherry.ElectricCherryBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.elementalpop.ElementalPopBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.endergin.EnderGinBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.etherealrazor.EtherealRazorBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.eyeseeyou.EyeSeeYouBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.freemealshake.FreeMealShakeBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.goremagalasfrenzyfizz.GoreMagalasFrenzyFizzBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.i4niice.I4NIIceBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.jacketsjuice.JacketsJuiceBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.juggernog.JuggernogBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.miasmamimosa.MiasmaMimosaBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.perkaholic.PerkAHolicBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.phdflopper.PHDFlopperBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.quantumcolanuclear.QuantumColaNuclearBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.quickrevive.QuickReviveBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.resetdetox.ResetDetoxBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.speedcola.SpeedColaBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.staminaup.StaminaUpBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.stonecoldstronghold.StoneColdStrongholdBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.sultrseruptingpyroclasmpunch.SultrsEruptingPyroclasmPunchBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.toastedwhiskey.ToastedWhiskeyBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.tombstonesoda.TombstoneSodaBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.vultureaid.VultureAidBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.whoswho.WhosWhoBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.widowswine.WidowsWineBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.winterswail.WintersWailBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.zombshell.ZombshellBlockEntityBase;
import net.talnolio.perkacola.common.block.structure.BarrierStructureBlockEntityBase;
import net.talnolio.perkacola.common.block.structure.GobbleGumStructureBlockEntityBase;
import net.talnolio.perkacola.common.block.structure.MysteryBoxStructureBlockEntityBase;
import net.talnolio.perkacola.common.block.structure.PackAPunchStructureBlockEntityBase;
import net.talnolio.perkacola.common.block.structure.PerkStructureBlockEntityBase;
import net.talnolio.perkacola.common.block.structure.WunderfizzStructureBlockEntityBase;
import net.talnolio.perkacola.common.block.widowswineweb.WidowsWebBlockEntityBase;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Has no instance state, so the fields are read statically; a holder's get should only be called
 * after registration has completed, because an unbound holder fails instead of returning a value.
 */
public class ModBlockEntities 
{
	//Block entity deferred register
	
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "perkacola");
	
	//Block Entities
	
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<JuggernogBlockEntityBase>> JUGGERNOG_BLOCK_ENTITY = BLOCK_ENTITIES.register("juggernog_block_entity", () -> BlockEntityType.Builder.of(JuggernogBlockEntityBase::new, ModBlocks.JUGGERNOG_MACHINE.get()).build(null));
	/**
	 * The string is the path of the registry id, here perkacola:quick_revive_block_entity, and
	 * that id is written into saved chunk data for each placed block entity of this type; renaming
	 * it means existing worlds can no longer restore those block entities under the new id.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<QuickReviveBlockEntityBase>> QUICK_REVIVE_BLOCK_ENTITY = BLOCK_ENTITIES.register("quick_revive_block_entity", () -> BlockEntityType.Builder.of(QuickReviveBlockEntityBase::new, ModBlocks.QUICK_REVIVE_MACHINE.get()).build(null));
	/**
	 * BlockEntityType.Builder.of takes a factory of the (BlockPos, BlockState) shape, which the
	 * constructor reference must match, followed by the blocks the type accepts; passing only
	 * SPEED_COLA_MACHINE limits the type to states of that one block.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SpeedColaBlockEntityBase>> SPEED_COLA_BLOCK_ENTITY = BLOCK_ENTITIES.register("speed_cola_block_entity", () -> BlockEntityType.Builder.of(SpeedColaBlockEntityBase::new, ModBlocks.SPEED_COLA_MACHINE.get()).build(null));
	/**
	 * build(null) gives the type no data fixer type, so saved data for it is loaded without any
	 * version conversion step.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DoubleTapBlockEntityBase>> DOUBLE_TAP_BLOCK_ENTITY = BLOCK_ENTITIES.register("double_tap_block_entity", () -> BlockEntityType.Builder.of(DoubleTapBlockEntityBase::new, ModBlocks.DOUBLE_TAP_MACHINE.get()).build(null));
	/**
	 * ModBlocks.PHD_FLOPPER_MACHINE.get() sits inside the supplier rather than in the field
	 * initialiser, so it is not evaluated at class load. That is why it can refer to a block that
	 * is itself still waiting in a deferred register, since the block registry is filled before
	 * the block entity type registry.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PHDFlopperBlockEntityBase>> PHD_FLOPPER_BLOCK_ENTITY = BLOCK_ENTITIES.register("phd_flopper_block_entity", () -> BlockEntityType.Builder.of(PHDFlopperBlockEntityBase::new, ModBlocks.PHD_FLOPPER_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<StaminaUpBlockEntityBase>> STAMINA_UP_BLOCK_ENTITY = BLOCK_ENTITIES.register("stamina_up_block_entity", () -> BlockEntityType.Builder.of(StaminaUpBlockEntityBase::new, ModBlocks.STAMINA_UP_MACHINE.get()).build(null));
	/**
	 * Registry paths must be unique within this register; registering the same path twice throws
	 * during class initialisation, which would stop every field in this class from being created.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DeadshotDaiquiriBlockEntityBase>> DEADSHOT_DAIQUIRI_BLOCK_ENTITY = BLOCK_ENTITIES.register("deadshot_daiquiri_block_entity", () -> BlockEntityType.Builder.of(DeadshotDaiquiriBlockEntityBase::new, ModBlocks.DEADSHOT_DAIQUIRI_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TombstoneSodaBlockEntityBase>> TOMBSTONE_SODA_BLOCK_ENTITY = BLOCK_ENTITIES.register("tombstone_soda_block_entity", () -> BlockEntityType.Builder.of(TombstoneSodaBlockEntityBase::new, ModBlocks.TOMBSTONE_SODA_MACHINE.get()).build(null));
	/**
	 * The apostrophe in the name is dropped in the path because resource location paths only
	 * accept lowercase letters, digits and a few symbols such as underscore, dot and dash; an
	 * uppercase letter or a quote here would make registration throw.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WhosWhoBlockEntityBase>> WHOS_WHO_BLOCK_ENTITY = BLOCK_ENTITIES.register("whos_who_block_entity", () -> BlockEntityType.Builder.of(WhosWhoBlockEntityBase::new, ModBlocks.WHOS_WHO_MACHINE.get()).build(null));
	/**
	 * The second generic argument ties the holder to the concrete block entity class, so get
	 * returns a BlockEntityType of ElectricCherryBlockEntityBase and callers need no cast.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ElectricCherryBlockEntityBase>> ELECTRIC_CHERRY_BLOCK_ENTITY = BLOCK_ENTITIES.register("electric_cherry_block_entity", () -> BlockEntityType.Builder.of(ElectricCherryBlockEntityBase::new, ModBlocks.ELECTRIC_CHERRY_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VultureAidBlockEntityBase>> VULTURE_AID_BLOCK_ENTITY = BLOCK_ENTITIES.register("vulture_aid_block_entity", () -> BlockEntityType.Builder.of(VultureAidBlockEntityBase::new, ModBlocks.VULTURE_AID_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WidowsWineBlockEntityBase>> WIDOWS_WINE_BLOCK_ENTITY = BLOCK_ENTITIES.register("widows_wine_block_entity", () -> BlockEntityType.Builder.of(WidowsWineBlockEntityBase::new, ModBlocks.WIDOWS_WINE_MACHINE.get()).build(null));
	/**
	 * Same pattern as the entries above: one id, one block entity class and one block per type,
	 * with nothing shared between entries except the register they are added to.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WintersWailBlockEntityBase>> WINTERS_WAIL_BLOCK_ENTITY = BLOCK_ENTITIES.register("winters_wail_block_entity", () -> BlockEntityType.Builder.of(WintersWailBlockEntityBase::new, ModBlocks.WINTERS_WAIL_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EtherealRazorBlockEntityBase>> ETHEREAL_RAZOR_BLOCK_ENTITY = BLOCK_ENTITIES.register("ethereal_razor_block_entity", () -> BlockEntityType.Builder.of(EtherealRazorBlockEntityBase::new, ModBlocks.ETHEREAL_RAZOR_MACHINE.get()).build(null));
	/**
	 * Only the registry string and the block passed to of decide which id and which block this
	 * type is bound to; the constructor reference alone decides which Java class is created when
	 * the game asks this type for a new block entity.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DyingLightBlockEntityBase>> DYING_WISH_BLOCK_ENTITY = BLOCK_ENTITIES.register("dying_wish_block_entity", () -> BlockEntityType.Builder.of(DyingLightBlockEntityBase::new, ModBlocks.DYING_WISH_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<StoneColdStrongholdBlockEntityBase>> STONE_COLD_STRONGHOLD_BLOCK_ENTITY = BLOCK_ENTITIES.register("stone_cold_stronghold_block_entity", () -> BlockEntityType.Builder.of(StoneColdStrongholdBlockEntityBase::new, ModBlocks.STONE_COLD_STRONGHOLD_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DeathPerceptionBlockEntityBase>> DEATH_PERCEPTION_BLOCK_ENTITY = BLOCK_ENTITIES.register("death_perception_block_entity", () -> BlockEntityType.Builder.of(DeathPerceptionBlockEntityBase::new, ModBlocks.DEATH_PERCEPTION_MACHINE.get()).build(null));
	/**
	 * Field declaration order only decides the order in which entries are added to the register;
	 * no line here reads one holder while building another, so entries can be reordered without
	 * changing what gets built.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ZombshellBlockEntityBase>> ZOMBSHELL_BLOCK_ENTITY = BLOCK_ENTITIES.register("zombshell_block_entity", () -> BlockEntityType.Builder.of(ZombshellBlockEntityBase::new, ModBlocks.ZOMBSHELL_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ElementalPopBlockEntityBase>> ELEMENTAL_POP_BLOCK_ENTITY = BLOCK_ENTITIES.register("elemental_pop_block_entity", () -> BlockEntityType.Builder.of(ElementalPopBlockEntityBase::new, ModBlocks.ELEMENTAL_POP_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CrusaderAleBlockEntityBase>> CRUSADER_ALE_BLOCK_ENTITY = BLOCK_ENTITIES.register("crusader_ale_block_entity", () -> BlockEntityType.Builder.of(CrusaderAleBlockEntityBase::new, ModBlocks.CRUSADER_ALE_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnderGinBlockEntityBase>> ENDER_GIN_BLOCK_ENTITY = BLOCK_ENTITIES.register("ender_gin_block_entity", () -> BlockEntityType.Builder.of(EnderGinBlockEntityBase::new, ModBlocks.ENDER_GIN_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EyeSeeYouBlockEntityBase>> EYE_SEE_YOU_BLOCK_ENTITY = BLOCK_ENTITIES.register("eye_see_you_block_entity", () -> BlockEntityType.Builder.of(EyeSeeYouBlockEntityBase::new, ModBlocks.EYE_SEE_YOU_MACHINE.get()).build(null));
	/**
	 * Resolves to perkacola:free_meal_shake_block_entity, traced as the namespace from
	 * BLOCK_ENTITIES, a colon, then this string unchanged.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FreeMealShakeBlockEntityBase>> FREE_MEAL_SHAKE_BLOCK_ENTITY = BLOCK_ENTITIES.register("free_meal_shake_block_entity", () -> BlockEntityType.Builder.of(FreeMealShakeBlockEntityBase::new, ModBlocks.FREE_MEAL_SHAKE_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GoreMagalasFrenzyFizzBlockEntityBase>> GORE_MAGALAS_FRENZY_FIZZ_BLOCK_ENTITY = BLOCK_ENTITIES.register("gore_magalas_frenzy_fizz_block_entity", () -> BlockEntityType.Builder.of(GoreMagalasFrenzyFizzBlockEntityBase::new, ModBlocks.GORE_MAGALAS_FRENZY_FIZZ_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ToastedWhiskeyBlockEntityBase>> TOASTED_WHISKEY_BLOCK_ENTITY = BLOCK_ENTITIES.register("toasted_whiskey_block_entity", () -> BlockEntityType.Builder.of(ToastedWhiskeyBlockEntityBase::new, ModBlocks.TOASTED_WHISKEY_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BounceMoonshineBlockEntityBase>> BOUNCE_MOONSHINE_BLOCK_ENTITY = BLOCK_ENTITIES.register("bounce_moonshine_block_entity", () -> BlockEntityType.Builder.of(BounceMoonshineBlockEntityBase::new, ModBlocks.BOUNCE_MOONSHINE_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DiscountDiscoDewBlockEntityBase>> DISCOUNT_DISCO_DEW_BLOCK_ENTITY = BLOCK_ENTITIES.register("discount_disco_dew_block_entity", () -> BlockEntityType.Builder.of(DiscountDiscoDewBlockEntityBase::new, ModBlocks.DISCOUNT_DISCO_DEW_MACHINE.get()).build(null));
	/**
	 * Long paths are accepted as long as every character stays in the allowed lowercase set; this
	 * one becomes perkacola:sultrs_erupting_pyroclasm_punch_block_entity.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SultrsEruptingPyroclasmPunchBlockEntityBase>> SULTRS_ERUPTING_PYROCLASM_PUNCH_BLOCK_ENTITY = BLOCK_ENTITIES.register("sultrs_erupting_pyroclasm_punch_block_entity", () -> BlockEntityType.Builder.of(SultrsEruptingPyroclasmPunchBlockEntityBase::new, ModBlocks.SULTRS_ERUPTING_PYROCLASM_PUNCH_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MiasmaMimosaBlockEntityBase>> MIASMA_MIMOSA_BLOCK_ENTITY = BLOCK_ENTITIES.register("miasma_mimosa_block_entity", () -> BlockEntityType.Builder.of(MiasmaMimosaBlockEntityBase::new, ModBlocks.MIASMA_MIMOSA_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<QuantumColaNuclearBlockEntityBase>> QUANTUM_COLA_NUCLEAR_BLOCK_ENTITY = BLOCK_ENTITIES.register("quantum_cola_nuclear_block_entity", () -> BlockEntityType.Builder.of(QuantumColaNuclearBlockEntityBase::new, ModBlocks.QUANTUM_COLA_NUCLEAR_MACHINE.get()).build(null));
	/**
	 * Digits are valid in a resource location path, so "i4ni_ice_block_entity" registers as
	 * written, while the Java field name follows its own naming and is not derived from the
	 * string.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<I4NIIceBlockEntityBase>> I4NI_ICE_BLOCK_ENTITY = BLOCK_ENTITIES.register("i4ni_ice_block_entity", () -> BlockEntityType.Builder.of(I4NIIceBlockEntityBase::new, ModBlocks.I4NI_ICE_MACHINE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<JacketsJuiceBlockEntityBase>> JACKETS_JUICE_BLOCK_ENTITY = BLOCK_ENTITIES.register("jackets_juice_block_entity", () -> BlockEntityType.Builder.of(JacketsJuiceBlockEntityBase::new, ModBlocks.JACKETS_JUICE_MACHINE.get()).build(null));
	/**
	 * From here the blocks passed to of are ModBlocks entries without the _MACHINE suffix, such as
	 * DER_WUNDERFIZZ, but the pattern is the same: one block per type.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DerWunderfizzBlockEntityBase>> DER_WUNDERFIZZ_BLOCK_ENTITY = BLOCK_ENTITIES.register("der_wunderfizz_block_entity", () -> BlockEntityType.Builder.of(DerWunderfizzBlockEntityBase::new, ModBlocks.DER_WUNDERFIZZ.get()).build(null));
	/**
	 * This gets its own id and type even though its class shares a prefix with the entry above, so
	 * a block entity saved under one id is never loaded as the other.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DerWunderfizzDarkAetherBlockEntityBase>> DER_WUNDERFIZZ_DARK_AETHER_BLOCK_ENTITY = BLOCK_ENTITIES.register("der_wunderfizz_dark_aether_block_entity", () -> BlockEntityType.Builder.of(DerWunderfizzDarkAetherBlockEntityBase::new, ModBlocks.DER_WUNDERFIZZ_DARK_AETHER.get()).build(null));

	/**
	 * The blank line above only groups declarations; PERKAHOLIC is registered through the same
	 * register and at the same time as every other entry.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PerkAHolicBlockEntityBase>> PERKAHOLIC_BLOCK_ENTITY = BLOCK_ENTITIES.register("perkaholic_block_entity", () -> BlockEntityType.Builder.of(PerkAHolicBlockEntityBase::new, ModBlocks.PERKAHOLIC.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ResetDetoxBlockEntityBase>> RESET_DETOX_BLOCK_ENTITY = BLOCK_ENTITIES.register("reset_detox_block_entity", () -> BlockEntityType.Builder.of(ResetDetoxBlockEntityBase::new, ModBlocks.RESET_DETOX.get()).build(null));
	/**
	 * Each holder here is created at class initialisation but still unbound; code that places or
	 * reads this block entity must run after the registry event, for example during gameplay, not
	 * during mod construction.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PackAPunchBlockEntityBase>> PACK_A_PUNCH_BLOCK_ENTITY = BLOCK_ENTITIES.register("pack_a_punch_block_entity", () -> BlockEntityType.Builder.of(PackAPunchBlockEntityBase::new, ModBlocks.PACK_A_PUNCH.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WidowsWebBlockEntityBase>> WIDOWS_WEB_BLOCK_ENTITY = BLOCK_ENTITIES.register("widows_web_block_entity", () -> BlockEntityType.Builder.of(WidowsWebBlockEntityBase::new, ModBlocks.WIDOWS_WEB.get()).build(null));
	/**
	 * Bound to GOBBLEGUM_MACHINE only, so the type accepts states of that block and no others,
	 * even though a structure type for gobble gum is declared further down.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GobbleGumBlockEntityBase>> GOBBLEGUM_BLOCK_ENTITY = BLOCK_ENTITIES.register("gobblegum_block_entity", () -> BlockEntityType.Builder.of(GobbleGumBlockEntityBase::new, ModBlocks.GOBBLEGUM_MACHINE.get()).build(null));
	/**
	 * Path "mysterybox_block_entity" has no underscore between the two words, unlike the ModBlocks
	 * field MYSTERY_BOX; lookups by id must use the string, while Java code uses the field.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MysteryBoxBlockEntityBase>> MYSTERYBOX_BLOCK_ENTITY = BLOCK_ENTITIES.register("mysterybox_block_entity", () -> BlockEntityType.Builder.of(MysteryBoxBlockEntityBase::new, ModBlocks.MYSTERY_BOX.get()).build(null));
	
	/**
	 * Each structure type binds to a structure block in ModBlocks that is separate from the
	 * functional block of the same theme, so a structure block and the machine it is named after
	 * never share a block entity type.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PerkStructureBlockEntityBase>> PERK_STRUCTURE_BLOCK_ENTITY = BLOCK_ENTITIES.register("perk_structure_block_entity", () -> BlockEntityType.Builder.of(PerkStructureBlockEntityBase::new, ModBlocks.PERK_STRUCTURE.get()).build(null));
	/**
	 * The fully qualified BlockEntityType.Builder names the same class as the import, so this line
	 * behaves exactly like its neighbours.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WunderfizzStructureBlockEntityBase>> WUNDERFIZZ_STRUCTURE_BLOCK_ENTITY = BLOCK_ENTITIES.register("wunderfizz_structure_block_entity", () -> net.minecraft.world.level.block.entity.BlockEntityType.Builder.of(WunderfizzStructureBlockEntityBase::new, ModBlocks.WUNDERFIZZ_STRUCTURE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MysteryBoxStructureBlockEntityBase>> MYSTERYBOX_STRUCTURE_BLOCK_ENTITY = BLOCK_ENTITIES.register("mysterybox_structure_block_entity", () -> BlockEntityType.Builder.of(MysteryBoxStructureBlockEntityBase::new, ModBlocks.MYSTERYBOX_STRUCTURE.get()).build(null));
	/**
	 * The path "packapunch_structure_block_entity" and the field name PACKA_STRUCTURE_BLOCK_ENTITY
	 * differ in spelling; the id saved with placed block entities comes only from the string.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PackAPunchStructureBlockEntityBase>> PACKA_STRUCTURE_BLOCK_ENTITY = BLOCK_ENTITIES.register("packapunch_structure_block_entity", () -> BlockEntityType.Builder.of(PackAPunchStructureBlockEntityBase::new, ModBlocks.PACKA_STRUCTURE.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GobbleGumStructureBlockEntityBase>> GOBBLEGUM_STRUCTURE_BLOCK_ENTITY = BLOCK_ENTITIES.register("gobblegum_structure_block_entity", () -> BlockEntityType.Builder.of(GobbleGumStructureBlockEntityBase::new, ModBlocks.GOBBLEGUM_STRUCTURE.get()).build(null));
	/**
	 * A new type is added by declaring another field like this one with a unique path and its
	 * block; it is picked up through the shared register, so init needs no change.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BarrierStructureBlockEntityBase>> BARRIER_STRUCTURE_BLOCK_ENTITY = BLOCK_ENTITIES.register("barrier_structure_block_entity", () -> BlockEntityType.Builder.of(BarrierStructureBlockEntityBase::new, ModBlocks.BARRIER_STRUCTURE.get()).build(null));
	
	 /**
	  * Must be given the mod's own event bus during mod construction, before registry events fire.
	  * Calling it is also what loads this class, so every register call in the field initialisers
	  * has already run and every entry is queued before the register starts listening.
	  */
	 public static void init(IEventBus eventBusIn) 
	 {
		 // From here the register listens for the block entity type registry event; when it fires,
		 // each supplier above runs and its holder is bound to the type it built, after which get
		 // returns that type.
		 BLOCK_ENTITIES.register(eventBusIn);
	 }
	 
}
