/*
 * Client-side screen for the Wunderfizz menu. renderBg draws the background, then up to six perk
 * rows from the menu's list starting at scrollOffset, then the scrollbar and the details panel for
 * selectedIndex. The mouse wheel moves scrollOffset one row at a time. A left click on a row
 * selects it. A second click on the same row within 250 ms, or a click on BUY, calls buyPerk.
 * buyPerk checks the player's level against the inflated cost and sends only the selected index to
 * the server. The cost shown, checked and shown in tooltips always goes through getInflatedCost.
 */
package net.talnolio.perkacola.client.screen;

import java.util.List;

import net.talnolio.perkacola.PerkACola;
import net.talnolio.perkacola.common.block.perkmachine.derwunderfizzdarkaether.WunderfizzMenu;
import net.talnolio.perkacola.common.network.packets.BuyWunderfizzDarkAetherPacket;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.util.ResourceHelper;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * UI for the Wunderfizz Dark Aether machine.
 * Shows a vertical scrolling list of perks (icon + cost) with a scrollbar
 * on the right, and a details panel below the list when a perk is selected.
 *
 * Panel layout (selected perk):
 *   x+5 ┊ [icon 16×16 at x+5, y+5]  perk name at x+28 (scaled down if long)
 *      ┊ [description lines at x+28]
 *      ┊ [BUY button at x+125, y+50]
 * Tooltip remains for hovering icons in list.
 */
