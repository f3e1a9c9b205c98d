/*
 * Registers two creative-menu tabs in the "perkacola" namespace through a NeoForge
 * DeferredRegister: one lists the placeable machine blocks and one lists bottles, weapons, ammo
 * and throwables. Nothing here runs at class load beyond creating the register and its holders.
 * The tab builders, icon suppliers and displayItems callbacks run only after init has attached the
 * register to the mod event bus and registration has fired. The ModBlocks and ModItems holders
 * they call get() on must therefore be registered by then. The item tab is placed after the block
 * tab, and the block tab after the vanilla spawn egg tab.
 */
package net.talnolio.perkacola.common.core.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static registry state and is never instantiated; the static fields initialise in
 * declaration order, so CREATIVE_TABS exists before either holder is registered into it.
 */
public class ModCreativeTabs
{
    /**
     * Entries registered here get ids of the form namespace:path, so the two tabs below become
     * perkacola:perkacola_blocks and perkacola:perkacola_items; those ids are what other code and
     * ordering calls refer to.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "perkacola");

    /**
     * The lambda is a supplier, so the tab object is built only when the registry event fires;
     * until then PERK_BLOCKS is an unbound holder. The title is a translation key, so the language
     * file must define itemGroup.perkacola.block_tab or the raw key is shown. The icon supplier is
     * also lazy, so it may safely read a block holder.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PERK_BLOCKS = CREATIVE_TABS.register("perkacola_blocks", () ->
                            CreativeModeTab.builder()
                            .title(Component.translatable("itemGroup.perkacola.block_tab"))
                            .icon(() -> new ItemStack(ModBlocks.JUGGERNOG_MACHINE.get()))
                            .displayItems((enabledFeatures, entries) -> {
                                // The callback runs whenever the tab's contents are rebuilt, and
                                // the order of accept calls is the order the blocks appear in the
                                // tab. Each call wraps a block in a one-count ItemStack through
                                // its item form, so every block listed here needs a matching block
                                // item to show up.
                                entries.accept(new ItemStack(ModBlocks.JUGGERNOG_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.QUICK_REVIVE_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.SPEED_COLA_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.DOUBLE_TAP_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.PHD_FLOPPER_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.STAMINA_UP_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.DEADSHOT_DAIQUIRI_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.TOMBSTONE_SODA_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.WHOS_WHO_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.ELECTRIC_CHERRY_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.VULTURE_AID_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.WIDOWS_WINE_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.WINTERS_WAIL_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.ETHEREAL_RAZOR_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.DYING_WISH_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.STONE_COLD_STRONGHOLD_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.DEATH_PERCEPTION_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.ZOMBSHELL_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.ELEMENTAL_POP_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.CRUSADER_ALE_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.ENDER_GIN_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.EYE_SEE_YOU_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.FREE_MEAL_SHAKE_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.GORE_MAGALAS_FRENZY_FIZZ_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.TOASTED_WHISKEY_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.BOUNCE_MOONSHINE_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.DISCOUNT_DISCO_DEW_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.SULTRS_ERUPTING_PYROCLASM_PUNCH_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.MIASMA_MIMOSA_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.QUANTUM_COLA_NUCLEAR_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.I4NI_ICE_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.JACKETS_JUICE_MACHINE.get()));
                                // The per-perk machines end at the line above; the remaining
                                // entries are the other machine-type blocks, appended in the same
                                // way, so a new block is added by inserting one accept call at the
                                // wanted position.
                                entries.accept(new ItemStack(ModBlocks.DER_WUNDERFIZZ.get()));
                                entries.accept(new ItemStack(ModBlocks.DER_WUNDERFIZZ_DARK_AETHER.get()));
                                entries.accept(new ItemStack(ModBlocks.PERKAHOLIC.get()));
                                entries.accept(new ItemStack(ModBlocks.RESET_DETOX.get()));
                                entries.accept(new ItemStack(ModBlocks.PACK_A_PUNCH.get()));
                                entries.accept(new ItemStack(ModBlocks.GOBBLEGUM_MACHINE.get()));
                                entries.accept(new ItemStack(ModBlocks.MYSTERY_BOX.get()));
                                // Last entry of the block tab; anything added after this line
                                // appears at the end of the tab.
                                entries.accept(new ItemStack(ModBlocks.BARRIER_BLOCK.get()));
                            }).withTabsBefore(new ResourceKey[]{CreativeModeTabs.SPAWN_EGGS})
                            .build()
    );

    /**
     * Built the same way as the block tab, but ordered after it. PERK_BLOCKS.getKey() is available
     * from the holder without building that tab, so it can be used inside this supplier. This
     * tab's entries pass items directly to accept, which produces the same one-count stacks as the
     * explicit ItemStack calls above.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab>  PERK_ITEMS = CREATIVE_TABS.register("perkacola_items", () ->
                        CreativeModeTab.builder().title(Component.translatable("itemGroup.perkacola.item_tab"))
                        .icon(() -> new ItemStack(ModItems.JUGGERNOG_BOTTLE.get())).displayItems((enabledFeatures, entries) -> {
                            // Bottle order does not follow the machine order in the block tab; for
                            // example Winter's Wail and Who's Who appear later here. Keep this in
                            // mind when adding a perk to both tabs.
                            entries.accept(ModItems.JUGGERNOG_BOTTLE.get());
                            entries.accept(ModItems.QUICK_REVIVE_BOTTLE.get());
                            entries.accept(ModItems.SPEED_COLA_BOTTLE.get());
                            entries.accept(ModItems.DOUBLE_TAP_BOTTLE.get());
                            entries.accept(ModItems.PHD_FLOPPER_BOTTLE.get());
                            entries.accept(ModItems.STAMINA_UP_BOTTLE.get());
                            entries.accept(ModItems.DEADSHOT_DAIQUIRI_BOTTLE.get());
                            entries.accept(ModItems.TOMBSTONE_SODA_BOTTLE.get());
                            entries.accept(ModItems.ELECTRIC_CHERRY_BOTTLE.get());
                            entries.accept(ModItems.VULTURE_AID_BOTTLE.get());
                            entries.accept(ModItems.WIDOWS_WINE_BOTTLE.get());
                            entries.accept(ModItems.ETHEREAL_RAZOR_BOTTLE.get());
                            entries.accept(ModItems.DYING_WISH_BOTTLE.get());
                            entries.accept(ModItems.STONE_COLD_STRONGHOLD_BOTTLE.get());
                            entries.accept(ModItems.WINTERS_WAIL_BOTTLE.get());
                            entries.accept(ModItems.WHOS_WHO_BOTTLE.get());
                            entries.accept(ModItems.DEATH_PERCEPTION_BOTTLE.get());
                            entries.accept(ModItems.ZOMBSHELL_BOTTLE.get());
                            entries.accept(ModItems.ELEMENTAL_POP_BOTTLE.get());
                            entries.accept(ModItems.CRUSADER_ALE_BOTTLE.get());
                            entries.accept(ModItems.ENDER_GIN_BOTTLE.get());
                            entries.accept(ModItems.EYE_SEE_YOU_BOTTLE.get());
                            entries.accept(ModItems.FREE_MEAL_SHAKE_BOTTLE.get());
                            entries.accept(ModItems.GORE_MAGALAS_FRENZY_FIZZ_BOTTLE.get());
                            entries.accept(ModItems.TOASTED_WHISKEY_BOTTLE.get());
                            entries.accept(ModItems.BOUNCE_MOONSHINE_BOTTLE.get());
                            entries.accept(ModItems.DISCOUNT_DISCO_DEW_BOTTLE.get());
                            entries.accept(ModItems.SULTRS_ERUPTING_PYROCLASM_PUNCH_BOTTLE.get());
                            entries.accept(ModItems.MIASMA_MIMOSA_BOTTLE.get());
                            entries.accept(ModItems.QUANTUM_COLA_NUCLEAR_BOTTLE.get());
                            entries.accept(ModItems.I4NI_ICE_BOTTLE.get());
                            entries.accept(ModItems.JACKETS_JUICE_BOTTLE.get());
                            entries.accept(ModItems.PERK_A_HOLIC_BOTTLE.get());
                            entries.accept(ModItems.RESET_DETOX_BOTTLE.get());
                            // After the bottles come the weapons, each followed by its ammo item;
                            // the last two entries have no ammo entry.
                            entries.accept(ModItems.RAYGUN.get());
                            entries.accept(ModItems.RAYGUN_AMMO.get());
                            entries.accept(ModItems.WUNDERWAFFE.get());
                            entries.accept(ModItems.WUNDERWAFFE_AMMO.get());
                            entries.accept(ModItems.THUNDERGUN.get());
                            entries.accept(ModItems.THUNDERGUN_AMMO.get());
                            entries.accept(ModItems.WINTERSHOWL.get());
                            entries.accept(ModItems.WINTERSHOWL_AMMO.get());
                            entries.accept(ModItems.MONKEYBOMB.get());
                            entries.accept(ModItems.GERSH_DEVICE.get());
                        }).withTabsBefore(new ResourceKey[]{PERK_BLOCKS.getKey()})
                        .build()
    );


    /**
     * Must be called once with the mod event bus during mod construction. Without it the register
     * never receives its registration event, the holders stay unbound, and calling get() on them
     * fails.
     */
    public static void init(IEventBus eventBusIn)
    {
        CREATIVE_TABS.register(eventBusIn);
    }
}
