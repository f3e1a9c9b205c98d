/*
 * Defines the resource keys of the mod's perk and gobblegum registries and creates both registries
 * through their deferred registers, passing the same builder callback to each.
 */
package net.talnolio.perkacola.common.core.registry;

import net.talnolio.perkacola.common.gobblegum.IGobbleGum;
import net.talnolio.perkacola.common.perk.IPerk;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegistryBuilder;

import org.jetbrains.annotations.NotNull;

public class ModRegistries {

    public static final ResourceKey<Registry<IPerk>> PERK_ID = key("perkacola:perk");

    public static final ResourceKey<Registry<IGobbleGum>> GOBBLEGUM_ID = key("perkacola:gobblegum");

    @NotNull
    private static <T> ResourceKey<Registry<T>> key(@NotNull String name) {
        // ResourceLocation.parse splits the string at the colon, so "perkacola:perk" yields
        // namespace perkacola and path perk.
        return ResourceKey.createRegistryKey(ResourceLocation.parse(name));
    }

    public static void init(IEventBus eventBusIn) {
        ModPerks.PERKS.makeRegistry(ModRegistries::configureRegistry);
        ModGobbleGums.GOBBLEGUMS.makeRegistry(ModRegistries::configureRegistry);
    }

    /**
     * Leaves the builder unchanged, so both registries use the builder's default settings.
     */
    private static <T> void configureRegistry(@NotNull RegistryBuilder<T> builder) {}
}