public class WunderfizzScreen extends AbstractContainerScreen<WunderfizzMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("perkacola", "textures/gui/wunderfizz.png");

    /**
     * Index in the full perk list of the perk drawn in the top row; mouseScrolled keeps it between
     * 0 and max(0, size - 6).
     */
    private int scrollOffset = 0;
    private static final int VISIBLE_ROWS = 6;
    private static final int ROW_HEIGHT  = 20;

    /**
     * Index into the full perk list, not into the visible rows, so a selection survives scrolling;
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;
    /**
     * Time in milliseconds of the last single click on a row, used to detect a double click; 0
     * means no double click is pending.
     */
    private long lastClickTime = 0;

    public WunderfizzScreen(WunderfizzMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth  = 176;
        this.imageHeight = 200;
    }

    @Override
    protected void init() {
        super.init();
        // Moving both labels far below the panel keeps the parent from drawing the default title
        // and inventory text over the custom layout.
        this.inventoryLabelY = 10_000;
        this.titleLabelY     = 10_000;
    }

    @Override
    protected void renderBg(GuiGraphics gfx, float partial, int mouseX, int mouseY) {
        // Background
        gfx.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);

        // Perk list icons + cost, using GUI variant textures
        List<IPerk> perks = menu.getPerkList();
        int size = perks.size();

        for (int row = 0; row < VISIBLE_ROWS; row++) {
            // Visible row plus offset gives the list index, e.g. scrollOffset 2 and row 0 draws
            // perk 2.
            int idx = row + scrollOffset;
            // With fewer perks than rows, drawing stops at the end of the list.
            if (idx >= size) break;
            IPerk p = perks.get(idx);
            int xIcon = leftPos + 10;
            int yIcon = topPos + 10 + (row * ROW_HEIGHT);

            ResourceLocation guiIcon = ResourceHelper.getGuiIconLocation(p);
            if (guiIcon != null) {
                // Draw the unified GUI icon at 16×16
                gfx.blit(guiIcon, xIcon, yIcon, 0, 0, 16, 16, 16, 16);
            } else {
                // fallback fill
                gfx.fill(xIcon, yIcon, xIcon + 16, yIcon + 16, 0xFFFF0000);
            }

            // The displayed cost is the inflated one, e.g. a base cost of 7 shows as 8.
            int cost = getInflatedCost(p.getCost());
            gfx.drawString(font, "Cost: " + cost,
                    xIcon + 20, yIcon + 4, 0xFFFFFF);

            // Tooltip on hover
            if (mouseX >= xIcon && mouseX <= xIcon + 16 && mouseY >= yIcon && mouseY <= yIcon + 16) {
                String key = "perk.perkacola." + p.getName();

                MutableComponent pname = Component.translatable(key);

                gfx.renderTooltip(font, pname, mouseX, mouseY);
            }
        }

        drawScrollbar(gfx);
        renderDetailsPanel(gfx, mouseX, mouseY);
    }

    private void drawScrollbar(GuiGraphics gfx) {
        int trackX = leftPos + imageWidth - 18;
        int trackY = topPos + 10;
        int trackH = VISIBLE_ROWS * ROW_HEIGHT; // 120px
        int thumbH = ROW_HEIGHT;
        // The floor of 1 prevents division by zero when the list fits in six rows; scrollOffset is
        // then 0, so the thumb stays at the top. With 10 perks, maxScroll is 4, and offset 2 puts
        // the thumb at trackY + 2/4 * 100 = trackY + 50.
        int maxScroll = Math.max(1, menu.getListSize() - VISIBLE_ROWS);
        int thumbY = trackY + (int)((float)scrollOffset / maxScroll * (trackH - thumbH));
        gfx.fill(trackX, trackY, trackX + 8, trackY + trackH, 0xFF555555);
        gfx.fill(trackX, thumbY, trackX + 8, thumbY + thumbH, 0xFFFFFFFF);
    }

    private void renderDetailsPanel(GuiGraphics gfx, int mouseX, int mouseY) {
        if (selectedIndex < 0) return;
        List<IPerk> perks = menu.getPerkList();
        // Clicks on empty rows can store an index past the list end, so the index is range-checked
        // before use.
        if (selectedIndex >= perks.size()) return;
        IPerk sel = perks.get(selectedIndex);

        int px = leftPos + 5;
        int py = topPos + 130;
        // Panel background (semi-transparent)
        gfx.fill(px, py, px + 156, py + 60, 0xAA000000);

        // 1) Draw icon at (px+5, py+5) size 16×16
        ResourceLocation guiIcon = ResourceHelper.getGuiIconLocation(sel);
        if (guiIcon != null) {
            gfx.blit(guiIcon, px + 5, py + 5, 0, 0, 16, 16, 16, 16);
        }
        // 2) Draw perk name at (px+28, py+6), scaled down for long names
        String keyPerk = "perk.perkacola." + sel.getName();

        MutableComponent pname = Component.translatable(keyPerk);

        int widthAvailable = 130;
        int widthName     = font.width(pname);
        float scaleName   = 1.0f;
        // The second check overrides the first: a width over 100 uses 0.9, and a width over 130
        // uses 0.85.
        if (widthName > 100) scaleName = 0.9f;
        if (widthName > widthAvailable) scaleName = 0.85f;

        gfx.pose().pushPose();
        gfx.pose().scale(scaleName, scaleName, 1.0f);
        // Dividing the coordinates by the scale cancels the pose scaling, so the text's top-left
        // still lands at px+28, py+6 on screen.
        gfx.drawString(font, pname, (int)((px + 28) / scaleName), (int)((py + 6) / scaleName), 0xFFFFFF);
        gfx.pose().popPose();
        // Wrap description to multiple lines
        String keyDesc = "perk.perkacola." + sel.getName() + ".description";

        MutableComponent pdesc = Component.translatable(keyDesc);
        float scale = 0.7f;            // smaller font size
        int linesXStart = px + 28;
        int linesYStart = py + 22;
        // The wrap width is in unscaled font units: 120 / 0.7 = 171, which is about 120 screen
        // pixels after scaling.
        int maxLineWidth = (int)(120 / scale);
        List<FormattedCharSequence> lines =
                font.split(pdesc, maxLineWidth);

        int offsetY = 0;
        for (var line : lines) {
            gfx.pose().pushPose();
            gfx.pose().scale(scale, scale, 1.0f);
            gfx.drawString(font, line,
                    (int)(linesXStart / scale),
                    (int)((linesYStart + offsetY) / scale),
                    0xCCCCCC);
            gfx.pose().popPose();
            // Each line advances (int)(10 * 0.7) = 7 screen pixels.
            offsetY += (int)(10 * scale); // spacing between lines scaled
        }

        // 3) Draw BUY button at (px+125, py+50)
        Player player = this.minecraft.player;
        // Creative instabuild skips the level check; buyPerk repeats the same test before sending.
        boolean canBuy = player.getAbilities().instabuild || player.experienceLevel >= getInflatedCost(sel.getCost());
        int btnX = px + 125;
        int btnY = py + 50;
        int btnColor = canBuy ? 0xFF00AA00 : 0xFFAA0000;
        gfx.fill(btnX, btnY, btnX + 40, btnY + 16, btnColor);
        gfx.drawString(font, "BUY", btnX + 10, btnY + 4, 0xFFFFFFFF);

        // Hover tooltip for cost
        if (mouseX >= btnX && mouseX <= btnX + 40 && mouseY >= btnY && mouseY <= btnY + 16) {
            gfx.renderTooltip(font, Component.literal("Cost: " + getInflatedCost(sel.getCost())),
                    mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double dx, double dy) {
        // Zero when all perks fit, so scrolling down leaves the offset at 0.
        int maxScroll = Math.max(0, menu.getListSize() - VISIBLE_ROWS);
        if (dy > 0) {
            scrollOffset = Math.max(0, scrollOffset - 1);
        } else if (dy < 0) {
            scrollOffset = Math.min(maxScroll, scrollOffset + 1);
        }
        // The event is always reported as handled, even when the offset is already at a limit.
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Check list clicks
            for (int row = 0; row < VISIBLE_ROWS; row++) {
                int xIcon = leftPos + 10;
                int yIcon = topPos + 10 + (row * ROW_HEIGHT);
                // Each row's hit area is 150 wide and 20 tall from the icon corner. Bounds are
                // inclusive, so an edge pixel shared by two rows goes to the upper row.
                if (mouseX >= xIcon && mouseX <= xIcon + 150 &&
                        mouseY >= yIcon && mouseY <= yIcon + ROW_HEIGHT) {
                    int newIndex = row + scrollOffset;
                    long now = System.currentTimeMillis();
                    // A second click on the same row within 250 ms buys. Clearing lastClickTime
                    // makes a third quick click count as a fresh selection rather than another
                    // purchase.
                    if (selectedIndex == newIndex && (now - lastClickTime) < 250) {
                        buyPerk();
                        lastClickTime = 0;
                    } else {
                        selectedIndex = newIndex;
                        lastClickTime = now;
                    }
                    return true;
                }
            }
            // Check BUY button clicks if something is selected
            if (selectedIndex >= 0) {
                // These coordinates must match the BUY button drawn in renderDetailsPanel.
                int px = leftPos + 5;
                int py = topPos + 130;
                int btnX = px + 125;
                int btnY = py + 50;
                if (mouseX >= btnX && mouseX <= btnX + 40 && mouseY >= btnY && mouseY <= btnY + 16) {
                    buyPerk();
                    return true;
                }
            }
        }
        // Other buttons and clicks outside the list and button fall through to the container's
        // default handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Order matters: the dimmed background first, then the parent render, which calls
        // renderBg, then slot tooltips on top.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    private void buyPerk() {
        if (selectedIndex < 0) return;
        List<IPerk> perks = menu.getPerkList();
        if (selectedIndex >= perks.size()) return;
        IPerk sel = perks.get(selectedIndex);

        Player player = this.minecraft.player;
        boolean canBuy = player.getAbilities().instabuild || player.experienceLevel >= getInflatedCost(sel.getCost());
        // Purchases the client thinks unaffordable are never sent.
        if (!canBuy) return;

        // The packet carries only the index into the menu's perk list, so the list order must be
        // the same on both sides.
        BuyWunderfizzDarkAetherPacket packet = new BuyWunderfizzDarkAetherPacket(selectedIndex);
        PerkACola.packetManager.sendToServer(packet);
    }

    private int getInflatedCost(int baseCost) {
        double practicalFactor = 1.25;
        // The result is truncated toward zero: base 7 gives 8.75 and then 8, and base 4 gives
        // exactly 5.
        double inflated = baseCost * practicalFactor;
        return (int) inflated;
    }
}
