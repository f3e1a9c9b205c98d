/*
 * Tests the pack-a-punch machine: a held item goes in with one use, is processed for 100 ticks,
 * and comes back with a second use, after which level, damage multiplier, name, colours, foil and
 * gun data are checked. Name tests write the names JSON under config/perkacola and call
 * PackAPunchNameManager.reload, deleting the file in finally so the bundled defaults apply again.
 * export switches a TOML flag on for exactly one server start to get the candidates file, and the
 * TACZ test toggles the host's TACZ flag around its gun. The render helper pulls the item's
 * position and the grinder line out of the render output.
 */
package net.talnolio.perkacola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.talnolio.perkacola.common.block.packapunch.PackAPunchBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModItems;
import net.talnolio.perkacola.common.packapunch.PackAPunchData;
import net.talnolio.perkacola.common.packapunch.PackAPunchNameManager;
import org.junit.jupiter.api.Test;

class PackAPunchTest extends HostTestBase {
    /**
     * Matches the "3 64 0" used by every command in this class.
     */
    private static final BlockPos MACHINE = new BlockPos(3, 64, 0);

    private static Path names() {
        return configDir().resolve("perkacola").resolve("pack_a_punch_names.json");
    }

    /** Puts the held item into the machine, waits out its 5 seconds and takes it back. */
    private static ItemStack punch() {
        // The first use loads the held item, 100 ticks (5 seconds at 20 ticks per second) finish
        // processing, and the second use returns the item to the main hand.
        assertTrue(host.run("use 3 64 0").contains("with item SUCCESS"));
        host.tick(100);
        assertTrue(host.run("use 3 64 0").contains("with item SUCCESS"));
        return host.player.getMainHandItem();
    }

    private static CompoundTag data(ItemStack stack) {
        // Falling back to CustomData.EMPTY gives an item with no custom data an empty tag, so
        // getCompound and getFloat read defaults instead of failing.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static List<ChatFormatting> colours(ItemStack stack) {
        // Casts to reach getFormatting, whose list holds the colour the machine gave for each
        // level.
        return ((MutableComponent) stack.get(DataComponents.CUSTOM_NAME)).getFormatting();
    }

    @Test
    void machineUpgradesASwordAndAGun() {
        host.run("give minecraft:diamond_sword");
        host.run("place perkacola:pack_a_punch 3 64 0 north");
        // The use output reports the sword leaving the inventory, and the hand is empty while the
        // machine holds it.
        assertTrue(host.run("use 3 64 0").contains("-1 minecraft:diamond_sword"));
        assertTrue(host.player.getMainHandItem().isEmpty());
        // At 99 ticks the item is still processing; the 100th tick finishes it.
        host.tick(99);
        assertTrue(((PackAPunchBlockEntityBase) host.level.getBlockEntity(MACHINE)).isProcessing());
        host.tick(1);
        assertTrue(host.run("use 3 64 0").contains("+1 minecraft:diamond_sword"));
        ItemStack sword = host.player.getMainHandItem();
        assertEquals(1, PackAPunchData.getLevel(sword));
        // Level 1 stores a multiplier of 2.0 under the PerkAColaPackAPunch compound.
        assertEquals(2.0F, data(sword).getCompound("PerkAColaPackAPunch").getFloat("DamageMultiplier"));
        assertEquals("Pack-a-Punched item.minecraft.diamond_sword", sword.getHoverName().getString());
        assertEquals(List.of(ChatFormatting.AQUA), colours(sword));
        assertTrue(sword.hasFoil());
        assertTrue(host.run("status").contains("\"Pack-a-Punched item.minecraft.diamond_sword\""));

        // a gun: GunItem reads the machine's upgrade as its own pack-a-punched flag (loaded by its tooltip, saved on use)
        host.player.getInventory().setItem(0, ItemStack.EMPTY);
        host.run("give perkacola:raygun");
        ItemStack gun = punch();
        assertEquals("Porter's X2 Ray Gun", gun.getHoverName().getString());
        gun.getTooltipLines(Item.TooltipContext.EMPTY, host.player, TooltipFlag.NORMAL);
        host.run("useitem");
        assertTrue(data(host.player.getMainHandItem()).getCompound("gun_data").getBoolean("PackAPunched"));
    }

