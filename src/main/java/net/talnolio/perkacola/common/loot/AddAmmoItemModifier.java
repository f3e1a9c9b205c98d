package net.talnolio.perkacola.common.loot;

import com.google.common.base.Suppliers;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Supplier;

import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Global loot modifier that, when enabled, adds one stack of 1 to 3 of a randomly chosen item from
 * the configured list.
 */
public class AddAmmoItemModifier extends LootModifier {

    /**
     * Memoized, so the codec is built once, on the first get(). The "items" field is a list of
     * item registry names.
     */
    public static final Supplier<MapCodec<AddAmmoItemModifier>> CODEC = Suppliers.memoize(
            () -> RecordCodecBuilder.mapCodec(inst -> codecStart(inst).and(
                    BuiltInRegistries.ITEM.byNameCodec().listOf().fieldOf("items").forGetter(v -> v.items)
            ).apply(inst, AddAmmoItemModifier::new)));

    private final List<Item> items;

    public AddAmmoItemModifier(LootItemCondition[] conditionsIn, List<Item> itemsIn) {
        super(conditionsIn);
        this.items = itemsIn;
    }

    /**
     * Apply the modifier to the provided generated loot.
     *
     * @param generatedLoot  the list of loot items currently generated for this loot cycle
     * @param context        loot context
     */
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // The config is read on every loot roll, not when the modifier is constructed.
        if (PerkAColaConfig.COMMON.enable_wonder_ammo_loot.get()) {
            // 75% chance per roll.
            if (context.getRandom().nextFloat() < 0.75f) {
                // nextInt(3) returns 0 to 2, so the count is 1 to 3.
                int num = context.getRandom().nextInt(3) + 1;
                // items must not be empty, because nextInt(0) throws.
                generatedLoot.add(new ItemStack(items.get(context.getRandom().nextInt(items.size())), num));
            }
        }
        return generatedLoot;
    }

    /**
     * Get the {@link MapCodec} for this global loot modifier.
     *
     * @return the {@link MapCodec} to deserialize this loot modifier
     */
    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}
