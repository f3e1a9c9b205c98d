// Stand-in for Minecraft's GameEvent (not the real game): a named world event (vibrations are not simulated; levels record them).
package net.minecraft.world.level.gameevent;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public record GameEvent(String name) {
    public static final GameEvent TELEPORT = new GameEvent("teleport");
    public static final GameEvent BLOCK_DESTROY = new GameEvent("block_destroy");

    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
        public static Context of(@Nullable Entity sourceEntity) {
            return new Context(sourceEntity, null);
        }

        public static Context of(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
            return new Context(sourceEntity, affectedState);
        }
    }
}