    @Test
    void levelStopsAtThreeAndUnsupportedItemsAreKept() {
        host.run("place perkacola:pack_a_punch 3 64 0 north");
        host.run("give minecraft:apple");
        // An apple is refused: it stays in the hand and the machine's buffer stays empty.
        host.run("use 3 64 0");
        assertEquals(1, host.player.getMainHandItem().getCount());
        assertTrue(((PackAPunchBlockEntityBase) host.level.getBlockEntity(MACHINE)).getBufferedItem().isEmpty());

        host.player.getInventory().setItem(0, ItemStack.EMPTY);
        host.run("give minecraft:bow");
        ItemStack bow = ItemStack.EMPTY;
        // Four passes through the machine, yet the level stops at 3, and the newest colour is
        // GOLD.
        for (int i = 0; i < 4; i++) bow = punch();
        assertEquals(3, PackAPunchData.getLevel(bow));
        assertEquals(ChatFormatting.GOLD, colours(bow).get(colours(bow).size() - 1));
        assertEquals("Pack-a-Punched item.minecraft.bow", bow.getHoverName().getString());
    }

    @Test
    void namesFileIsWrittenAndNamesUpgrades() throws Exception {
        // With no names file, reload and the first punch leave a written file with an example id
        // and an empty entry for the diamond sword.
        Files.deleteIfExists(names());
        PackAPunchNameManager.reload();
        host.run("place perkacola:pack_a_punch 3 64 0 north");
        host.run("give minecraft:iron_sword");
        assertEquals("Pack-a-Punched item.minecraft.iron_sword", punch().getHoverName().getString());
        JsonObject written = JsonParser.parseString(Files.readString(names())).getAsJsonObject();
        assertEquals("minecraft:diamond_sword", written.get("example").getAsString());
        assertEquals("", written.getAsJsonObject("entries").get("minecraft:diamond_sword").getAsString());

        try {
            // The iron sword gets its own name, while a blank raygun entry must leave the bundled
            // default in place.
            Files.writeString(names(), "{\"entries\":{\"minecraft:iron_sword\":\"Iron Maiden\",\"perkacola:raygun\":\"\"}}");
            PackAPunchNameManager.reload();
            host.player.getInventory().setItem(0, ItemStack.EMPTY);
            host.run("give minecraft:iron_sword");
            assertEquals("Iron Maiden", punch().getHoverName().getString());
            // a blank entry leaves the bundled default name
            assertEquals("Porter's X2 Ray Gun", PackAPunchNameManager.getPackAPunchName(new ItemStack(ModItems.RAYGUN.get())).getString());
        } finally {
            Files.deleteIfExists(names());
            PackAPunchNameManager.reload();
        }
    }

    @Test
    void namesFileOverridesTheBundledDefault() throws Exception {
        try {
            Files.createDirectories(names().getParent());
            Files.writeString(names(), "{\"entries\":{\"perkacola:raygun\":\"Mark II\"}}");
            PackAPunchNameManager.reload();
            host.run("place perkacola:pack_a_punch 3 64 0 north");
            host.run("give perkacola:raygun");
            assertEquals("Mark II", punch().getHoverName().getString());
        } finally {
            Files.deleteIfExists(names());
            PackAPunchNameManager.reload();
        }
    }

    /** Turns exportPackAPunchCandidates on, starts a server (a new world) and reads the exported list. */
    private static JsonObject export() throws Exception {
        Path toml = configDir().resolve("perkacola-common.toml");
        String original = Files.readString(toml);
        try {
            // The flag is on only for the one newWorld start; the finally block puts the TOML back
            // and rereads it before the file is read.
            Files.writeString(toml, original.replace("exportPackAPunchCandidates = false", "exportPackAPunchCandidates = true"));
            host.reloadConfigs();
            host.newWorld();
        } finally {
            Files.writeString(toml, original);
            host.reloadConfigs();
        }
        Path out = configDir().resolve("perkacola").resolve("pack_a_punch_candidates.json");
        return JsonParser.parseString(Files.readString(out)).getAsJsonObject();
    }

