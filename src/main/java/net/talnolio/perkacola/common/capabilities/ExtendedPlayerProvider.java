/*
 * Registers a serializable "player" attachment under the perkacola namespace whose default value
 * is a new ExtendedPlayer and which copyOnDeath carries over to the respawned player; init must be
 * given the mod event bus.
 */
package net.talnolio.perkacola.common.capabilities;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ExtendedPlayerProvider {
    public final static DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "perkacola");

    public static final Supplier<AttachmentType<ExtendedPlayer>> EXTENDED_PLAYER = ATTACHMENT_TYPES.register(
            "player", () -> AttachmentType.serializable(ExtendedPlayer::new).copyOnDeath().build());

    private ExtendedPlayerProvider() {
        // Intentionally left empty.
    }

    public static void init(IEventBus eventBus) {
        // The attachment type only exists after this registration has run, so EXTENDED_PLAYER
        // cannot be used before it.
        ATTACHMENT_TYPES.register(eventBus);
    }
}
