/*
 * Builds a JSON list of items the Pack-a-Punch machine accepts and, when the tacz mod is loaded,
 * of its guns, and writes it to config/perkacola/pack_a_punch_candidates.json. Before writing that
 * file, export() merges every listed id into the name dictionary. The merge then reloads
 * PackAPunchNameManager, so the new entries apply at once. TaCZ is reached only through
 * reflection, so none of its classes is touched unless the mod is loaded. Reflective failures are
 * caught and either logged or replaced by fallback strings.
 */
package net.talnolio.perkacola.common.packapunch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

import net.talnolio.perkacola.PerkACola;
import net.talnolio.perkacola.common.block.packapunch.PackAPunchMachineBlock;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

public final class PackAPunchCandidateExporter {
    /**
     * Shared by the candidate write and the dictionary write; pretty printing puts one key per
     * line, which is easier to edit by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private PackAPunchCandidateExporter() {
    }

    /**
     * Both arrays are collected before any file work, so the same arrays feed both the dictionary
     * merge and the candidate file.
     */
    public static void export() {
        JsonObject root = new JsonObject();
        JsonArray itemEntries = collectItemEntries();
        JsonArray taczEntries = collectTaczGunEntries();
        root.addProperty("note", "Temporary generated Pack-a-Punch brainstorm list. Fill pap_name values in your own working copy; this file may be overwritten while exportPackAPunchCandidates is enabled.");
        root.addProperty("accepted_rule", "Current machine rule: TaCZ guns, TieredItem tools/weapons, bows, crossbows, and tridents.");
        root.add("items", itemEntries);
        root.add("tacz_guns", taczEntries);

        Path output = FMLPaths.CONFIGDIR.get().resolve("perkacola").resolve("pack_a_punch_candidates.json");
        try {
            // The dictionary merge creates its own parent directory separately, because its path
            // comes from PackAPunchNameManager rather than from here.
            Files.createDirectories(output.getParent());
            // If the merge cannot read the existing dictionary, it logs the problem and returns.
            // The candidate file below is still written.
            mergeNameDictionary(itemEntries, taczEntries);
            try (Writer writer = Files.newBufferedWriter(output)) {
                GSON.toJson(root, writer);
            }
            PerkACola.logInfo("PackAPunch Export", "Exported " + itemEntries.size() + " item candidates and " + taczEntries.size() + " TaCZ gun candidates to " + output);
        } catch (IOException exception) {
            PerkACola.logInfo("PackAPunch Export", "Unable to export Pack-a-Punch candidates: " + exception);
        }
    }

