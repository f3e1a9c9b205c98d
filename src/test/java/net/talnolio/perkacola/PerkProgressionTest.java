/*
 * Checks how perks gain experience, level up and prestige, both through gameplay ticks and through
 * the `PerkProgressScreen` overview. The screen is driven with click and screen commands at fixed
 * GUI coordinates. Direct `LevelUpPerkPacket` and `PrestigePerkPacket` sends confirm that the
 * server enforces the same rules as the hidden or disabled buttons.
 */
package net.talnolio.perkacola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.talnolio.perkacola.client.screen.PerkProgressScreen;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.network.packets.LevelUpPerkPacket;
import net.talnolio.perkacola.common.network.packets.PrestigePerkPacket;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.Perk;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class PerkProgressionTest extends HostTestBase {
    // Where PerkProgressScreen puts the first row and its buttons on the 427x240 GUI
    private static final String FIRST_ROW = "click 50 55";
    /**
     * `LEVEL_UP` and `PRESTIGE` are positions of the Level Up and Prestige buttons once a row is
     * selected.
     */
    private static final String LEVEL_UP = "click 210 215";
    private static final String PRESTIGE = "click 310 215";

    private static IPerk serverPerk(String name) { return ExtendedPlayer.getPlayer(host.player).getPerk(name); }

    private static IPerk clientPerk(String name) { return ExtendedPlayer.getPlayer(host.clientPlayer).getPerk(name); }

    private static void drink(String perk) {
        host.run("give perkacola:" + perk + "_bottle");
        host.run("useitem 50");
    }

    /** Sets the client config's PerkOverviewBtnEnabled in its file and reloads the configs. */
    private static void overviewButton(boolean on) throws Exception {
        Path file = configDir().resolve("perkacola-client.toml");
        // The `\w+` pattern replaces whatever value is currently set, so one call switches the
        // button either way.
        Files.writeString(file, Files.readString(file).replaceFirst("PerkOverviewBtnEnabled = \\w+", "PerkOverviewBtnEnabled = " + on));
        host.reloadConfigs();
    }

    @Test
    void usingAPerkEarnsExperienceLevelsItToItsMaxThenItPrestigesToPro() {
        drink("stamina_up");
        Perk perk = (Perk) serverPerk("stamina_up");
        host.run("pose sprint");
        host.run("tick 40");
        assertEquals(1, perk.currentExperience(), "40 sprinting ticks are one use");
        // At 100 experience per level, 99 plus one 40-tick sprint reaches 100. That makes level 2
        // and resets the count to 0.
        perk.setExperience(99);
        host.run("tick 40");
        assertEquals(2, perk.getLevel());
        assertEquals(0, perk.currentExperience());
        assertEquals(2, clientPerk("stamina_up").getLevel());
        // At the base maximum of level 2, two more uses from 199 stop at 200 instead of 201, and
        // the level stays at 2.
        perk.setExperience(199);
        host.run("tick 80");
        assertEquals(2, perk.getLevel(), "2 is the base maximum");
        assertEquals(200, perk.currentExperience());
        // Prestiging turns the perk pro and restarts it at level 1 of 5. The server result reaches
        // the client copy.
        assertTrue(ExtendedPlayer.getPlayer(host.player).prestigePerk("stamina_up"));
        assertTrue(perk.IsPro());
        assertEquals(1, perk.getLevel());
        assertEquals(5, perk.getMaxLevel());
        assertTrue(clientPerk("stamina_up").IsPro());
        // After prestige, 299 plus one use reaches 300, which lifts pro level 1 to 2.
        perk.setExperience(299);
        host.run("tick 40");
        assertEquals(2, perk.getLevel(), "pro levels go on");
    }

    @Test
    void inventoryButtonOpensTheOverviewWhereCreativeLevelsUpAndPrestiges() throws Exception {
        host.run("gamemode creative");
        drink("juggernog");
        try {
            overviewButton(false);
            assertFalse(host.run("screen inventory").contains("Perk Progress"));
            overviewButton(true);
            assertTrue(host.run("screen inventory").contains("text \"Perk Progress\" at (131, 21)"));
        } finally {
            // Resets the button setting whatever happened above. The already opened inventory
            // keeps its button for the click below.
            overviewButton(false);
        }
        assertTrue(host.run("click 130 20").endsWith("screen now PerkProgressScreen \"Perk Progress\""));
        host.run(FIRST_ROW);
        String screen = host.run("screen");
        assertTrue(screen.contains("text \"Juggernog\" at (50, 50)") && screen.contains("text \"Lv 1\""), screen);
        assertTrue(screen.contains("\"Level: 1 / 2\"") && screen.contains("\"Exp: 0 / 100\"") && screen.contains("\"Leveling\""), screen);
        assertTrue(screen.contains("\"Ten extra hearts of health.\""), screen);
        // In creative, Level Up takes the perk from level 1 to its maximum of 2, which unlocks
        // prestiging.
        host.run(LEVEL_UP);
        assertEquals(2, serverPerk("juggernog").getLevel());
        assertTrue(host.run("screen").contains("\"Ready to prestige\""));
        host.run(PRESTIGE);
        assertTrue(serverPerk("juggernog").IsPro() && clientPerk("juggernog").IsPro());
        screen = host.run("screen");
        assertTrue(screen.contains("text \"PRO\" at (178, 59)") && screen.contains("\"Level: P1 / P5\""), screen);
    }

    @Test
    void levelUpIsRefusedOutOfCreative() {
        drink("juggernog");
        Minecraft.getInstance().setScreen(new PerkProgressScreen());
        assertFalse(host.run("screen").contains("Level Up"), "no Level Up button");
        assertTrue(host.run(LEVEL_UP).endsWith("nothing there"));
        // Bypasses the missing button: the server still refuses to level up outside creative,
        // leaving both level and experience unchanged.
        PacketDistributor.sendToServer(new LevelUpPerkPacket("juggernog"));
        assertEquals(1, serverPerk("juggernog").getLevel());
        assertEquals(0, serverPerk("juggernog").currentExperience());
    }

    @Test
    void prestigeIsRefusedBeforeMaxLevel() {
        host.run("gamemode creative");
        drink("juggernog");
        Minecraft.getInstance().setScreen(new PerkProgressScreen());
        // Below max level the Prestige button is drawn disabled, and clicking it does nothing.
        assertTrue(host.run("screen").contains("blit minecraft:widget/button_disabled at (307, 208)"));
        assertTrue(host.run(PRESTIGE).endsWith("nothing there"));
        // Sending the packet directly is refused too, so neither side becomes pro.
        PacketDistributor.sendToServer(new PrestigePerkPacket("juggernog"));
        assertFalse(serverPerk("juggernog").IsPro());
        assertFalse(clientPerk("juggernog").IsPro());
    }
}
