// Stand-in for Minecraft's Property (not the real game): a named block-state property with a fixed set of values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Unlike Minecraft, which compares properties by name and value type, equality here is identity.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;
    private final List<T> values;

    protected Property(String name, Class<T> clazz, List<T> values) {
        this.name = name;
        this.clazz = clazz;
        this.values = List.copyOf(values);
    }

    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }
    public Collection<T> getPossibleValues() { return values; }

    public abstract String getName(T value);

    public Optional<T> getValue(String valueName) {
        return values.stream().filter(v -> getName(v).equals(valueName)).findFirst();
    }

    @Override
    public String toString() {
        return name;
    }
}
