/*
 * Smoke tests for a booted host: they check that the mod's registries, the player capability and
 * the command runner exist, and that the perk limit is read from the common config file.
 */
package net.talnolio.perkacola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.core.registry.ModGobbleGums;
import net.talnolio.perkacola.common.core.registry.ModPerks;
import org.junit.jupiter.api.Test;

class StartTest extends HostTestBase {

    @Test
    void modBootsWithItsRegistriesAndPlayer() {
        // 32 perks, matching the 32 machines placed in `PerkMachineTest`. A new player starts with
        // no perks and a limit of 4.
        assertEquals(32, ModPerks.PERKS.getEntries().size());
        assertEquals(14, ModGobbleGums.GOBBLEGUMS.getEntries().size());
        assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.fromNamespaceAndPath("perkacola", "juggernog_machine")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("perkacola", "juggernog_bottle")));
        assertNotNull(ExtendedPlayer.getPlayer(host.player));
        assertTrue(host.run("status").contains("server: perks none limit 4"));
        assertEquals("error: unknown command foo", host.run("foo"));
    }

    @Test
    void perkLimitComesFromTheConfigFileAndFallsBackWhenOutOfRange() throws Exception {
        Path file = configDir().resolve("perkacola-common.toml");
        String original = Files.readString(file);
        try {
            // 6 is accepted, while 500 falls back to 4. Each value only applies to the new world
            // created after the reload, and the original file is restored in `finally`.
            Files.writeString(file, original.replaceFirst("perklimit = \\d+", "perklimit = 6"));
            host.reloadConfigs();
            host.newWorld();
            assertEquals(6, ExtendedPlayer.getPlayer(host.player).getPerkLimit());
            Files.writeString(file, original.replaceFirst("perklimit = \\d+", "perklimit = 500"));
            host.reloadConfigs();
            host.newWorld();
            assertEquals(4, ExtendedPlayer.getPlayer(host.player).getPerkLimit());
        } finally {
            Files.writeString(file, original);
            host.reloadConfigs();
        }
    }
}
