// Stand-in for NeoForge's LootModifierManager (not the real game): reads data/neoforge/loot_modifiers/global_loot_modifiers.json
// and each modifier file it lists from the classpath (decoded by the codec registered under its "type"), and applies them in
// order to the loot a table rolled (NeoForge's CommonHooks.modifyLoot).
package net.neoforged.neoforge.common.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers;

    public static List<IGlobalLootModifier> getAllLootMods() {
        if (modifiers == null) {
            List<IGlobalLootModifier> loaded = new ArrayList<>();
            // Only this one classpath file is read, its "replace" flag is ignored, and the list is
            // kept for the rest of the run; NeoForge merges the list from every data pack on each
            // reload.
            for (JsonElement entry : read("neoforge:global_loot_modifiers").getAsJsonObject().getAsJsonArray("entries")) {
                loaded.add(IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, read(entry.getAsString())).getOrThrow());
            }
            modifiers = loaded;
        }
        return modifiers;
    }

    public static ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (IGlobalLootModifier modifier : getAllLootMods()) {
            generatedLoot = modifier.apply(generatedLoot, context);
        }
        return generatedLoot;
    }

    private static JsonElement read(String id) {
        ResourceLocation rl = ResourceLocation.parse(id);
        String path = "/data/" + rl.getNamespace() + "/loot_modifiers/" + rl.getPath() + ".json";
        try (InputStream in = LootModifierManager.class.getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("missing loot modifier file " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
