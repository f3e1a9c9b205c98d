// Stand-in for Minecraft's DataComponents (not the real game): the vanilla item component types, registered as minecraft:<name>.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC);
    /**
     * These three take any int here; the game limits max stack size to 1 through 99, max damage to
     * positive values and damage to non-negative values.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.INT);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", Codec.INT);
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.INT);
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", ComponentSerialization.CODEC);
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", new Codec<>() {
        @Override
        public <T> ItemEnchantments read(DynamicOps<T> ops, T input) {
            Registry<Enchantment> registry = BuiltInRegistries.registryFor(Registries.ENCHANTMENT);
            ItemEnchantments.Mutable m = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            for (Map.Entry<String, T> e : entries(ops, input)) {
                Holder<Enchantment> holder = registry.getHolder(ResourceLocation.parse(e.getKey()))
                        .orElseThrow(() -> new IllegalArgumentException("Unknown enchantment " + e.getKey()));
                // Levels are taken without a range check, where the game's codec only accepts
                // levels up to 255.
                m.set(holder, ops.getNumberValue(e.getValue()).intValue());
            }
            return m.toImmutable();
        }

        @Override
        public <T> T write(DynamicOps<T> ops, ItemEnchantments value) {
            Registry<Enchantment> registry = BuiltInRegistries.registryFor(Registries.ENCHANTMENT);
            T map = ops.emptyMap();
            for (Holder<Enchantment> h : value.keySet()) {
                ResourceLocation id = registry.getKey(h.value());
                if (id != null) map = ops.set(map, id.toString(), ops.createInt(value.getLevel(h)));
            }
            return map;
        }
    });
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override", Codec.BOOL);
    public static final DataComponentType<FoodProperties> FOOD = register("food", new Codec<>() {
        @Override
        public <T> FoodProperties read(DynamicOps<T> ops, T input) {
            return new FoodProperties(ops.getNumberValue(ops.get(input, "nutrition")).intValue(),
                    ops.getNumberValue(ops.get(input, "saturation")).floatValue(),
                    ops.get(input, "can_always_eat") != null && ops.getBooleanValue(ops.get(input, "can_always_eat")),
                    ops.get(input, "eat_seconds") == null ? 1.6F : ops.getNumberValue(ops.get(input, "eat_seconds")).floatValue());
        }

        @Override
        public <T> T write(DynamicOps<T> ops, FoodProperties f) {
            // All four fields are always written, where the game's codec leaves out can_always_eat
            // and eat_seconds when they hold their defaults.
            T map = ops.set(ops.emptyMap(), "nutrition", ops.createInt(f.nutrition()));
            map = ops.set(map, "saturation", ops.createFloat(f.saturation()));
            map = ops.set(map, "can_always_eat", ops.createBoolean(f.canAlwaysEat()));
            return ops.set(map, "eat_seconds", ops.createFloat(f.eatSeconds()));
        }
    });

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, "minecraft:" + name, new DataComponentType<>(codec));
    }

    private static <T> Iterable<Map.Entry<String, T>> entries(DynamicOps<T> ops, T map) {
        return ops.getMapEntries(map).entrySet();
    }
}
