// Stand-in for Minecraft's AnyOfCondition (not the real game): the "minecraft:any_of" condition, passing when any of its terms passes.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.List;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

public class AnyOfCondition implements LootItemCondition {
    public static final String ID = "minecraft:any_of";
    public static final MapCodec<AnyOfCondition> CODEC = RecordCodecBuilder.mapCodec(builder -> builder
            .group(IGlobalLootModifier.CONDITION_CODEC.listOf().fieldOf("terms").forGetter(c -> c.terms))
            .apply(builder, AnyOfCondition::new));

    private final List<LootItemCondition> terms;

    public AnyOfCondition(List<LootItemCondition> terms) { this.terms = terms; }

    @Override
    public boolean test(LootContext context) { return terms.stream().anyMatch(term -> term.test(context)); }
}
