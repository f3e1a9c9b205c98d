// Stand-in for NeoForge's LootTableIdCondition (not the real game): passes when the rolled loot table has the given id.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootTableIdCondition implements LootItemCondition {
    public static final String ID = "neoforge:loot_table_id";
    /**
     * An invalid id string makes ResourceLocation.parse throw here, where a codec built on
     * ResourceLocation.CODEC returns a decode error instead.
     */
    public static final MapCodec<LootTableIdCondition> CODEC = RecordCodecBuilder.mapCodec(builder -> builder
            .group(Codec.STRING.xmap(ResourceLocation::parse, ResourceLocation::toString).fieldOf("loot_table_id").forGetter(c -> c.targetLootTableId))
            .apply(builder, LootTableIdCondition::new));

    private final ResourceLocation targetLootTableId;

    public LootTableIdCondition(ResourceLocation targetLootTableId) { this.targetLootTableId = targetLootTableId; }

    @Override
    public boolean test(LootContext context) { return targetLootTableId.equals(context.getQueriedLootTableId()); }
}
