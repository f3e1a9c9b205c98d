// Stand-in for Minecraft's MenuScreens (not the real game): which screen constructor opens each menu type.
package net.minecraft.client.gui.screens;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.put(type, factory) != null) {
            throw new IllegalStateException("Duplicate attempt to register a screen for the menu type " + type);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Optional<ScreenConstructor<T, ?>> getScreenFactory(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        // An unregistered type only gives an empty Optional here; the real lookup also logs a
        // warning.
        return Optional.ofNullable((ScreenConstructor<T, ?>) SCREENS.get(type));
    }

    /** The client's side of opening a menu: its copy from the extra data, then the registered screen (none: nothing opens). */
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        getScreenFactory(type, minecraft, containerId, title).ifPresent(factory -> {
            T menu = type.create(containerId, minecraft.player.getInventory(), extraData);
            Screen screen = factory.create(menu, minecraft.player.getInventory(), title);
            minecraft.player.containerMenu = menu;
            minecraft.setScreen(screen);
        });
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory playerInventory, Component title);
    }
}
