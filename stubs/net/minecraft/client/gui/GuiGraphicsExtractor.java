// Stand-in for the game's draw calls (see README). It is no renderer: each call is recorded as one
// line of text, so that a frame can be printed and read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();

    public List<String> lines() {
        return lines;
    }

    private void record(String call, Object... values) {
        StringBuilder line = new StringBuilder(call);
        for (Object value : values) {
            line.append(' ').append(value instanceof Float ? String.format(Locale.ROOT, "%.3f", value) : value);
        }
        lines.add(line.toString());
    }

    /**
     * The color argument is ignored here and in outline and the text calls, whereas the game draws
     * with it, so frames record positions and text but never colors.
     */
    public void fill(int x0, int y0, int x1, int y1, int color) {
        record("fill", x0, y0, x1, y1);
    }

    public void outline(int x, int y, int width, int height, int color) {
        record("outline", x, y, width, height);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, String text, int x, int y, int color) {
        record("text", x, y, "\"" + text + "\"");
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        record("centeredText", x, y, "\"" + text.getString() + "\"");
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        record("enableScissor", x0, y0, x1, y1);
    }

    public void disableScissor() {
        record("disableScissor");
    }

    public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
        record("blit " + texture, x0, y0, x1, y1, "u", u0, u1, "v", v0, v1);
    }
}
