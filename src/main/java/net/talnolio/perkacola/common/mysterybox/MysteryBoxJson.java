/*
 * Reads the mystery box's reward tiers from JSON files in a perkacola folder under the game config
 * directory, turning each entry into a MysteryBoxItemCombo. initMysteryBoxConfig creates that
 * folder and writes the five built-in tier files only where a file is absent. loadTier then parses
 * one named file through Gson into BoxItemEntry objects, and createStack resolves each item id
 * against the item registry. On failure loadTier logs and returns an empty list instead of
 * throwing, so a bad file leaves only its own tier empty.
 */
package net.talnolio.perkacola.common.mysterybox;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.talnolio.perkacola.PerkACola;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.fml.loading.FMLPaths;

public class MysteryBoxJson {

    public static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("perkacola");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // ---------- DEFAULT JSONS ----------

    public static final String DEFAULT_COMMON_JSON = """
            [
              { "primary": { "item": "minecraft:wooden_sword" } },
              { "primary": { "item": "minecraft:wooden_axe" } }
            ]
            """;

    /**
     * Entries may add a secondary stack, here a bow with 64 arrows; count falls back to 1 when
     * omitted.
     */
    public static final String DEFAULT_RARE_JSON = """
            [
                { "primary": { "item": "minecraft:stone_sword" } },
                { "primary": { "item": "minecraft:stone_axe" } },
                {
                   "primary": { "item": "minecraft:bow" },
                   "secondary": { "item": "minecraft:arrow", "count": 64 }
                 }
            ]
            """;

    public static final String DEFAULT_ULTRA_JSON = """
            [
               { "primary": { "item": "minecraft:iron_sword" } },
               { "primary": { "item": "minecraft:iron_axe" } },
               { "primary": { "item": "minecraft:golden_sword" } },
               { "primary": { "item": "minecraft:golden_axe" } }
            ]
            """;

    public static final String DEFAULT_EPIC_JSON = """
            [
              { "primary": { "item": "minecraft:diamond_sword" } },
              { "primary": { "item": "minecraft:diamond_axe" } }
            ]
            """;

    /**
     * An entry whose primary id is not registered is dropped at load, and an unknown secondary
     * leaves the combo with an empty secondary.
     */
    public static final String DEFAULT_LEGENDARY_JSON = """
            [
               {
                 "primary": { "item": "minecraft:netherite_sword" }
               },
               {
                 "primary": { "item": "minecraft:netherite_axe" }
               },
               {
                 "primary": { "item": "perkacola:raygun" },
                 "secondary": { "item": "perkacola:raygun_ammo", "count": 8 }
               },
               {
                 "primary": { "item": "perkacola:wunderwaffe" },
                 "secondary": { "item": "perkacola:wunderwaffe_ammo", "count": 8 }
               },
               {
                 "primary": { "item": "perkacola:thundergun" },
                 "secondary": { "item": "perkacola:thundergun_ammo", "count": 8 }
               },
               {
                 "primary": { "item": "perkacola:wintershowl" },
                 "secondary": { "item": "perkacola:wintershowl_ammo", "count": 8 }
               },
               {
                 "primary": { "item": "perkacola:monkeybomb", "count": 3 }
               },
               {
                 "primary": { "item": "perkacola:gersh_device", "count": 3 }
               }
             ]

            """;

    // ---------- LOAD ----------

    public static List<MysteryBoxItemCombo> loadTier(String filenameIn) {

        // For example, "rare.json" reads rare.json inside the perkacola folder of the config
        // directory.
        Path file = CONFIG_DIR.resolve(filenameIn);

        if (!Files.exists(file)) {
            PerkACola.logInfo("MysteryBox", "JSON file missing: " + filenameIn);
            return List.of();
        }

        // try-with-resources closes the reader on every path, including the catch below.
        try (Reader reader = Files.newBufferedReader(file)) {

            // The file must hold a top-level JSON array. Fields left out of an entry keep their
            // Java initial values, such as count 1 and an empty nbt map.
            BoxItemEntry[] entries = GSON.fromJson(reader, BoxItemEntry[].class);

            // Gson gives null for an empty file.
            if (entries == null) return List.of();

            List<MysteryBoxItemCombo> list = new ArrayList<>();

            for (BoxItemEntry entry : entries) {
                // Entries with no primary are skipped without a log line.
                if (entry == null || entry.primary == null)
                    continue;

                ItemStack primary = createStack(entry.primary);

                ItemStack secondary = entry.secondary != null
                        ? createStack(entry.secondary)
                        : ItemStack.EMPTY;

                // A primary that did not resolve drops the whole entry, even when its secondary
                // resolved.
                if (!primary.isEmpty())
                    list.add(new MysteryBoxItemCombo(primary, secondary));
            }

            return list;
        } catch (Exception e) {
            // Catches any exception, including I/O and JSON syntax errors, so one bad file empties
            // only its own tier.
            PerkACola.logInfo("MysteryBox","Failed to load JSON: " + filenameIn + ": " + e);
            return List.of();
        }
    }

    private static ItemStack createStack(BoxItemEntry.ItemEntry entry) {

        // An item id that is null, cannot be parsed, or is not registered all lead to the same log
        // line and an empty stack.
        ResourceLocation id = entry.item == null ? null : ResourceLocation.tryParse(entry.item);
        Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);

        if (item == null) {
            PerkACola.logInfo("MysteryBox","Unknown item in JSON: " + entry.item);
            return ItemStack.EMPTY;
        }

        // count is used as written; a count of 0 makes an empty stack, which loadTier then drops
        // as a primary.
        ItemStack stack = new ItemStack(item, entry.count);

        // Each nbt pair is stored as a string tag in the stack's custom data, e.g. "nbt": {"mode":
        // "fast"} becomes a CompoundTag with mode set to "fast".
        if (!entry.nbt.isEmpty()) {
            CompoundTag tag = new CompoundTag();
            entry.nbt.forEach(tag::putString);
            CustomData.set(DataComponents.CUSTOM_DATA, stack, tag);
        }

        return stack;
    }

    // ---------- DEFAULT FILES ----------

    public static void ensureConfigFolders() {
        // A failure is only logged; each later file write then fails and logs for itself.
        try {
            Files.createDirectories(CONFIG_DIR);
        } catch (IOException e) {
            PerkACola.logInfo("MysteryBox","Failed to create config directory: " + CONFIG_DIR);
        }
    }

    /**
     * Run this before loadTier; without it loadTier logs a missing file and returns an empty tier.
     */
    public static void initMysteryBoxConfig() {

        ensureConfigFolders();

        createDefaultFile("common.json", DEFAULT_COMMON_JSON);
        createDefaultFile("rare.json", DEFAULT_RARE_JSON);
        createDefaultFile("ultra.json", DEFAULT_ULTRA_JSON);
        createDefaultFile("epic.json", DEFAULT_EPIC_JSON);
        createDefaultFile("legendary.json", DEFAULT_LEGENDARY_JSON);
    }

    public static void createDefaultFile(String name, String defaultJson) {

        Path file = CONFIG_DIR.resolve(name);

        // Existing files are never overwritten, so edits survive restarts, and deleting a file
        // brings back its default on the next run.
        if (!Files.exists(file)) {
            try {
                Files.writeString(file, defaultJson);
                PerkACola.logInfo("MysteryBox","Created default file: " + file);
            } catch (IOException e) {
                PerkACola.logInfo("MysteryBox","Failed to write file: " + file);
            }
        }
    }

}
