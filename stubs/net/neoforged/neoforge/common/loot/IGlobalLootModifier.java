// Stand-in for NeoForge's IGlobalLootModifier (not the real game): changes the items any loot table rolls; read from
// JSON through the codec registered under its "type".
package net.neoforged.neoforge.common.loot;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.AnyOfCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface IGlobalLootModifier {
    Codec<IGlobalLootModifier> DIRECT_CODEC = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.byNameCodec()
            .dispatch(IGlobalLootModifier::codec, Function.identity());

    /** Conditions by their "condition" id; the stand-in knows NeoForge's loot_table_id and Minecraft's any_of conditions. */
    Codec<LootItemCondition> CONDITION_CODEC = Codec.STRING.dispatch("condition", c -> {
        if (c instanceof LootTableIdCondition) return LootTableIdCondition.ID;
        if (c instanceof AnyOfCondition) return AnyOfCondition.ID;
        throw new IllegalArgumentException("No codec for loot condition " + c);
    }, id -> {
        if (LootTableIdCondition.ID.equals(id)) return LootTableIdCondition.CODEC;
        if (AnyOfCondition.ID.equals(id)) return AnyOfCondition.CODEC;
        throw new IllegalArgumentException("Unknown loot condition " + id);
    });

    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = CONDITION_CODEC.listOf()
            .xmap(list -> list.toArray(LootItemCondition[]::new), array -> List.copyOf(Arrays.asList(array)));

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    MapCodec<? extends IGlobalLootModifier> codec();
}
