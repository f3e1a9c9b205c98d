// Stand-in for Minecraft's AttributeInstance (not the real game): base value plus modifiers, computed as the game does.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Map<ResourceLocation, AttributeModifier> permanentModifiers = new LinkedHashMap<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public Holder<Attribute> getAttribute() {
        return attribute;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double value) {
        if (value != baseValue) {
            baseValue = value;
            onDirty.accept(this);
        }
    }

    private void addModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        onDirty.accept(this);
    }

    public void addTransientModifier(AttributeModifier modifier) {
        addModifier(modifier);
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        addModifier(modifier);
        permanentModifiers.put(modifier.id(), modifier);
    }

    public boolean removeModifier(ResourceLocation id) {
        AttributeModifier removed = modifiers.remove(id);
        permanentModifiers.remove(id);
        if (removed != null) {
            onDirty.accept(this);
        }
        return removed != null;
    }

    /**
     * This recomputes the value on every call, while the game caches it and recomputes only after
     * a change; the result is the same.
     */
    public double getValue() {
        double base = baseValue;
        Collection<AttributeModifier> all = modifiers.values();
        for (AttributeModifier m : all) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) {
                base += m.amount();
            }
        }
        double value = base;
        for (AttributeModifier m : all) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) {
                value += base * m.amount();
            }
        }
        for (AttributeModifier m : all) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
                value *= 1.0 + m.amount();
            }
        }
        return attribute.value().sanitizeValue(value);
    }

    /** Base value and permanent modifiers, as the game saves them. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("base", baseValue);
        ListTag list = new ListTag();
        for (AttributeModifier m : permanentModifiers.values()) {
            CompoundTag mt = new CompoundTag();
            mt.putString("id", m.id().toString());
            mt.putDouble("amount", m.amount());
            // Operations are saved by enum constant name, such as ADD_VALUE, while the game writes
            // the lowercase serialized name, such as add_value.
            mt.putString("operation", m.operation().name());
            list.add(mt);
        }
        tag.put("modifiers", list);
        return tag;
    }

    public void load(CompoundTag tag) {
        baseValue = tag.getDouble("base");
        for (ResourceLocation id : new ArrayList<>(permanentModifiers.keySet())) {
            modifiers.remove(id);
        }
        permanentModifiers.clear();
        ListTag list = tag.getList("modifiers", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag mt = list.getCompound(i);
            AttributeModifier m = new AttributeModifier(ResourceLocation.parse(mt.getString("id")), mt.getDouble("amount"),
                    AttributeModifier.Operation.valueOf(mt.getString("operation")));
            modifiers.put(m.id(), m);
            permanentModifiers.put(m.id(), m);
        }
        onDirty.accept(this);
    }
}
