// Stand-in for Minecraft's RenderType (not the real game): a named render type with its texture; only a key for buffers.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return new RenderType("entity_solid", texture);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType beaconBeam(ResourceLocation texture, boolean translucent) {
        return new RenderType(translucent ? "beacon_beam_translucent" : "beacon_beam", texture);
    }

    public static RenderType lightning() {
        return new RenderType("lightning", null);
    }

    public static RenderType text(ResourceLocation fontTexture) {
        return new RenderType("text", fontTexture);
    }

    /**
     * The game caches render types per texture, but here each factory call is a new object, so
     * equal name and texture make them one map key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && name.equals(other.name) && Objects.equals(texture, other.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
