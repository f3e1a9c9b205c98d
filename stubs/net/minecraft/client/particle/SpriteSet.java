// Stand-in for Minecraft's SpriteSet (not the real game): the named frames a particle type draws with (no textures
// are loaded; a sprite is its id).
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;

public interface SpriteSet {
    /**
     * Gives an id in this stub, where the game's SpriteSet gives a texture atlas sprite.
     */
    ResourceLocation get(int particleAge, int particleLifetime);
}
