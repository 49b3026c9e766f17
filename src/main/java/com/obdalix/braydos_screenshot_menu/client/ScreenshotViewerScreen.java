/*
 * Shows one screenshot from the shared library, scaled to fit between a top and bottom bar, with
 * its name, date and position in the list. Buttons or arrow keys step through the list, and Delete
 * removes the current file after a confirmation screen. current() wraps index into range on every
 * read, because the list can shrink after a refresh or delete. Back or Escape returns to the
 * gallery; closeGallery skips straight to the gallery's parent for the toggle key.
 */
package com.obdalix.braydos_screenshot_menu.client;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class ScreenshotViewerScreen extends Screen {
    private static final int BAR_HEIGHT = 38;
    private static final int ACCENT = 0xFF6ED8C5;
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter
            .ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
            .withLocale(Locale.getDefault())
            .withZone(ZoneId.systemDefault());

    /**
     * Return target; setting it as the screen again re-runs its init, which refreshes the library.
     */
    private final ScreenshotGalleryScreen gallery;
    private final ScreenshotLibrary library;
    /**
     * Can fall out of range after the library changes; current() corrects it before use.
     */
    private int index;

    public ScreenshotViewerScreen(ScreenshotGalleryScreen gallery, ScreenshotLibrary library, int index) {
        super(Component.translatable("screen.braydos_screenshot_menu.viewer"));
        this.gallery = gallery;
        this.library = library;
        this.index = index;
    }

    @Override
    protected void init() {
        // The arrow buttons sit vertically centered at the left and right edges.
        addRenderableWidget(Button.builder(Component.literal("<"), ignored -> previous())
            .bounds(8, height / 2 - 10, 24, 20)
            .build());
        addRenderableWidget(Button.builder(Component.literal(">"), ignored -> next())
            .bounds(width - 32, height / 2 - 10, 24, 20)
            .build());
        // Delete and Back are right-aligned in the bottom bar.
        addRenderableWidget(Button.builder(
                Component.translatable("screen.braydos_screenshot_menu.delete"),
                ignored -> confirmDelete()
            ).bounds(width - 174, height - 29, 80, 20).build());
        addRenderableWidget(Button.builder(
                Component.translatable("screen.braydos_screenshot_menu.back"),
                ignored -> onClose()
            ).bounds(width - 88, height - 29, 80, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        graphics.fill(0, 0, width, height, 0xFF090C0F);
        // The E6 alpha makes both bars slightly translucent.
        graphics.fill(0, 0, width, BAR_HEIGHT, 0xE6171E25);
        graphics.fill(0, BAR_HEIGHT - 2, width, BAR_HEIGHT, ACCENT);
        graphics.fill(0, height - BAR_HEIGHT, width, height, 0xE6171E25);

        ScreenshotEntry entry = current();
        // With an empty library only the message and the buttons are drawn.
        if (entry == null) {
            graphics.centeredText(
                font,
                Component.translatable("screen.braydos_screenshot_menu.empty"),
                width / 2,
                height / 2,
                0xFFFFFFFF
            );
            super.extractRenderState(graphics, mouseX, mouseY, tickDelta);
            return;
        }

        ScreenshotLibrary.LoadedScreenshot texture = library.texture(entry);
        // An unreadable file draws no image, only the name, date and counter.
        if (texture != null) {
            // Fit the image between the bars while keeping its aspect ratio
            int maxWidth = Math.max(1, width - 88);
            int maxHeight = Math.max(1, height - BAR_HEIGHT * 2 - 16);
            // The smaller ratio wins, so the image fits both ways. At 854x480, maxWidth 766 and
            // maxHeight 388; a 1920x1080 image gives scale min(0.399, 0.359) = 0.359, a 690x388
            // draw, x = 82 and y = 46.
            float scale = Math.min((float) maxWidth / texture.width(), (float) maxHeight / texture.height());
            int drawWidth = Math.max(1, Math.round(texture.width() * scale));
            int drawHeight = Math.max(1, Math.round(texture.height() * scale));
            int x = (width - drawWidth) / 2;
            int y = BAR_HEIGHT + (maxHeight - drawHeight) / 2 + 8;

            graphics.blit(texture.identifier(), x, y, x + drawWidth, y + drawHeight,
                0.0f, 1.0f, 0.0f, 1.0f);
            // One-pixel frame just outside the image.
            graphics.outline(x - 1, y - 1, drawWidth + 2, drawHeight + 2, 0xFF394750);
        }

        graphics.text(font, font.plainSubstrByWidth(entry.fileName(), width - 120), 12, 10, 0xFFFFFFFF);
        graphics.text(font, DATE_FORMAT.format(entry.modifiedAt()), 12, 23, 0xFF9AA7B0);
        graphics.centeredText(
            font,
            Component.literal((index + 1) + " / " + library.entries().size()),
            width / 2,
            height - 24,
            0xFFB7C2C9
        );

        super.extractRenderState(graphics, mouseX, mouseY, tickDelta);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_LEFT) {
            previous();
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_RIGHT) {
            next();
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_DELETE) {
            confirmDelete();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Used by Back and by Escape.
        minecraft.setScreen(gallery);
    }

    public void closeGallery() {
        // Leaves the viewer and the gallery in one step.
        gallery.closeToParent();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private ScreenshotEntry current() {
        if (library.entries().isEmpty()) {
            return null;
        }
        // Wraps and stores the index: index 5 with 3 entries becomes 2.
        index = Math.floorMod(index, library.entries().size());
        return library.entries().get(index);
    }

    private void previous() {
        if (!library.entries().isEmpty()) {
            // Wraps from the first to the last: floorMod(-1, 4) = 3.
            index = Math.floorMod(index - 1, library.entries().size());
        }
    }

    private void next() {
        if (!library.entries().isEmpty()) {
            index = Math.floorMod(index + 1, library.entries().size());
        }
    }

    private void confirmDelete() {
        // The entry is captured here, so the callback deletes this file even if index changes in
        // between.
        ScreenshotEntry entry = current();
        if (entry == null) {
            return;
        }

        // The confirm screen replaces this one, and the callback decides where to go next.
        minecraft.setScreen(new ConfirmScreen(
            confirmed -> {
                if (confirmed) {
                    // delete refreshes the library, so the checks below see the shorter list.
                    library.delete(entry);
                    if (library.entries().isEmpty()) {
                        // Nothing left to show; the gallery re-inits and shows its empty message.
                        minecraft.setScreen(gallery);
                        return;
                    }
                    // The next screenshot moves into the same slot; deleting the last of 5 (index
                    // 4) leaves 4 entries and index 3.
                    index = Math.min(index, library.entries().size() - 1);
                }
                // Both a cancel and a finished delete come back to this viewer, which re-inits its
                // buttons.
                minecraft.setScreen(this);
            },
            Component.translatable("screen.braydos_screenshot_menu.delete_title"),
            Component.translatable("screen.braydos_screenshot_menu.delete_message", entry.fileName())
        ));
    }
}
