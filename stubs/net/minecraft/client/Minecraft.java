// Stand-in for Minecraft's Minecraft (not the real game): the client side; the host sets the client player and level.
package net.minecraft.client;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    @Nullable
    public Player player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Screen screen;
    public final Font font = new Font();
    private final Window window = new Window();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * In this stub the new screen is only stored and initialised at the fixed window size.
     * Minecraft also calls removed() on the old screen and can swap a null screen for the title or
     * death screen.
     */
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }
}
