// Stand-in for Minecraft's Language (not the real game): en_us translations read from the classpath (/assets/<ns>/lang/en_us.json).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final String[] NAMESPACES = {"minecraft", "perkacola"};
    private static Language instance;
    private final Map<String, String> table;

    private Language(Map<String, String> table) { this.table = table; }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language(load());
        return instance;
    }

    private static Map<String, String> load() {
        Map<String, String> table = new HashMap<>();
        for (String ns : NAMESPACES) {
            try (InputStream in = Language.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json")) {
                if (in == null) continue;
                JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Values are stored exactly as read, where the game's loader rewrites numeric
                // format codes such as %d to %s.
                for (Map.Entry<String, JsonElement> e : obj.entrySet()) table.put(e.getKey(), e.getValue().getAsString());
            } catch (Exception e) {
                // A file that fails to read throws here; the game logs the error and keeps
                // loading.
                throw new IllegalStateException("Bad language file for " + ns, e);
            }
        }
        return table;
    }

    public String getOrDefault(String key) { return table.getOrDefault(key, key); }

    public String getOrDefault(String key, String fallback) { return table.getOrDefault(key, fallback); }

    public boolean has(String key) { return table.containsKey(key); }
}
