package net.talnolio.perkacola.common.core.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs
{
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "perkacola");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PERK_BLOCKS = CREATIVE_TABS.register("perkacola_blocks", () ->
                            CreativeModeTab.builder()
                            .title(Component.translatable("itemGroup.perkacola.block_tab"))
                            .icon(() -> new ItemStack((ItemLike) ModBlocks.JUGGERNOG_MACHINE.get()))
                            .displayItems((enabledFeatures, entries) -> {
                                entries.accept(new ItemStack((ItemLike) ModBlocks.JUGGERNOG_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.QUICK_REVIVE_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.SPEED_COLA_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.DOUBLE_TAP_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.PHD_FLOPPER_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.STAMINA_UP_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.DEADSHOT_DAIQUIRI_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.TOMBSTONE_SODA_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.WHOS_WHO_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.ELECTRIC_CHERRY_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.VULTURE_AID_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.WIDOWS_WINE_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.WINTERS_WAIL_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.ETHEREAL_RAZOR_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.DYING_WISH_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.STONE_COLD_STRONGHOLD_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.DEATH_PERCEPTION_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.ZOMBSHELL_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.ELEMENTAL_POP_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.CRUSADER_ALE_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.ENDER_GIN_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.EYE_SEE_YOU_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.FREE_MEAL_SHAKE_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.GORE_MAGALAS_FRENZY_FIZZ_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.TOASTED_WHISKEY_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.BOUNCE_MOONSHINE_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.DISCOUNT_DISCO_DEW_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.SULTRS_ERUPTING_PYROCLASM_PUNCH_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.MIASMA_MIMOSA_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.QUANTUM_COLA_NUCLEAR_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.I4NI_ICE_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.JACKETS_JUICE_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.DER_WUNDERFIZZ.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.DER_WUNDERFIZZ_DARK_AETHER.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.PERKAHOLIC.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.RESET_DETOX.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.PACK_A_PUNCH.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.GOBBLEGUM_MACHINE.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.MYSTERY_BOX.get()));
                                entries.accept(new ItemStack((ItemLike) ModBlocks.BARRIER_BLOCK.get()));
                            }).withTabsBefore(new ResourceKey[]{CreativeModeTabs.SPAWN_EGGS})
                            .build()
    );

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab>  PERK_ITEMS = CREATIVE_TABS.register("perkacola_items", () ->
                        CreativeModeTab.builder().title(Component.translatable("itemGroup.perkacola.item_tab"))
                        .icon(() -> new ItemStack((ItemLike) ModItems.JUGGERNOG_BOTTLE.get())).displayItems((enabledFeatures, entries) -> {
                            entries.accept((ItemLike) ModItems.JUGGERNOG_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.QUICK_REVIVE_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.SPEED_COLA_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.DOUBLE_TAP_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.PHD_FLOPPER_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.STAMINA_UP_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.DEADSHOT_DAIQUIRI_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.TOMBSTONE_SODA_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.ELECTRIC_CHERRY_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.VULTURE_AID_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.WIDOWS_WINE_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.ETHEREAL_RAZOR_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.DYING_WISH_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.STONE_COLD_STRONGHOLD_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.WINTERS_WAIL_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.WHOS_WHO_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.DEATH_PERCEPTION_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.ZOMBSHELL_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.ELEMENTAL_POP_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.CRUSADER_ALE_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.ENDER_GIN_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.EYE_SEE_YOU_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.FREE_MEAL_SHAKE_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.GORE_MAGALAS_FRENZY_FIZZ_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.TOASTED_WHISKEY_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.BOUNCE_MOONSHINE_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.DISCOUNT_DISCO_DEW_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.SULTRS_ERUPTING_PYROCLASM_PUNCH_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.MIASMA_MIMOSA_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.QUANTUM_COLA_NUCLEAR_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.I4NI_ICE_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.JACKETS_JIUCE_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.PERK_A_HOLIC_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.RESET_DETOX_BOTTLE.get());
                            entries.accept((ItemLike) ModItems.RAYGUN.get());
                            entries.accept((ItemLike) ModItems.RAYGUN_AMMO.get());
                            entries.accept((ItemLike) ModItems.WUNDERWAFFE.get());
                            entries.accept((ItemLike) ModItems.WUNDERWAFFE_AMMO.get());
                            entries.accept((ItemLike) ModItems.THUNDERGUN.get());
                            entries.accept((ItemLike) ModItems.THUNDERGUN_AMMO.get());
                            entries.accept((ItemLike) ModItems.WINTERSHOWL.get());
                            entries.accept((ItemLike) ModItems.WINTERSHOWL_AMMO.get());
                            entries.accept((ItemLike) ModItems.MONKEYBOMB.get());
                            entries.accept((ItemLike) ModItems.GERSH_DEVICE.get());
                        }).withTabsBefore(new ResourceKey[]{PERK_BLOCKS.getKey()})
                        .build()
    );


    public static void init(IEventBus eventBusIn)
    {
        CREATIVE_TABS.register(eventBusIn);
    }
}
