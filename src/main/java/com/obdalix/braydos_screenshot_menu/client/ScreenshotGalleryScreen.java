/*
 * Shows the screenshots of a ScreenshotLibrary as a scrollable grid of cards between a fixed
 * header and footer. Each card holds a center-cropped thumbnail, the file name and the modified
 * date. grid() derives the column count and card width from the current screen width, and drawing,
 * click hit-testing and clampScroll all call it, so the three stay in step. Clicking a card opens
 * a ScreenshotViewerScreen on the same library and index. Closing returns to the parent screen.
 * The library is built on the first init and refreshed on every later one, such as returning from
 * the viewer or resizing.
 */
package com.obdalix.braydos_screenshot_menu.client;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import org.lwjgl.glfw.GLFW;

public final class ScreenshotGalleryScreen extends Screen {
    private static final int HEADER_HEIGHT = 54;
    private static final int FOOTER_HEIGHT = 30;
    private static final int GAP = 10;
    private static final int MIN_CARD_WIDTH = 150;
    private static final int CARD_HEIGHT = 116;
    private static final int ACCENT = 0xFF6ED8C5;
    /**
     * Localised medium date with short time; the zone is needed because an Instant carries no zone
     * of its own to format fields from.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter
            .ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
            .withLocale(Locale.getDefault())
            .withZone(ZoneId.systemDefault());

    /**
     * Screen to return to on close; it is null when the gallery is opened in a world, and
     * setScreen(null) then goes back to the game.
     */
    private final Screen parent;
    /**
     * Created in init rather than in the constructor and kept across later inits, so cached
     * textures survive when the viewer returns here.
     */
    private ScreenshotLibrary library;
    /**
     * Vertical pixel offset of the card grid; clampScroll keeps it between 0 and the height by
     * which the content overflows the view.
     */
    private double scroll;

