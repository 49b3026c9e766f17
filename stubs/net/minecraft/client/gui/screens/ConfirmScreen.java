// Stand-in for the game's yes/no dialog (see README): shows both texts, Yes and No answer the callback.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    private final Consumer<Boolean> callback;
    private final Component message;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Yes"), ignored -> callback.accept(true))
            .bounds(width / 2 - 104, height / 2 + 10, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("No"), ignored -> callback.accept(false))
            .bounds(width / 2 + 4, height / 2 + 10, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        graphics.centeredText(font, title, width / 2, height / 2 - 30, 0xFFFFFFFF);
        // The message is drawn here as one centered line, whereas the game's dialog wraps it to
        // fit the screen width.
        graphics.centeredText(font, message, width / 2, height / 2 - 15, 0xFFFFFFFF);
        super.extractRenderState(graphics, mouseX, mouseY, tickDelta);
    }
}
