package net.talnolio.perkacola.common.core.registry;

import net.talnolio.perkacola.common.block.perkmachine.derwunderfizzdarkaether.WunderfizzMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Central registry for the mod's menu types.
 */
public class ModMenu {

    /**
     * DeferredRegister for all {@link MenuType} entries.
     * Menus are registered under the vanilla {@code Registries.MENU}
     * registry and tied to the {@code perkacola} namespace.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "perkacola");

    /**
     * Menu type for the Wunderfizz perk machine.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<WunderfizzMenu>> WUNDERFIZZ =
            MENU_TYPES.register(
                    "wunderfizz",
                    () -> IMenuTypeExtension.create(
                            (windowId, inv, data) -> new WunderfizzMenu(windowId, inv, data)
                    )
            );

    /**
     * Registers all menu types with the given event bus.
     *
     * @param eventBusIn the mod event bus
     */
    public static void init(IEventBus eventBusIn) {
        // Call once with the mod event bus during mod construction; until the registry event runs,
        // WUNDERFIZZ has no value. The type comes from IMenuTypeExtension, so the client builds
        // each WunderfizzMenu from the extra buffer the server writes when opening it.
        MENU_TYPES.register(eventBusIn);
    }
}
