/*
 * Resolves the custom display name for an upgraded stack from two sources: a bundled default-names
 * resource and the editable file config/perkacola/pack_a_punch_names.json. Both are cached in
 * static maps that are filled lazily on the first lookup. NAMES starts as a copy of the defaults,
 * and non-blank config values override them. reload() empties both maps and reads again; the
 * candidate exporter calls it after rewriting the file. Keys are the TaCZ gun id for guns and the
 * item registry id otherwise.
 */
package net.talnolio.perkacola.common.packapunch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.talnolio.perkacola.PerkACola;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

public final class PackAPunchNameManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FALLBACK_PREFIX = "Pack-a-Punched ";
    private static final String DEFAULT_NAMES_RESOURCE = "/data/perkacola/pack_a_punch/default_names.json";
    private static final Map<String, String> DEFAULT_NAMES = new HashMap<>();
    private static final Map<String, String> NAMES = new HashMap<>();
    /**
     * Set before reading rather than after, so a failed load is not retried until reload().
     */
    private static boolean loaded = false;

    private PackAPunchNameManager() {
    }

    public static void reload() {
        loaded = false;
        DEFAULT_NAMES.clear();
        NAMES.clear();
        load();
    }

    /**
     * Null means the caller must build its own name; applyBaseUpgrade then uses the translatable
     * template or the existing custom name.
     */
    public static Component getPackAPunchName(ItemStack stack) {
        load();
        String key = getDictionaryKey(stack);
        if (key == null) {
            return null;
        }
        String name = NAMES.get(key);
        if (name == null || name.isBlank()) {
            return null;
        }
        return Component.literal(name);
    }

    @Nullable
    public static String getDictionaryKey(ItemStack stack) {
        // When a gun id is found it is used instead of the item's registry id, matching the ids
        // the exporter writes under tacz_guns.
        ResourceLocation taczGunId = TaczPackAPunchSupport.getGunId(stack);
        if (taczGunId != null) {
            return taczGunId.toString();
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return itemId == null ? null : itemId.toString();
    }

    public static Path getConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve("perkacola").resolve("pack_a_punch_names.json");
    }

    @Nullable
    public static String getDefaultName(String key) {
        // Reads the bundled defaults if they are not yet cached. No merging with config overrides
        // happens here, so the exporter seeds entries with the bundled value only.
        loadDefaultNames();
        return DEFAULT_NAMES.get(key);
    }

    private static void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        loadDefaultNames();
        // Defaults go in first, so the config loop below can overwrite them key by key. For
        // example, with a default "X" for minecraft:diamond_sword, a config value "" leaves X in
        // place and "Y" replaces it.
        NAMES.putAll(DEFAULT_NAMES);

        Path path = getConfigPath();
        // A missing config file is first created from a template whose entries are all blank, so
        // the defaults stay in effect. If creation fails, the read below throws and the error is
        // logged.
        ensureFileExists(path);
        try (Reader reader = Files.newBufferedReader(path)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null || !root.has("entries") || !root.get("entries").isJsonObject()) {
                return;
            }

            JsonObject entries = root.getAsJsonObject("entries");
            for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                // Objects, arrays and null values are skipped; only strings, numbers and booleans
                // become names.
                if (entry.getValue().isJsonPrimitive()) {
                    String overrideName = entry.getValue().getAsString();
                    if (!overrideName.isBlank()) {
                        NAMES.put(entry.getKey(), overrideName);
                    }
                }
            }
        } catch (IOException | RuntimeException exception) {
            PerkACola.logInfo("PackAPunch Names", "Unable to load Pack-a-Punch names: " + exception);
        }
    }

    private static void loadDefaultNames() {
        // An empty map doubles as the "not yet read" marker. If the resource is missing or holds
        // no usable names, every call tries to read it again.
        if (!DEFAULT_NAMES.isEmpty()) {
            return;
        }

        try (InputStream inputStream = PackAPunchNameManager.class.getResourceAsStream(DEFAULT_NAMES_RESOURCE)) {
            if (inputStream == null) {
                // A missing resource is treated as having no defaults and is not logged.
                return;
            }

            try (Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root == null || !root.has("entries") || !root.get("entries").isJsonObject()) {
                    return;
                }

                JsonObject entries = root.getAsJsonObject("entries");
                for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                    if (entry.getValue().isJsonPrimitive()) {
                        String name = entry.getValue().getAsString();
                        if (!name.isBlank()) {
                            DEFAULT_NAMES.put(entry.getKey(), name);
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException exception) {
            PerkACola.logInfo("PackAPunch Names", "Unable to load default Pack-a-Punch names: " + exception);
        }
    }

    /**
     * Leaves an existing file untouched. Otherwise it writes a template with blank sample entries,
     * which load() then reads without overriding anything.
     */
    private static void ensureFileExists(Path path) {
        if (Files.exists(path)) {
            return;
        }

        JsonObject root = new JsonObject();
        JsonObject entries = new JsonObject();
        root.addProperty("note", "Map stable item/gun ids to custom Pack-a-Punch names. Blank values are ignored and use the built-in default name, or \"Pack-a-Punched <original name>\" if no default exists.");
        root.addProperty("example", "minecraft:diamond_sword");
        root.add("entries", entries);
        entries.addProperty("minecraft:diamond_sword", "");
        entries.addProperty("tacz:ak47", "");

        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException exception) {
            PerkACola.logInfo("PackAPunch Names", "Unable to create Pack-a-Punch name config: " + exception);
        }
    }
}
