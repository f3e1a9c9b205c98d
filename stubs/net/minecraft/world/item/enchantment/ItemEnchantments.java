// Stand-in for Minecraft's ItemEnchantments (not the real game): the enchantments on an item stack and their levels.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    private final Map<Holder<Enchantment>, Integer> enchantments;

    ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) {
        this.enchantments = Map.copyOf(enchantments);
    }

    /**
     * Matches by the enchantment value, not by map key as Minecraft does, so two holders of one
     * enchantment still match.
     */
    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> e : enchantments.entrySet()) {
            if (e.getKey().value() == enchantment.value()) return e.getValue();
        }
        return 0;
    }

    public Set<Holder<Enchantment>> keySet() {
        return enchantments.keySet();
    }

    public int size() {
        return enchantments.size();
    }

    public boolean isEmpty() {
        return enchantments.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments other && enchantments.equals(other.enchantments);
    }

    @Override
    public int hashCode() {
        return enchantments.hashCode();
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

        public Mutable(ItemEnchantments from) {
            enchantments.putAll(from.enchantments);
        }

        /**
         * Levels are not capped at 255, unlike Minecraft.
         */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) enchantments.remove(enchantment);
            else enchantments.put(enchantment, level);
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(enchantments);
        }
    }
}
