// Stand-in for TaCZ's TimelessAPI (not the real mod): the index of the guns its default gun pack defines.
package com.tacz.guns.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.tacz.guns.resource.index.CommonGunIndex;
import net.minecraft.resources.ResourceLocation;

public final class TimelessAPI {
    /**
     * This stub indexes only two fixed guns, while TaCZ fills its index from the gun packs it
     * loads.
     */
    private static final Map<ResourceLocation, CommonGunIndex> GUNS = new LinkedHashMap<>();

    static {
        GUNS.put(ResourceLocation.fromNamespaceAndPath("tacz", "glock_17"), new CommonGunIndex("pistol", "tacz.gun.glock_17.name", "perkacola:pap_light_extended_mag"));
        GUNS.put(ResourceLocation.fromNamespaceAndPath("tacz", "ak47"), new CommonGunIndex("rifle", "tacz.gun.ak47.name", "perkacola:pap_heavy_extended_mag"));
    }

    public static Set<Map.Entry<ResourceLocation, CommonGunIndex>> getAllCommonGunIndex() { return GUNS.entrySet(); }

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation id) { return Optional.ofNullable(GUNS.get(id)); }
}