    @Test
    void serverStartExportsCandidatesAndFillsTheNamesFile() throws Exception {
        try {
            Files.createDirectories(names().getParent());
            // A user entry written before export must survive, while export fills missing entries:
            // blank for the trident and the bundled default name for the raygun.
            Files.writeString(names(), "{\"entries\":{\"minecraft:bow\":\"Longshot\"}}");
            JsonObject root = export();
            String items = root.getAsJsonArray("items").toString();
            for (String id : List.of("minecraft:diamond_sword", "minecraft:iron_axe", "minecraft:bow", "minecraft:crossbow",
                    "minecraft:trident", "perkacola:raygun"))
                assertTrue(items.contains("\"id\":\"" + id + "\""), id);
            assertFalse(items.contains("minecraft:apple"));
            // Without TACZ loaded the gun list is empty.
            assertEquals(0, root.getAsJsonArray("tacz_guns").size());
            JsonObject entries = JsonParser.parseString(Files.readString(names())).getAsJsonObject().getAsJsonObject("entries");
            assertEquals("Longshot", entries.get("minecraft:bow").getAsString());
            assertEquals("", entries.get("minecraft:trident").getAsString());
            assertEquals("Porter's X2 Ray Gun", entries.get("perkacola:raygun").getAsString());
            String broken = "{\"entries\":{\"minecraft:bow\":\"Longshot\",";
            // A names file that does not parse must not be overwritten by the next export.
            Files.writeString(names(), broken);
            export();
            assertEquals(broken, Files.readString(names()), "a names file that does not read is left as the user wrote it");
        } finally {
            Files.deleteIfExists(names());
            PackAPunchNameManager.reload();
        }
    }

    @Test
    void taczGunsOnlyWhenTaczIsLoaded() throws Exception {
        // Built once and added as copies, so each world gets its own stack.
        ItemStack ak = GunItemBuilder.create().setId(ResourceLocation.fromNamespaceAndPath("tacz", "ak47")).build();
        try {
            host.setTacz(true);
            host.run("place perkacola:pack_a_punch 3 64 0 north");
            host.player.getInventory().add(ak.copy());
            ItemStack gun = punch();
            assertEquals(1, PackAPunchData.getLevel(gun));
            // The level 1 upgrade on a TACZ gun sets the magazine attachment, which
            // getMagAttachment reads back as a ResourceLocation.
            assertEquals("perkacola:pap_heavy_extended_mag", data(gun).getString("AttachmentMAG"));
            assertEquals(ResourceLocation.parse("perkacola:pap_heavy_extended_mag"), PackAPunchData.getMagAttachment(gun));
            String guns = export().getAsJsonArray("tacz_guns").toString();
            assertTrue(guns.contains("\"id\":\"tacz:ak47\",\"name\":\"tacz.gun.ak47.name\",\"type\":\"rifle\""), guns);
            assertTrue(guns.contains("\"id\":\"tacz:glock_17\""));
        } finally {
            // Reset in finally so a failed assertion does not leave TACZ on for later tests.
            host.setTacz(false);
            Files.deleteIfExists(names());
            PackAPunchNameManager.reload();
        }
        // With TACZ off again the same gun is refused: it stays in the hand and the buffer is
        // empty.
        host.newWorld();
        host.run("place perkacola:pack_a_punch 3 64 0 north");
        host.player.getInventory().add(ak.copy());
        host.run("use 3 64 0");
        assertFalse(host.player.getMainHandItem().isEmpty());
        assertTrue(((PackAPunchBlockEntityBase) host.level.getBlockEntity(MACHINE)).getBufferedItem().isEmpty());
    }

    /**
     * Group 3 captures the item's z coordinate as printed.
     */
    private static final Pattern ITEM = Pattern.compile("item 1 minecraft:diamond_sword \\(FIXED\\) at \\(([-\\d.]+), ([-\\d.]+), ([-\\d.]+)\\)");

    /** The rendered item's z (facing north: 0.08 at the slot, 0.68 inside) and the grinder line. */
    private static String[] render() {
        String out = host.run("render 3 64 0");
        Matcher m = ITEM.matcher(out);
        // Null when no grinder line with 96 vertices is drawn, so a missing line compares as null.
        String grinder = out.lines().filter(l -> l.contains("pack_a_punch_grinder.png]: 96 vertices")).findFirst().orElse(null);
        return new String[]{m.find() ? m.group(3) : null, grinder};
    }

    @Test
    void rendererSlidesTheItemAndTurnsTheGrinders() {
        host.run("place perkacola:pack_a_punch 3 64 0 north");
        String[] idle = render();
        assertNull(idle[0]);
        host.tick(10); // 5.5 radians: the crossed teeth stand at 45 degrees, a smaller box than at 0
        assertNotEquals(idle[1], render()[1]);

        host.run("give minecraft:diamond_sword");
        host.run("use 3 64 0");
        // The item sits at z 0.080 in the slot; after 34 ticks it has moved 0.30 of its 0.60
        // travel, reaches 0.680 by tick 100, and 8 ticks later is back at 0.080.
        assertEquals("0.080", render()[0]);
        host.tick(34);
        assertEquals("0.380", render()[0]);
        host.tick(66);
        assertEquals("0.680", render()[0]);
        host.tick(8);
        assertEquals("0.080", render()[0]);
    }
}
