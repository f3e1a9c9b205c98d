// Stand-in for NeoForge's DeferredRegister (not the real game): collects named suppliers and registers them when the
// host posts the RegisterEvent for its registry; holders resolve afterwards.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registeredEventBus;
    private boolean seenRegisterEvent;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(key, namespace);
    }

    /**
     * Here createBlocks and createItems return a plain DeferredRegister, whereas NeoForge returns
     * its Blocks and Items subclasses, whose holders are DeferredBlock and DeferredItem.
     */
    public static DeferredRegister<Block> createBlocks(String namespace) { return create(Registries.BLOCK, namespace); }

    public static DeferredRegister<Item> createItems(String namespace) { return create(Registries.ITEM, namespace); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        DeferredHolder<T, I> holder = DeferredHolder.create(registryKey, id);
        if (entries.putIfAbsent(holder, sup) != null) throw new IllegalArgumentException("Duplicate registration " + name);
        return holder;
    }

    /**
     * This stub creates the registry at once and never adds it during a NewRegistryEvent, unlike
     * NeoForge, which registers the custom registry through that event.
     */
    public Registry<T> makeRegistry(Consumer<RegistryBuilder<T>> consumer) {
        RegistryBuilder<T> builder = new RegistryBuilder<>(registryKey);
        consumer.accept(builder);
        return builder.create();
    }

    public void register(IEventBus bus) {
        if (registeredEventBus) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        registeredEventBus = true;
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        seenRegisterEvent = true;
        for (Map.Entry<DeferredHolder<T, ? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
            event.register(registryKey, e.getKey().getId(), () -> e.getValue().get());
            e.getKey().bind(true);
        }
    }

    public Collection<DeferredHolder<T, ? extends T>> getEntries() { return Collections.unmodifiableCollection(new ArrayList<>(entries.keySet())); }

    public ResourceKey<? extends Registry<T>> getRegistryKey() { return registryKey; }

    public ResourceLocation getRegistryName() { return registryKey.location(); }

    public String getNamespace() { return namespace; }
}
