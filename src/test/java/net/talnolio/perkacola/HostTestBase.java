package net.talnolio.perkacola;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Host;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Boots the mod in the stand-in host once per test run (game dir in a temporary folder); a fresh world and player per test. */
public abstract class HostTestBase {
    protected static Host host;

    @BeforeAll
    static void bootHost() throws Exception {
        // The host is static and booted once for all test classes, so they share one game
        // directory and its config files.
        if (host == null) {
            host = Host.boot(Files.createTempDirectory("perkacola-test"));
        }
    }

    @BeforeEach
    void freshWorld() {
        // Only the world and player are fresh; static mod state such as the gum instances is not
        // reset.
        host.newWorld();
    }

    protected static Path configDir() {
        return host.gameDir.resolve("config");
    }
}
