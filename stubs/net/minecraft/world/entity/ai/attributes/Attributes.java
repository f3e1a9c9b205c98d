// Stand-in for Minecraft's Attributes (not the real game): the vanilla attributes, registered as minecraft:<name>.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these eight attributes exist in this stub, while the game registers many more, such as luck
 * and armor toughness.
 */
public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Holder<Attribute> ATTACK_SPEED = register("generic.attack_speed", 4.0, 0.0, 1024.0);
    public static final Holder<Attribute> FOLLOW_RANGE = register("generic.follow_range", 32.0, 0.0, 2048.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> JUMP_STRENGTH = register("generic.jump_strength", 0.42, 0.0, 32.0);
    public static final Holder<Attribute> ARMOR = register("generic.armor", 0.0, 0.0, 30.0);

    private static Holder<Attribute> register(String name, double defaultValue, double min, double max) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        Registry.register(BuiltInRegistries.ATTRIBUTE, id, new Attribute("attribute.name." + name, defaultValue, min, max));
        return BuiltInRegistries.ATTRIBUTE.getHolder(id).orElseThrow();
    }
}
