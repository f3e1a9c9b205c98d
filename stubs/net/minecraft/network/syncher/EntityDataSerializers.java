// Stand-in for Minecraft's EntityDataSerializers (not the real game): the synched value kinds.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import java.util.function.UnaryOperator;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Each serializer carries only a copy function, identity except for item stacks, and no network
 * codec as the game's serializers have.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> BYTE = plain();
    public static final EntityDataSerializer<Integer> INT = plain();
    public static final EntityDataSerializer<Long> LONG = plain();
    public static final EntityDataSerializer<Float> FLOAT = plain();
    public static final EntityDataSerializer<String> STRING = plain();
    public static final EntityDataSerializer<Boolean> BOOLEAN = plain();
    public static final EntityDataSerializer<Component> COMPONENT = plain();
    public static final EntityDataSerializer<BlockPos> BLOCK_POS = plain();
    public static final EntityDataSerializer<Direction> DIRECTION = plain();
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = plain();
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>(ItemStack::copy);

    private EntityDataSerializers() {}

    private static <T> EntityDataSerializer<T> plain() { return new EntityDataSerializer<>(UnaryOperator.identity()); }
}