    public ScreenshotGalleryScreen(Screen parent) {
        super(Component.translatable("screen.braydos_screenshot_menu.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        if (library == null) {
            library = new ScreenshotLibrary(Minecraft.getInstance());
        } else {
            // Later inits pick up files added or removed outside the game or deleted from the
            // viewer.
            library.refresh();
        }

        addRenderableWidget(Button.builder(
                Component.translatable("screen.braydos_screenshot_menu.back"),
                ignored -> closeToParent()
            ).bounds(8, 8, 72, 20).build());

        addRenderableWidget(Button.builder(
                Component.translatable("screen.braydos_screenshot_menu.folder"),
                ignored -> Util.getPlatform().openPath(library.screenshotsDirectory())
            ).bounds(10, height - 25, 100, 20).build());

        addRenderableWidget(Button.builder(
                Component.translatable("screen.braydos_screenshot_menu.refresh"),
                ignored -> {
                    library.refresh();
                    // A refresh can shrink the list, so scroll is clamped again to keep it from
                    // pointing past the last row.
                    clampScroll();
                }
            ).bounds(115, height - 25, 82, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        graphics.fill(0, 0, width, height, 0xFF101419);
        graphics.fill(0, 0, width, HEADER_HEIGHT, 0xFF171E25);
        // Two-pixel accent line along the bottom edge of the header.
        graphics.fill(0, HEADER_HEIGHT - 2, width, HEADER_HEIGHT, ACCENT);
        graphics.fill(0, height - FOOTER_HEIGHT, width, height, 0xFF171E25);

        graphics.text(font, title, 90, 12, 0xFFFFFFFF);
        graphics.text(
            font,
            Component.translatable("screen.braydos_screenshot_menu.count", library.entries().size()),
            90,
            30,
            0xFFA9B5BF
        );

        List<ScreenshotEntry> entries = library.entries();
        if (entries.isEmpty()) {
            graphics.centeredText(
                font,
                Component.translatable("screen.braydos_screenshot_menu.empty"),
                width / 2,
                height / 2 - 8,
                0xFFCDD6DD
            );
            graphics.centeredText(
                font,
                Component.translatable("screen.braydos_screenshot_menu.empty_hint"),
                width / 2,
                height / 2 + 10,
                0xFF7E8C96
            );
        } else {
            Grid grid = grid();
            // Clips cards that partly overlap the header or footer to the band between them.
            graphics.enableScissor(0, HEADER_HEIGHT, width, height - FOOTER_HEIGHT);
            for (int i = 0; i < entries.size(); i++) {
                // Cards fill row by row: with 3 columns, index 7 lands in row 2, column 1.
                int row = i / grid.columns();
                int column = i % grid.columns();
                int x = grid.left() + column * (grid.cardWidth() + GAP);
                // For example, row 1 with scroll 50 gives y = 54 + 10 + 126 - 50 = 140.
                int y = HEADER_HEIGHT + GAP + row * (CARD_HEIGHT + GAP) - (int) scroll;
                // Skip cards that lie entirely outside the visible area
                if (y + CARD_HEIGHT < HEADER_HEIGHT || y > height - FOOTER_HEIGHT) {
                    continue;
                }
                renderCard(graphics, entries.get(i), x, y, grid.cardWidth(), mouseX, mouseY);
            }
            graphics.disableScissor();
        }

        // super draws the buttons added in init after the cards, so they stay on top.
        super.extractRenderState(graphics, mouseX, mouseY, tickDelta);
    }

    private void renderCard(GuiGraphicsExtractor graphics, ScreenshotEntry entry, int x, int y, int cardWidth,
            int mouseX, int mouseY) {
        // The last two checks keep a card that is scrolled under the header or footer from
        // lighting up while the mouse is over those bars.
        boolean hovered = mouseX >= x && mouseX < x + cardWidth
            && mouseY >= y && mouseY < y + CARD_HEIGHT
            && mouseY >= HEADER_HEIGHT && mouseY < height - FOOTER_HEIGHT;
        graphics.fill(x, y, x + cardWidth, y + CARD_HEIGHT, hovered ? 0xFF27343D : 0xFF202830);
        graphics.outline(x, y, cardWidth, CARD_HEIGHT, hovered ? ACCENT : 0xFF35414A);

        int imageX = x + 4;
        int imageY = y + 4;
        int imageWidth = cardWidth - 8;
        // An 82-pixel image area leaves room below it for the name at y + 90 and the date at y +
        // 103 inside the 116-pixel card.
        int imageHeight = 82;

        // Loaded on first draw and cached by the library; null means the file could not be read,
        // shown as a "?" placeholder.
        ScreenshotLibrary.LoadedScreenshot texture = library.texture(entry);
        if (texture == null) {
            graphics.fill(imageX, imageY, imageX + imageWidth, imageY + imageHeight, 0xFF13181D);
            graphics.centeredText(font, Component.literal("?"), x + cardWidth / 2, imageY + 36, 0xFF7E8C96);
        } else {
            drawCover(graphics, texture, imageX, imageY, imageWidth, imageHeight);
        }

        // Cut to fit inside the card with a 6 pixel margin on each side.
        String fileName = font.plainSubstrByWidth(entry.fileName(), cardWidth - 12);
        graphics.text(font, fileName, x + 6, y + 90, 0xFFF3F6F8);

        String date = DATE_FORMAT.format(entry.modifiedAt());
        graphics.text(font, font.plainSubstrByWidth(date, cardWidth - 12), x + 6, y + 103, 0xFF8F9DA7);
    }

    // Crops the texture around its center so it fills the target area without distortion
    private static void drawCover(GuiGraphicsExtractor graphics, ScreenshotLibrary.LoadedScreenshot texture,
            int x, int y, int width, int height) {
        float sourceAspect = (float) texture.width() / texture.height();
        float targetAspect = (float) width / height;
        float u0 = 0.0f;
        float u1 = 1.0f;
        float v0 = 0.0f;
        float v1 = 1.0f;
        // Wider source: crop the sides. E.g. source 16:9 (1.78) into target 1.5 gives visible 0.84
        // and u spans 0.08 to 0.92.
        if (sourceAspect > targetAspect) {
            float visible = targetAspect / sourceAspect;
            u0 = (1.0f - visible) / 2.0f;
            u1 = 1.0f - u0;
        } else {
            float visible = sourceAspect / targetAspect;
            v0 = (1.0f - visible) / 2.0f;
            v1 = 1.0f - v0;
        }
        // Maps the chosen u/v sub-rectangle onto the whole target rectangle.
        graphics.blit(texture.identifier(), x, y, x + width, y + height, u0, u1, v0, v1);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only left clicks inside the grid band are hit-tested; anything else goes straight to
        // super.
        if (event.button() == 0 && event.y() >= HEADER_HEIGHT && event.y() < height - FOOTER_HEIGHT) {
            Grid grid = grid();
            int localX = (int) event.x() - grid.left();
            // Reverses the drawing formula; adding scroll turns screen y into content y.
            int localY = (int) event.y() - HEADER_HEIGHT - GAP + (int) scroll;
            if (localX >= 0 && localY >= 0) {
                // The pitch includes the gap, and the remainder tells card from gap: with card
                // width 150, localX 170 gives column 1 with inCardX 10 (a hit), while localX 155
                // gives column 0 with inCardX 155 (the gap).
                int column = localX / (grid.cardWidth() + GAP);
                int row = localY / (CARD_HEIGHT + GAP);
                int inCardX = localX % (grid.cardWidth() + GAP);
                int inCardY = localY % (CARD_HEIGHT + GAP);
                int index = row * grid.columns() + column;
                // The column check rejects clicks right of the last column, and the index check
                // rejects empty slots in a partly filled last row.
                if (column < grid.columns() && inCardX < grid.cardWidth() && inCardY < CARD_HEIGHT
                        && index < library.entries().size()) {
                    // The viewer gets this screen as its return point and shares the same library
                    // and texture cache.
                    minecraft.setScreen(new ScreenshotViewerScreen(this, library, index));
                    return true;
                }
            }
        }
        // Clicks not on a card fall through, so the buttons still respond.
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel notch moves 34 pixels; a positive amount (wheel up) lowers scroll toward the
        // top.
        scroll -= verticalAmount * 34.0;
        clampScroll();
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // R rescans the folder, as the Refresh button does.
        if (event.key() == GLFW.GLFW_KEY_R) {
            library.refresh();
            clampScroll();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Escape returns to the parent screen.
        closeToParent();
    }

    public void closeToParent() {
        // Also called by the toggle key and by the viewer to leave both screens.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer world running while the gallery is open.
        return false;
    }

    private Grid grid() {
        // At least MIN_CARD_WIDTH, so very narrow screens still get one column.
        int availableWidth = Math.max(MIN_CARD_WIDTH, width - GAP * 2);
        // Width 500 gives available 480, columns 480 / 160 = 3, card width min(240, 460 / 3) =
        // 153, total 479, left (500 - 479) / 2 = 10.
        int columns = Math.max(1, availableWidth / (MIN_CARD_WIDTH + GAP));
        // Card width is capped at 240; width left over becomes side margin through the centering
        // in the next two lines.
        int cardWidth = Math.min(240, (availableWidth - GAP * (columns - 1)) / columns);
        int totalWidth = columns * cardWidth + GAP * (columns - 1);
        return new Grid(columns, cardWidth, (width - totalWidth) / 2);
    }

    private void clampScroll() {
        Grid grid = grid();
        // Ceiling division: 7 entries in 3 columns make 3 rows; no entries make 0 rows.
        int rows = (library.entries().size() + grid.columns() - 1) / grid.columns();
        // Rows of cards, the gaps between them, and one gap above and below the grid.
        int contentHeight = rows * CARD_HEIGHT + Math.max(0, rows - 1) * GAP + GAP * 2;
        int viewportHeight = height - HEADER_HEIGHT - FOOTER_HEIGHT;
        // When the content fits in the view, the upper bound is 0 and scroll resets to the top.
        scroll = Math.max(0.0, Math.min(scroll, Math.max(0, contentHeight - viewportHeight)));
    }

    private record Grid(int columns, int cardWidth, int left) {
    }
}
