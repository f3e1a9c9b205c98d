// Stand-in for Minecraft's CollisionContext (not the real game): who a shape is asked for (an entity, or nobody).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = () -> null;

    Entity getEntity();

    static CollisionContext empty() {
        return EMPTY;
    }

    static CollisionContext of(Entity entity) {
        return () -> entity;
    }
}
