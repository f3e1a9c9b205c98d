// Stand-in for Minecraft's MobEffect (not the real game): an effect kind with category, colour, attribute modifiers and tick hooks.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Holds an effect's category, colour and attribute modifiers keyed by attribute;
 * addAttributeModifiers swaps each one in by id with its amount times amplifier + 1, and
 * removeAttributeModifiers takes them out by id.
 */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Holder<Attribute>, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        return true;
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }

    public void onEffectStarted(LivingEntity livingEntity, int amplifier) {
    }

    public void onEffectAdded(LivingEntity livingEntity, int amplifier) {
    }

    public MobEffectCategory getCategory() {
        return category;
    }

    public int getColor() {
        return color;
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.getKey(this);
            // The game names an unregistered effect "effect.unregistered_sadface" and turns
            // slashes in the path into dots; neither happens here.
            descriptionId = id == null ? "effect.unregistered" : "effect." + id.getNamespace() + "." + id.getPath();
        }
        return descriptionId;
    }

    public Component getDisplayName() {
        return Component.translatable(getDescriptionId());
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(id, amount, operation));
        return this;
    }

    public void removeAttributeModifiers(LivingEntity entity) {
        for (Map.Entry<Holder<Attribute>, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = entity.getAttribute(e.getKey());
            if (instance != null) {
                instance.removeModifier(e.getValue().id());
            }
        }
    }

    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        for (Map.Entry<Holder<Attribute>, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = entity.getAttribute(e.getKey());
            if (instance != null) {
                AttributeModifier m = e.getValue();
                instance.removeModifier(m.id());
                instance.addTransientModifier(new AttributeModifier(m.id(), m.amount() * (amplifier + 1), m.operation()));
            }
        }
    }
}
