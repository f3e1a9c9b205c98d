// Stand-in for Minecraft's BlockEntityRenderers (not the real game): the registered renderer providers per type.
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Host side: builds the renderer registered for this type (null if none), as the game does on resource load. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T> create(BlockEntityType<T> type) {
        BlockEntityRendererProvider<T> provider = (BlockEntityRendererProvider<T>) PROVIDERS.get(type);
        if (provider == null) {
            return null;
        }
        Minecraft minecraft = Minecraft.getInstance();
        return provider.create(new BlockEntityRendererProvider.Context(minecraft.getItemRenderer(), minecraft.getEntityModels(), minecraft.font));
    }
}
