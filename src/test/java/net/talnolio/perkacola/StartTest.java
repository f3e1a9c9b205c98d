package net.talnolio.perkacola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.talnolio.perkacola.common.perk.PerkManager;
import org.junit.jupiter.api.Test;

class StartTest extends HostTestBase {

    @Test
    void modBootsWithItsRegistriesConfigsAndPlayer() {
        assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.fromNamespaceAndPath("perkacola", "juggernog_machine")));
        assertTrue(PerkManager.TotalPerkMap.containsKey("juggernog"));
        assertTrue(Files.exists(configDir().resolve("perkacola-common.toml")));
        assertTrue(Files.exists(configDir().resolve("perkacola").resolve("legendary.json")));
        assertTrue(host.run("status").contains("server: perks none limit 4"));
        assertEquals("error: unknown command foo", host.run("foo"));
    }
}
