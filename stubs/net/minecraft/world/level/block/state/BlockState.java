// Stand-in for Minecraft's BlockState (not the real game): one state of a block (block + property values).
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, ?> definition) {
        super(owner, values, definition);
    }

    @Override
    protected BlockState asState() {
        return this;
    }
}
