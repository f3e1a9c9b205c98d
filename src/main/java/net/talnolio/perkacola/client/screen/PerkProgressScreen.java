/*
 * Client-side screen that lists the local player's perks in a scrollable column sorted by name and
 * shows details for the selected one. Its buttons send prestige or creative-only level-up requests
 * to the server. Each frame re-reads the perks through getPerks, clamps selectedIndex and
 * scrollOffset, draws the list, scrollbar and detail panel, and then updates the button state. The
 * mouse handlers share scrollOffset, selectedIndex, draggingScrollbar and the mouse position
 * recorded in render. Selection is only a position in the sorted list, not a reference to a
 * particular perk.
 */
package net.talnolio.perkacola.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.talnolio.perkacola.PerkACola;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.network.packets.LevelUpPerkPacket;
import net.talnolio.perkacola.common.network.packets.PrestigePerkPacket;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.util.ResourceHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * Screen coordinates are in GUI pixels; the list column and scrollbar use fixed x positions, while
 * the detail panel and buttons are placed relative to the screen width and height.
 */
public class PerkProgressScreen extends Screen
{
    private static final int OUTER_MARGIN = 20;
    private static final int PANEL_MARGIN = 24;
    private static final int CONTENT_BOTTOM = 44;
    private static final int LIST_LEFT = 28;
    private static final int LIST_TOP = 48;
    private static final int LIST_RIGHT = 208;
    private static final int DETAIL_RIGHT_PADDING = 16;
    private static final int ROW_HEIGHT = 20;
    private static final int ROW_SPACING = 4;
    private static final int SCROLLBAR_X = 210;
    private static final int SCROLLBAR_WIDTH = 8;

    /**
     * Index of the perk shown in the top visible row; clampSelection keeps it within 0 to size
     * minus visibleRows on every frame.
     */
    private int scrollOffset = 0;
    /**
     * Position in the name-sorted list returned by getPerks, so it points at whichever perk
     * currently sorts into that slot.
     */
    private int selectedIndex = 0;

    /**
     * Mouse position recorded in render, read by renderPerkDetails for the experience tooltip and
     * by mouseScrolled when it gets a zero coordinate.
     */
    private int lastMouseX = 0;
    private int lastMouseY = 0;

    private Button prestigeButton;
    private Button levelUpButton;
    /**
     * Set when a click lands on the scrollbar while the list overflows; any mouse release clears
     * it.
     */
    private boolean draggingScrollbar = false;

    public PerkProgressScreen()
    {
        super(Component.translatable("screen.perkacola.perk_progress"));
    }

    @Override
    protected void init()
    {
        super.init();

        // Both branches reset to the first perk at the top of the list, so every call to init
        // starts from the same state.
        List<IPerk> perks = getPerks();
        if (!perks.isEmpty())
        {
            selectedIndex = 0;
            scrollOffset = 0;
        }
        else
        {
            selectedIndex = 0;
            scrollOffset = 0;
        }

        // Both buttons are 90 pixels wide and sit 32 pixels above the bottom edge, 220 and 120
        // pixels from the right; isMouseOverBottomButtons covers this area with a small margin.
        levelUpButton = this.addRenderableWidget(Button.builder(Component.translatable("screen.perkacola.level_up"), b -> levelUpSelected())
                .bounds(this.width - 220, this.height - 32, 90, 20)
                .build());

        prestigeButton = this.addRenderableWidget(Button.builder(Component.translatable("screen.perkacola.prestige"), b -> prestigeSelected())
                .bounds(this.width - 120, this.height - 32, 90, 20)
                .build());

        // Sets the buttons' active and visible state before the first frame is drawn.
        refreshButtons();
        // Leaves no widget focused when the screen opens.
        this.setFocused(null);
    }

    @Override
    public boolean isPauseScreen()
    {
        // The game keeps running while this screen is open.
        return false;
    }

    /**
     * These empty overrides turn off the default blur and dimming; render draws its own
     * translucent fills instead.
     */
    @Override
    protected void renderBlurredBackground(float partialTick)
    {
    }

