// Stand-in for Minecraft's DamageSource (not the real game): a damage type key with the causing and the direct entity.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(ResourceKey<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> type) {
        this(type, null, null);
    }

    public Entity getEntity() {
        return causingEntity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type.equals(key);
    }

    public ResourceKey<DamageType> typeKey() {
        return type;
    }

    /**
     * Gives the key's path, such as in_fire, where the game returns the damage type's message id,
     * such as inFire.
     */
    public String getMsgId() {
        return type.location().getPath();
    }

    public Vec3 getSourcePosition() {
        if (damageSourcePosition != null) {
            return damageSourcePosition;
        }
        return directEntity != null ? directEntity.position() : null;
    }

    /**
     * Checks four fixed types, where the game tests the is_fire tag, which also holds fireball
     * damage.
     */
    public boolean isFire() {
        return is(DamageTypes.IN_FIRE) || is(DamageTypes.ON_FIRE) || is(DamageTypes.LAVA) || is(DamageTypes.HOT_FLOOR);
    }

    @Override
    public String toString() {
        String s = getMsgId();
        if (causingEntity != null) {
            s += " by " + causingEntity.getType().getDescriptionId();
        }
        return s;
    }
}
