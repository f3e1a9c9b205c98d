// Stand-in for Minecraft's BlockEntityRendererProvider (not the real game): makes a renderer from the client context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /**
     * This stub's context holds only the item renderer, model set and font, while the game's
     * context also gives the block, block-entity and entity render dispatchers.
     */
    class Context {
        private final ItemRenderer itemRenderer;
        private final EntityModelSet modelSet;
        private final Font font;

        public Context(ItemRenderer itemRenderer, EntityModelSet modelSet, Font font) {
            this.itemRenderer = itemRenderer;
            this.modelSet = modelSet;
            this.font = font;
        }

        public ItemRenderer getItemRenderer() {
            return itemRenderer;
        }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            return modelSet.bakeLayer(location);
        }

        public Font getFont() {
            return font;
        }
    }
}