    /**
     * Keeps every existing top-level field and every existing entry, replaces only the note, and
     * adds ids that are absent. For example, existing entries
     * {"minecraft:diamond_sword":"Excalibur"} plus candidates diamond_sword and iron_sword become
     * Excalibur kept and iron_sword added with its default name or "". When "entries" is missing
     * or not an object, a new empty object takes its place.
     */
    private static void mergeNameDictionary(JsonArray itemEntries, JsonArray taczEntries) {
        Path path = PackAPunchNameManager.getConfigPath();
        JsonObject root = new JsonObject();
        JsonObject entries = new JsonObject();

        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // Gson returns null for an empty file, in which case the new root and entries
                // built above are used.
                JsonObject existing = GSON.fromJson(reader, JsonObject.class);
                if (existing != null) {
                    root = existing;
                    if (existing.has("entries") && existing.get("entries").isJsonObject()) {
                        entries = existing.getAsJsonObject("entries");
                    }
                }
            } catch (IOException | RuntimeException exception) {
                PerkACola.logInfo("PackAPunch Export", "Unable to merge existing Pack-a-Punch name dictionary, left as it is: " + exception);
                return;
            }
        }

        root.addProperty("note", "Map stable item/gun ids to their Pack-a-Punch names. Blank values are ignored and fall back to Pack-a-Punched <original name>.");
        root.add("entries", entries);
        addMissingNameEntries(entries, itemEntries);
        addMissingNameEntries(entries, taczEntries);

        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(root, writer);
            }
            // Clears the cached names and reads this file again at once, so newly added defaults
            // or blanks take effect without a restart.
            PackAPunchNameManager.reload();
        } catch (IOException exception) {
            PerkACola.logInfo("PackAPunch Export", "Unable to write Pack-a-Punch name dictionary: " + exception);
        }
    }

    /**
     * Never overwrites an existing key, so names typed by the user survive repeated exports.
     * Candidates without an "id" are skipped. An id present in both arrays is added once, from
     * whichever array comes first.
     */
    private static void addMissingNameEntries(JsonObject names, JsonArray candidates) {
        for (int i = 0; i < candidates.size(); i++) {
            JsonObject candidate = candidates.get(i).getAsJsonObject();
            if (candidate.has("id")) {
                String id = candidate.get("id").getAsString();
                if (!names.has(id)) {
                    String defaultName = PackAPunchNameManager.getDefaultName(id);
                    names.addProperty(id, defaultName == null ? "" : defaultName);
                }
            }
        }
    }

    /**
     * Sorting by the id string keeps the output order the same from run to run, regardless of
     * registry order.
     */
    private static JsonArray collectItemEntries() {
        JsonArray entries = new JsonArray();
        BuiltInRegistries.ITEM.keySet().stream()
                .sorted(Comparator.comparing(ResourceLocation::toString))
                .forEach(id -> {
                    Item item = BuiltInRegistries.ITEM.get(id);
                    ItemStack stack = new ItemStack(item);
                    // Empty stacks and items the machine rejects are skipped. TaCZ guns are also
                    // skipped here, because they go into the tacz_guns array instead.
                    if (stack.isEmpty() || !PackAPunchMachineBlock.isSupportedWeapon(stack) || TaczPackAPunchSupport.isTaczGun(stack)) {
                        return;
                    }

                    JsonObject object = new JsonObject();
                    object.addProperty("id", id.toString());
                    object.addProperty("name", stack.getHoverName().getString());
                    object.addProperty("item_class", item.getClass().getName());
                    // Every accepted item that is not a TieredItem is labelled ranged_weapon.
                    object.addProperty("category", item instanceof TieredItem ? "tiered_item" : "ranged_weapon");
                    object.addProperty("pap_name", "");
                    entries.add(object);
                });
        return entries;
    }

    private static JsonArray collectTaczGunEntries() {
        JsonArray entries = new JsonArray();
        // Without the mod this returns an empty array, so "tacz_guns" is written as [].
        if (!ModList.get().isLoaded("tacz")) {
            return entries;
        }

        try {
            Class<?> timelessApiClass = Class.forName("com.tacz.guns.api.TimelessAPI");
            Method getAllCommonGunIndex = timelessApiClass.getMethod("getAllCommonGunIndex");
            // getAllCommonGunIndex is static, hence the null target. Any result other than a Set
            // gives an empty list.
            Object result = getAllCommonGunIndex.invoke(null);
            if (!(result instanceof Set<?> set)) {
                return entries;
            }

            // Only Map.Entry elements are kept. They are sorted by their key's string form for a
            // stable order.
            set.stream()
                    .filter(Map.Entry.class::isInstance)
                    .map(Map.Entry.class::cast)
                    .sorted(Comparator.comparing(entry -> entry.getKey().toString()))
                    .forEach(entry -> addTaczGunEntry(entries, entry));
        } catch (ReflectiveOperationException exception) {
            PerkACola.logInfo("PackAPunch Export", "Unable to read TaCZ gun index: " + exception);
        }
        return entries;
    }

    private static void addTaczGunEntry(JsonArray entries, Map.Entry<?, ?> entry) {
        Object key = entry.getKey();
        // Entries whose key is not a ResourceLocation are dropped, since the id must match what
        // getGunId returns for the dictionary.
        if (!(key instanceof ResourceLocation id)) {
            return;
        }

        Object index = entry.getValue();
        JsonObject object = new JsonObject();
        object.addProperty("id", id.toString());
        object.addProperty("name", createTaczGunDisplayName(id));
        // invokeString yields "" when the method is absent or fails, so "type" can be empty.
        // "name_key" is omitted entirely when empty.
        object.addProperty("type", invokeString(index, "getType"));
        Object pojo = invokeObject(index, "getPojo");
        String nameKey = invokeString(pojo, "getName");
        if (!nameKey.isEmpty()) {
            object.addProperty("name_key", nameKey);
        }
        object.addProperty("pap_name", "");
        entries.add(object);
    }

    /**
     * Builds a real gun stack to read its hover name, which the index itself does not provide. Any
     * reflective failure, or an empty stack, falls back to the raw id string.
     */
    private static String createTaczGunDisplayName(ResourceLocation gunId) {
        try {
            Class<?> builderClass = Class.forName("com.tacz.guns.api.item.builder.GunItemBuilder");
            Object builder = builderClass.getMethod("create").invoke(null);
            builderClass.getMethod("setId", ResourceLocation.class).invoke(builder, gunId);
            Object stack = builderClass.getMethod("build").invoke(builder);
            if (stack instanceof ItemStack itemStack && !itemStack.isEmpty()) {
                return itemStack.getHoverName().getString();
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return gunId.toString();
    }

    /**
     * getMethod finds only public no-argument methods. A null target or any reflective failure
     * gives null, so chained calls such as getPojo then getName stay safe.
     */
    private static Object invokeObject(Object target, String methodName) {
        if (target == null) {
            return null;
        }
        try {
            return target.getClass().getMethod(methodName).invoke(target);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static String invokeString(Object target, String methodName) {
        Object value = invokeObject(target, methodName);
        return value == null ? "" : value.toString();
    }
}