    @Override
    public void renderTransparentBackground(GuiGraphics guiGraphics)
    {
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick)
    {
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick)
    {
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;

        // Light full-screen dim, followed by an opaque outer frame and then two inner panels.
        guiGraphics.fill(0, 0, this.width, this.height, 0x60000000);

        guiGraphics.fill(OUTER_MARGIN, OUTER_MARGIN, this.width - OUTER_MARGIN, this.height - OUTER_MARGIN, 0xD0101010);
        // The list panel reaches LIST_RIGHT + 12, so it also covers the scrollbar column at x 210
        // to 218; the detail panel starts 8 pixels further right.
        guiGraphics.fill(PANEL_MARGIN, PANEL_MARGIN, LIST_RIGHT + 12, this.height - CONTENT_BOTTOM, 0xAA1C1C1C);
        guiGraphics.fill(LIST_RIGHT + 20, PANEL_MARGIN, this.width - PANEL_MARGIN, this.height - CONTENT_BOTTOM, 0xAA181818);

        guiGraphics.drawString(this.font, this.title, PANEL_MARGIN, 8, 0xFFFFFF);

        List<IPerk> perks = getPerks();
        // Must run before drawing, because the perk list can shrink between frames and a stale
        // selectedIndex would make perks.get fail in renderPerkDetails.
        clampSelection(perks.size());

        renderPerkList(guiGraphics, mouseX, mouseY, perks);
        renderPerkDetails(guiGraphics, perks);

        // Called every frame so the buttons follow level, prestige and game-mode changes without
        // reopening the screen, and before super.render so the widgets are drawn in their updated
        // state.
        refreshButtons();

        // super.render draws the registered buttons on top of the panels.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderPerkList(GuiGraphics guiGraphics, int mouseX, int mouseY, List<IPerk> perks)
    {
        guiGraphics.drawString(this.font, Component.translatable("screen.perkacola.perk_list"), LIST_LEFT, LIST_TOP - 18, 0xE0E0E0);

        int visibleRows = getVisibleRows();
        int rowStep = getRowStep();

        // Draws at most visibleRows rows, starting at scrollOffset, and stops early once the list
        // runs out.
        for (int row = 0; row < visibleRows; row++)
        {
            int perkIndex = row + scrollOffset;
            if (perkIndex >= perks.size())
                break;

            IPerk perk = perks.get(perkIndex);

            int x = LIST_LEFT;
            // With a 24-pixel row step, row 2 starts at y 48 + 2 * 24 = 96.
            int y = LIST_TOP + row * rowStep;
            boolean selected = perkIndex == selectedIndex;

            int bgColor = selected ? 0xCC3A3A3A : 0xAA242424;
            guiGraphics.fill(x, y, LIST_RIGHT, y + ROW_HEIGHT, bgColor);

            guiGraphics.blit(ResourceHelper.getGuiIconLocation(perk), x + 2, y + 2, 0, 0, 16, 16, 16, 16);

            guiGraphics.drawString(this.font, Component.translatable("perk.perkacola." + perk.getName()), x + 22, y + 2, 0xFFFFFF);

            // The level label and the PRO tag share the column 150 pixels into the row, stacked 9
            // pixels apart.
            guiGraphics.drawString(this.font, Component.literal(getLevelLabel(perk)), x + 150, y + 2, 0xD0D0D0);

            if (perk.IsPro())
            {
                guiGraphics.drawString(this.font, Component.translatable("screen.perkacola.pro"), x + 150, y + 11, 0xFFD54A);
            }

            // The hit box uses inclusive bounds and matches the one mouseClicked uses to select a
            // row.
            if (mouseX >= x && mouseX <= LIST_RIGHT && mouseY >= y && mouseY <= y + ROW_HEIGHT)
            {
                guiGraphics.renderTooltip(this.font, Component.translatable("perk.perkacola." + perk.getName()), mouseX, mouseY);
            }
        }

        drawScrollbar(guiGraphics, perks.size());
    }

    private void renderPerkDetails(GuiGraphics guiGraphics, List<IPerk> perks)
    {
        if (perks.isEmpty())
        {
            guiGraphics.drawString(this.font, Component.translatable("screen.perkacola.no_perks"), LIST_RIGHT + 30, LIST_TOP - 8, 0xFFFFFF);
            return;
        }

        // Safe only because render calls clampSelection first, which keeps selectedIndex below
        // perks.size().
        IPerk perk = perks.get(selectedIndex);
        // The panel starts at x 230, 8 pixels inside the detail background, and the title sits 40
        // pixels right of the 32-pixel icon, with at least 90 pixels to wrap in.
        int panelX = LIST_RIGHT + 22;
        int panelY = LIST_TOP - 14;
        int detailWidth = getDetailTextWidth(panelX);
        int titleX = panelX + 40;
        int titleWidth = Math.max(90, detailWidth - 40);

        guiGraphics.blit(ResourceHelper.getGuiIconLocation(perk), panelX, panelY, 0, 0, 32, 32, 32, 32);

        // getHeaderScale shrinks long names down to a floor; the returned bottom y then places the
        // tag below however many lines the title took.
        int titleBottom = drawAdaptiveWrapped(guiGraphics, Component.translatable("perk.perkacola." + perk.getName()), titleX, panelY + 4, titleWidth, 0xFFFFFF, getHeaderScale(perk, titleWidth));

        // The tag goes at panelY + 18 or 2 pixels below the title, whichever is lower, so a
        // wrapped title pushes it down.
        guiGraphics.drawString(this.font, Component.literal(perk.IsPro() ? "PRO" : "BASE"), titleX, Math.max(panelY + 18, titleBottom + 2), perk.IsPro() ? 0xFFD54A : 0xB0B0B0);

        // Info text starts below the icon (y 82) or 18 pixels under the title, whichever is lower.
        int infoY = Math.max(panelY + 48, titleBottom + 18);

        guiGraphics.drawString(this.font, Component.literal("Level: " + getDetailLevelLabel(perk)), panelX, infoY, 0xD8D8D8);
        Component expText = Component.literal("Exp: " + perk.currentExperience() + " / " + perk.getCurrentExperienceCap());
        int expY = infoY + 12;
        guiGraphics.drawString(this.font, expText, panelX, expY, 0xD8D8D8);
        int expWidth = this.font.width(expText);
        // This method gets no mouse arguments, so the hover test uses the position saved in
        // render, bounded by the measured width of the experience text.
        if (this.lastMouseX >= panelX && this.lastMouseX <= panelX + expWidth && this.lastMouseY >= expY && this.lastMouseY <= expY + this.font.lineHeight)
        {
            guiGraphics.renderTooltip(this.font, getExperienceHint(perk), this.lastMouseX, this.lastMouseY);
        }

        // Priority order: ready to prestige, then a pro perk at max level, then any other pro
        // perk, and otherwise a base perk that is still leveling.
        Component status = canPrestige(perk)
                ? Component.translatable("screen.perkacola.status_ready")
                : (perk.IsPro() && perk.getLevel() >= perk.getMaxLevel())
                ? Component.translatable("screen.perkacola.status_maxed")
                : perk.IsPro()
                ? Component.translatable("screen.perkacola.status_prestige")
                : Component.translatable("screen.perkacola.status_leveling");

        guiGraphics.drawString(this.font, status, panelX, infoY + 24, 0xD8D8D8);

        int descY = infoY + 44;

        guiGraphics.drawString(this.font, Component.translatable("screen.perkacola.base_desc"), panelX, descY, 0x9FC5FF);
        // The returned y is where the base description ended, so the pro heading and text follow
        // it with a 10-pixel gap.
        descY = drawAdaptiveWrapped(guiGraphics, Component.translatable("perk.perkacola." + perk.getName() + ".description"), panelX, descY + 12, detailWidth, 0xFFFFFF);

        descY += 10;
        guiGraphics.drawString(this.font, Component.translatable("screen.perkacola.pro_desc"), panelX, descY, 0xFFD54A);

        drawAdaptiveWrapped(guiGraphics, Component.translatable("perk.perkacola." + perk.getName() + ".pro_description"), panelX, descY + 12, detailWidth, 0xFFD54A);
    }

    private int drawAdaptiveWrapped(GuiGraphics guiGraphics, Component text, int x, int y, int width, int color)
    {
        // The scale is chosen from the length of the resolved string, so translations of different
        // lengths get different sizes.
        return drawAdaptiveWrapped(guiGraphics, text, x, y, width, color, getDescriptionScale(text.getString().length()));
    }

    private int drawAdaptiveWrapped(GuiGraphics guiGraphics, Component text, int x, int y, int width, int color, float scale)
    {
        // The wrap width is measured in unscaled font units, so it is divided by the scale; with
        // width 200 and scale 0.6, lines wrap at 326 units and draw about 196 pixels wide. The
        // minimum is 90 units.
        int scaledWidth = Math.max(90, (int) ((width - 4) / scale));
        // The spacing is one scaled line plus a pixel, but never below 7; with a 9-pixel line
        // height at scale 0.6, 10 * 0.6 = 6 rounds to 6 and is raised to 7.
        int lineStep = Math.max(7, Math.round((this.font.lineHeight + 1) * scale));
        List<FormattedCharSequence> lines = this.font.split(text, scaledWidth);
        int offset = 0;

        for (FormattedCharSequence line : lines)
        {
            // Push and pop keep each line's scale from affecting later drawing.
            guiGraphics.pose().pushPose();
            guiGraphics.pose().scale(scale, scale, 1.0F);
            // The position is divided by the scale because the pose multiplies it back, which puts
            // the text at screen position x, y + offset.
            guiGraphics.drawString(this.font, line, (int) (x / scale), (int) ((y + offset) / scale), color);
            guiGraphics.pose().popPose();
            offset += lineStep;
        }

        // Returns the y just below the last drawn line, so callers can stack the next block under
        // it.
        return y + offset;
    }

    private void drawScrollbar(GuiGraphics guiGraphics, int listSize)
    {
        int visibleRows = getVisibleRows();
        int trackTop = LIST_TOP;
        int trackBottom = getListBottom();
        int trackHeight = trackBottom - trackTop;

        guiGraphics.fill(SCROLLBAR_X, trackTop, SCROLLBAR_X + SCROLLBAR_WIDTH, trackBottom, 0xFF353535);

        // When every perk fits, the whole track is filled as the thumb.
        if (listSize <= visibleRows)
        {
            guiGraphics.fill(SCROLLBAR_X, trackTop, SCROLLBAR_X + SCROLLBAR_WIDTH, trackBottom, 0xFF9A9A9A);
            return;
        }

        int maxOffset = listSize - visibleRows;
        // The thumb size is proportional to the visible share of the list, with an 18-pixel
        // minimum. With a track of 136 pixels, 5 visible rows and 12 perks, the thumb is 56
        // pixels, travel is 80 and maxOffset is 7; an offset of 3 puts the thumb top 34 pixels
        // down.
        int thumbHeight = Math.max(18, (int) ((visibleRows / (float) listSize) * trackHeight));
        int travel = trackHeight - thumbHeight;
        int thumbTop = trackTop + (int) ((scrollOffset / (float) maxOffset) * travel);
        guiGraphics.fill(SCROLLBAR_X, thumbTop, SCROLLBAR_X + SCROLLBAR_WIDTH, thumbTop + thumbHeight, 0xFFE0E0E0);
    }

    private void prestigeSelected()
    {
        List<IPerk> perks = getPerks();
        // The button can still be clicked with an empty list, so the handler checks again before
        // indexing.
        if (perks.isEmpty())
            return;

        IPerk perk = perks.get(selectedIndex);
        // The prestige condition is checked again at click time; only the perk's name is sent to
        // the server.
        if (canPrestige(perk))
        {
            PerkACola.packetManager.sendToServer(new PrestigePerkPacket(perk.getName()));
        }
    }

    private void levelUpSelected()
    {
        List<IPerk> perks = getPerks();
        // Level-up requests are sent only in creative mode (instabuild) and only below the perk's
        // max level, matching when refreshButtons shows and enables the button.
        if (perks.isEmpty() || this.minecraft == null || this.minecraft.player == null || !this.minecraft.player.getAbilities().instabuild)
            return;

        IPerk perk = perks.get(selectedIndex);
        if (perk.getLevel() < perk.getMaxLevel())
        {
            PerkACola.packetManager.sendToServer(new LevelUpPerkPacket(perk.getName()));
        }
    }

    private void refreshButtons()
    {
        // Called from render and mouseClicked, which may run before init has created the buttons.
        if (prestigeButton == null || levelUpButton == null)
            return;

        List<IPerk> perks = getPerks();
        boolean hasSelection = !perks.isEmpty();

        boolean isCreative = this.minecraft != null && this.minecraft.player != null && this.minecraft.player.getAbilities().instabuild;

        // Indexing perks is valid here because every caller has already bounded selectedIndex.
        prestigeButton.active = hasSelection && canPrestige(perks.get(selectedIndex));
        // The level-up button is hidden entirely outside creative mode, not just disabled.
        levelUpButton.visible = isCreative;
        levelUpButton.active = hasSelection && isCreative && perks.get(selectedIndex).getLevel() < perks.get(selectedIndex).getMaxLevel();
    }

    private List<IPerk> getPerks()
    {
        // With no extended player data the screen shows the empty-list message and keeps both
        // buttons inactive.
        ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(Minecraft.getInstance().player);
        if (exPlayer == null)
            return List.of();

        // The perks are copied into a new list so that sorting leaves the player's own collection
        // untouched.
        List<IPerk> perks = new ArrayList<>(exPlayer.getAllPerks());
        // Sorting by name gives the same order on every call, which lets selectedIndex and
        // scrollOffset keep meaning the same rows from frame to frame.
        perks.sort(Comparator.comparing(IPerk::getName));
        return perks;
    }

    private void clampSelection(int size)
    {
        if (size <= 0)
        {
            selectedIndex = 0;
            scrollOffset = 0;
            return;
        }

        int visibleRows = getVisibleRows();
        selectedIndex = Math.max(0, Math.min(selectedIndex, size - 1));
        // For example, with 3 perks and 5 visible rows, maxOffset is 0 and the list is pinned to
        // the top.
        int maxOffset = Math.max(0, size - visibleRows);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        List<IPerk> perks = getPerks();
        // The scrollbar takes clicks only when the list overflows; a click jumps the thumb so its
        // center follows the cursor.
        if (isScrollbarHovered(mouseX, mouseY) && perks.size() > getVisibleRows())
        {
            this.draggingScrollbar = true;
            updateScrollFromMouse(mouseY, perks.size());
            return true;
        }

        int visibleRows = getVisibleRows();
        int rowStep = getRowStep();

        // Uses the same row geometry as renderPerkList, so a click selects exactly the row drawn
        // under the cursor.
        for (int row = 0; row < visibleRows; row++)
        {
            int perkIndex = row + scrollOffset;
            if (perkIndex >= perks.size())
                break;

            int y = LIST_TOP + row * rowStep;
            if (mouseX >= LIST_LEFT && mouseX <= LIST_RIGHT && mouseY >= y && mouseY <= y + ROW_HEIGHT)
            {
                selectedIndex = perkIndex;
                ensureSelectionVisible();
                refreshButtons();
                return true;
            }
        }

        // Clicks that miss the list go to the buttons and other widgets.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY)
    {
        // A zero coordinate falls back to the last position seen while rendering
        int effectiveMouseX = mouseX == 0 ? this.lastMouseX : (int) mouseX;
        int effectiveMouseY = mouseY == 0 ? this.lastMouseY : (int) mouseY;

        // When everything fits there is nothing to scroll, so the event goes to the default
        // handling.
        int maxOffset = Math.max(0, getPerks().size() - getVisibleRows());
        if (maxOffset <= 0)
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);

        // Wheel events over the button area outside the list go to the widgets; anywhere else the
        // list scrolls.
        if (!isMouseOverList(effectiveMouseX, effectiveMouseY) && isMouseOverBottomButtons(effectiveMouseX, effectiveMouseY))
        {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }

        // Each wheel event moves one row whatever its size; a positive scrollY moves toward the
        // top.
        if (scrollY > 0)
        {
            scrollOffset = Math.max(0, scrollOffset - 1);
        }
        else if (scrollY < 0)
        {
            scrollOffset = Math.min(maxOffset, scrollOffset + 1);
        }

        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY)
    {
        // While dragging, the thumb follows the cursor's y even if it leaves the track;
        // updateScrollFromMouse clamps the result.
        if (this.draggingScrollbar)
        {
            updateScrollFromMouse(mouseY, getPerks().size());
            return true;
        }

        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button)
    {
        // Releasing any mouse button ends a scrollbar drag.
        this.draggingScrollbar = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private int getVisibleRows()
    {
        int availableHeight = getListBottom() - LIST_TOP;
        // One spacing is added back because the last row needs no gap after it. With a height of
        // 240 the list area is 136 pixels, so (136 + 4) / 24 = 5 rows; a minimum of 1 keeps tiny
        // screens usable.
        return Math.max(1, (availableHeight + ROW_SPACING) / getRowStep());
    }

    private int getRowStep()
    {
        return ROW_HEIGHT + ROW_SPACING;
    }

    private int getListBottom()
    {
        // Leaves 56 pixels at the bottom for the buttons at height minus 32.
        return this.height - 56;
    }

    private int getDetailTextWidth(int panelX)
    {
        int panelRight = this.width - PANEL_MARGIN - DETAIL_RIGHT_PADDING;
        // The width is at least 110 even when the panel is narrower than that, so text can run
        // past the panel edge.
        return Math.max(110, panelRight - panelX);
    }

    private boolean isMouseOverList(double mouseX, double mouseY)
    {
        // Includes the scrollbar column, so the wheel scrolls over the rows and the track alike.
        return mouseX >= LIST_LEFT && mouseX <= SCROLLBAR_X + SCROLLBAR_WIDTH && mouseY >= LIST_TOP && mouseY <= getListBottom();
    }

    private boolean isScrollbarHovered(double mouseX, double mouseY)
    {
        return mouseX >= SCROLLBAR_X && mouseX <= SCROLLBAR_X + SCROLLBAR_WIDTH && mouseY >= LIST_TOP && mouseY <= getListBottom();
    }

    private boolean isMouseOverBottomButtons(double mouseX, double mouseY)
    {
        // The area has no right or bottom limit; it starts 4 pixels left of and above the level-up
        // button.
        return mouseY >= this.height - 36 && mouseX >= this.width - 224;
    }

    private void updateScrollFromMouse(double mouseY, int listSize)
    {
        int visibleRows = getVisibleRows();
        int maxOffset = Math.max(0, listSize - visibleRows);
        if (maxOffset <= 0)
        {
            scrollOffset = 0;
            return;
        }

        int trackTop = LIST_TOP;
        int trackHeight = getListBottom() - trackTop;
        int thumbHeight = Math.max(18, (int) ((visibleRows / (float) listSize) * trackHeight));
        // A floor of 1 avoids dividing by zero when the thumb fills the track.
        int travel = Math.max(1, trackHeight - thumbHeight);
        // Half the thumb is subtracted so the cursor grabs the thumb's center. With the track top
        // at 48, a 56-pixel thumb, 80 pixels of travel and maxOffset 7, a cursor at y 120 gives
        // (120 - 48 - 28) / 80 = 0.55, which rounds to offset 4.
        double relative = mouseY - trackTop - (thumbHeight / 2.0D);
        double ratio = Math.max(0.0D, Math.min(1.0D, relative / travel));
        scrollOffset = (int) Math.round(ratio * maxOffset);
    }

    private void ensureSelectionVisible()
    {
        int visibleRows = getVisibleRows();
        // Scrolls as little as needed; for example, with 5 visible rows, offset 2 and selection 9,
        // the offset becomes 5 so the selection lands in the bottom row.
        if (selectedIndex < scrollOffset)
        {
            scrollOffset = selectedIndex;
        }
        else if (selectedIndex >= scrollOffset + visibleRows)
        {
            scrollOffset = selectedIndex - visibleRows + 1;
        }
    }

    private float getDescriptionScale(int characterCount)
    {
        // Longer descriptions are drawn smaller; for example, a 120-character text is above 105
        // but not above 130, so it gets 0.60.
        if (characterCount > 155)
            return 0.48F;
        if (characterCount > 130)
            return 0.54F;
        if (characterCount > 105)
            return 0.60F;
        if (characterCount > 80)
            return 0.66F;
        return 0.72F;
    }

    private float getHeaderScale(IPerk perk, int width)
    {
        int textWidth = this.font.width(Component.translatable("perk.perkacola." + perk.getName()));
        // A name that fits is drawn at full size; otherwise it is shrunk to fit, down to 0.60. For
        // example, a 200-pixel name in 150 pixels gets 0.75, while a 400-pixel name is clamped to
        // 0.60 and then wraps.
        if (textWidth <= width)
            return 1.0F;

        float fittedScale = width / (float) Math.max(1, textWidth);
        return Mth.clamp(fittedScale, 0.60F, 1.0F);
    }

    private String getLevelLabel(IPerk perk)
    {
        // Short form for the list column: pro perks show P and the level, base perks show Lv and
        // the level.
        return perk.IsPro() ? "P" + perk.getLevel() : "Lv " + perk.getLevel();
    }

    private String getDetailLevelLabel(IPerk perk)
    {
        if (perk.IsPro())
            return "P" + perk.getLevel() + " / P" + perk.getMaxLevel();

        return perk.getLevel() + " / " + perk.getMaxLevel();
    }

    private boolean canPrestige(IPerk perk)
    {
        // A null perk cannot be prestiged.
        if (perk == null)
            return false;

        // The perk's own prestige rule is checked first; the creative rule only widens it.
        if (perk.canPrestige())
            return true;

        // Creative players may prestige any maxed base perk
        return this.minecraft != null && this.minecraft.player != null && this.minecraft.player.getAbilities().instabuild && !perk.IsPro() && perk.getLevel() >= perk.getMaxLevel();
    }

    private Component getExperienceHint(IPerk perk)
    {
        // Hints are chosen by perk name, and names not listed here get the default hint. The text
        // is literal English and is not translated like the rest of the screen.
        return switch (perk.getName())
        {
            case "speed_cola" -> Component.literal("Use items, eat, drink, or reload while Speed Cola is active.");
            case "double_tap" -> Component.literal("Fire bows, snowballs, or supported guns to trigger the extra shot.");
            case "elemental_pop" -> Component.literal("Hit enemies with arrows or supported gunfire to apply random elemental effects.");
            case "discount_disco_dew" -> Component.literal("Buy perk bottles while Discount Disco Dew is active.");
            case "free_meal_shake" -> Component.literal("Eat food or drink potions and trigger the free-use save.");
            case "widows_wine" -> Component.literal("Get hit while charges are available to web attackers.");
            case "electric_cherry" -> Component.literal("Get hit while charges are available to shock nearby enemies.");
            case "winters_wail" -> Component.literal("Get hit while charges are available to chill attackers.");
            case "ender_gin" -> Component.literal("Get hit while charges are available to trigger the teleport escape.");
            case "whos_who" -> Component.literal("Trigger the near-death save effect.");
            case "death_perception" -> Component.literal("Deal indirect damage while Death Perception's pro effect is active.");
            case "toasted_whiskey" -> Component.literal("Build charges with fire damage, then trigger the fiery blast when hit.");
            case "gore_magalas_frenzy_fizz" -> Component.literal("Get hit while charges are available to spread the frenzy virus.");
            case "sultrs_erupting_pyroclasm_punch" -> Component.literal("Build charges, then trigger the explosion effect.");
            case "miasma_mimosa" -> Component.literal("Get hit while charges are available to release the miasma aura.");
            case "quantum_cola_nuclear" -> Component.literal("Get hit while charges are available to trigger radiation poisoning.");
            case "i4ni_ice" -> Component.literal("Reflect incoming damage back at attackers when the perk procs.");
            default -> Component.literal("Gain XP by triggering this perk's effect during normal play.");
        };
    }
}
