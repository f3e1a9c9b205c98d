/*
 * Registers the codec for one global loot modifier under the perkacola namespace, so loot modifier
 * data whose type is perkacola:add_wonder_ammo is decoded with AddAmmoItemModifier.CODEC. init
 * then attaches the register to the mod event bus.
 */
package net.talnolio.perkacola.common.core.registry;

import com.mojang.serialization.MapCodec;

import net.talnolio.perkacola.common.loot.AddAmmoItemModifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModLootModifiers {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "perkacola");

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<? extends IGlobalLootModifier>> ADD_WONDER_AMMO =
            LOOT_MODIFIER_SERIALIZERS.register("add_wonder_ammo",
                    AddAmmoItemModifier.CODEC);

    public static void init(IEventBus eventBus) {
        // As with the item register, this may run only once, during mod setup.
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
