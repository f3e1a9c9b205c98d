// Stand-in for FML's ModList (not the real game): the mods the host loaded (minecraft, neoforge and the mod itself).
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> modIds = new LinkedHashSet<>(Set.of("minecraft", "neoforge"));

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return modIds.contains(modId); }

    public void addMod(String modId) { modIds.add(modId); }

    public void removeMod(String modId) { modIds.remove(modId); }
}
