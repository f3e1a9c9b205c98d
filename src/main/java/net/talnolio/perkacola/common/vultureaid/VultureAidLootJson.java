/*
 * Reads vulture aid loot tables from JSON files in the mystery box config folder and turns them
 * into flat lists of loot results. It also writes the two default tables when they are absent.
 * Each entry is repeated once per unit of weight, so a uniform pick over the list acts as a
 * weighted pick. An entry without a valid item yields an empty stack and gives experience only.
 * initConfig must run before load, or load finds no file and returns an empty list.
 */
package net.talnolio.perkacola.common.vultureaid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.talnolio.perkacola.PerkACola;
import net.talnolio.perkacola.common.mysterybox.MysteryBoxJson;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Loads and initializes vulture aid loot.
 */
public class VultureAidLootJson {
    /**
     * Only used for reading here, so the pretty printing setting does not change what is loaded.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = MysteryBoxJson.CONFIG_DIR;

    // ===== Default file contents =====
    public static final String DEFAULT_JSON = """
[
  { "experience": 1, "weight": 1 },
  { "experience": 2, "weight": 1 },
  { "experience": 3, "weight": 1 },
  { "item": "minecraft:arrow", "count": 1, "weight": 3 },
  { "item": "minecraft:apple", "count": 1, "weight": 2 },
  { "item": "minecraft:spectral_arrow", "count": 1, "weight": 1 },
  { "item": "minecraft:tipped_arrow", "count": 1, "weight": 1 },
  { "item": "minecraft:golden_apple", "count": 1, "weight": 1 }
]
""";

    /**
     * Compared with the normal table, the experience rolls move up from 1 to 3 to 3 to 5; the
     * weights sum to 13 pool entries, against 11 in the normal table.
     */
    public static final String DEFAULT_PRO_JSON = """
[
  { "experience": 3, "weight": 1 },
  { "experience": 4, "weight": 1 },
  { "experience": 5, "weight": 1 },
  { "item": "minecraft:arrow", "count": 1, "weight": 2 },
  { "item": "minecraft:cooked_beef", "count": 1, "weight": 3 },
  { "item": "minecraft:spectral_arrow", "count": 1, "weight": 2 },
  { "item": "minecraft:golden_carrot", "count": 1, "weight": 2 },
  { "item": "minecraft:golden_apple", "count": 1, "weight": 1 }
]
""";

    /**
     * Load vulture aid loot from JSON.
     */
    public static List<VultureAidLootResult> load(String filename) {
        Path file = CONFIG_DIR.resolve(filename);

        if (!Files.exists(file)) {
            PerkACola.logInfo("VultureAid", "JSON file missing: " + filename);
            return List.of();
        }

        try (Reader reader = Files.newBufferedReader(file)) {
            VultureAidLootEntry[] entries = GSON.fromJson(reader, VultureAidLootEntry[].class);

            List<VultureAidLootResult> results = new ArrayList<>();
            // Gson returns null for an empty file, which is treated as a table with no loot.
            if (entries == null) {
                return results;
            }

            for (VultureAidLootEntry entry : entries) {
                // A weight below 1 counts as 1, so every entry appears at least once; weight 3
                // adds three results, and weight 0 or -2 adds one.
                int weight = Math.max(1, entry.weight);
                ItemStack stack = createStack(entry);
                int experience = Math.max(0, entry.experience);

                for (int i = 0; i < weight; i++) {
                    // Each copy is a separate stack, so changing the stack of one result leaves
                    // the other copies of the same entry untouched.
                    results.add(new VultureAidLootResult(stack.copy(), experience));
                }
            }

            return results;
        } catch (Exception e) {
            // Any failure, such as malformed JSON or a top level that is not an array, discards
            // the whole file rather than keeping the entries read so far.
            PerkACola.logInfo("VultureAid", "Failed to load JSON: " + filename + ": " + e);
            return List.of();
        }
    }

    /**
     * Ensure config folder and default files exist.
     */
    public static void initConfig() {
        MysteryBoxJson.ensureConfigFolders();
        createDefaultFile("vulture_aid.json", DEFAULT_JSON);
        createDefaultFile("vulture_aid_pro.json", DEFAULT_PRO_JSON);
    }

    /**
     * Build an ItemStack from a JSON entry.
     */
    private static ItemStack createStack(VultureAidLootEntry entry) {
        // A blank or absent item makes an experience-only entry.
        if (entry.item == null || entry.item.isBlank()) {
            return ItemStack.EMPTY;
        }

        // tryParse gives null for a malformed id, and an id missing from the item registry also
        // gives null; both are logged and become empty stacks.
        ResourceLocation id = ResourceLocation.tryParse(entry.item);
        Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        if (item == null) {
            PerkACola.logInfo("VultureAid", "Unknown item in loot table: " + entry.item);
            return ItemStack.EMPTY;
        }

        // A count below 1 is raised to 1, so a listed item never turns into an empty stack.
        ItemStack stack = new ItemStack(item, Math.max(1, entry.count));

        if (entry.nbt != null && !entry.nbt.isEmpty()) {
            CompoundTag tag = new CompoundTag();
            // Each map pair becomes a string tag, so every value is stored as text.
            entry.nbt.forEach(tag::putString);
            CustomData.set(DataComponents.CUSTOM_DATA, stack, tag);
        }

        return stack;
    }

    /**
     * Create a default config file if it does not exist.
     */
    private static void createDefaultFile(String filename, String content) {
        Path file = CONFIG_DIR.resolve(filename);

        // An existing file is never overwritten, so edits to the config survive restarts.
        if (Files.exists(file)) {
            return;
        }

        try {
            Files.writeString(file, content);
            PerkACola.logInfo("VultureAid", "Created default file: " + file);
        } catch (IOException e) {
            // A write failure is only logged; load then reports the file as missing and returns an
            // empty pool.
            PerkACola.logInfo("VultureAid", "Failed to write file: " + file);
        }
    }
}
