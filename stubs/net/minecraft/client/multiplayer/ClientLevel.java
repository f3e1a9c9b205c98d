// Stand-in for Minecraft's ClientLevel (not the real game): the client side's copy of a level (isClientSide true).
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /**
     * Takes only the dimension, unlike Minecraft's.
     */
    public ClientLevel(ResourceKey<Level> dimension) {
        super(true, dimension);
    }
}
