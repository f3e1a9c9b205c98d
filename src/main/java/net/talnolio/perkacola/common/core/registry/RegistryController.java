/*
 * Runs each registry class's init against the one mod event bus kept from construction, so all
 * deferred content is attached in a single startup call.
 */
package net.talnolio.perkacola.common.core.registry;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayerProvider;
import net.neoforged.bus.api.IEventBus;

import org.jetbrains.annotations.NotNull;

public class RegistryController {
    private final IEventBus eventBus;

    public RegistryController(@NotNull IEventBus eventBusIn) {
        this.eventBus = eventBusIn;
    }

    /**
     * Call this only once: a repeat would attach the ModSounds register to the bus a second time,
     * which DeferredRegister rejects with an exception.
     */
    public void setupRegistries() {
        ModRegistries.init(eventBus);
        ModPerks.init(eventBus);
        ModGobbleGums.init(eventBus);
        ModSounds.init(eventBus);
        ModItems.init(eventBus);
        ModBlocks.init(eventBus);
        ModBlockEntities.init(eventBus);
        ModMenu.init(eventBus);
        ModEntities.init(eventBus);
        ModEffects.init(eventBus);
        ExtendedPlayerProvider.init(eventBus);
        ModCreativeTabs.init(eventBus);
        ModParticles.init(eventBus);
        ModLootModifiers.init(eventBus);
    }
}
