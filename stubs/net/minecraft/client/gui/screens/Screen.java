// Stand-in for Minecraft's Screen (not the real game): a titled screen with widgets; init sets its size, render draws
// the background then the widgets, input goes to the widgets, Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen implements GuiEventListener {
    private static final ResourceLocation INWORLD_MENU_BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/inworld_menu_background.png");
    private static final ResourceLocation MENU_BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/menu_background.png");
    private static final int KEY_ESCAPE = 256;
    protected final Component title;
    protected final List<AbstractWidget> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    @Nullable
    protected Minecraft minecraft;
    public int width;
    public int height;
    protected Font font;
    @Nullable
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.renderables.clear();
        this.children.clear();
        this.focused = null;
        init();
        // Only the Post init event is sent here; NeoForge's real Screen also sends a Pre init
        // event before init().
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addEventWidget, this::removeWidget));
    }

    protected void init() {
    }

    public <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    private void addEventWidget(GuiEventListener listener) {
        if (listener instanceof AbstractWidget widget) {
            renderables.add(widget);
        }
        children.add(listener);
    }

    protected void removeWidget(GuiEventListener listener) {
        renderables.remove(listener);
        children.remove(listener);
        if (focused == listener) {
            focused = null;
        }
    }


    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : renderables) {
            widget.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // No panorama is drawn here; the real Screen draws the title panorama first when no level
        // is loaded.
        renderBlurredBackground(partialTick);
        renderMenuBackground(guiGraphics);
    }

    protected void renderBlurredBackground(float partialTick) {
        // the blur is a post effect on the world behind the screen: nothing to record
    }

    protected void renderMenuBackground(GuiGraphics guiGraphics) {
        guiGraphics.blit(minecraft.level == null ? MENU_BACKGROUND : INWORLD_MENU_BACKGROUND, 0, 0, 0.0F, 0.0F, width, height, 32, 32);
    }

    public void renderTransparentBackground(GuiGraphics guiGraphics) {
        guiGraphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void setFocused(@Nullable GuiEventListener listener) {
        this.focused = listener;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener listener : List.copyOf(children)) {
            if (listener.mouseClicked(mouseX, mouseY, button)) {
                setFocused(listener);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return focused != null && focused.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags reach the focused listener for any button and with no drag state here; the real
        // Screen forwards them only while dragging with the left button.
        return focused != null && focused.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (GuiEventListener listener : children) {
            if (listener.isMouseOver(mouseX, mouseY) && listener.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        // Tab and arrow keys do not move focus here; the real Screen uses them for focus
        // navigation when the focused listener does not take the key.
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
