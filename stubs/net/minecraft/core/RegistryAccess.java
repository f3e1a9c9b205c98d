// Stand-in for Minecraft's RegistryAccess (not the real game): access to the registries (all of BuiltInRegistries here).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    /** Host: the one registry access of the stand-in (levels, entities and packet buffers hand this out). */
    RegistryAccess BUILTIN = new RegistryAccess() {};

    static RegistryAccess builtin() { return BUILTIN; }
}
