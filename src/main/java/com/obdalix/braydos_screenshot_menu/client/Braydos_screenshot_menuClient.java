/*
 * Registers a key binding (default G) under its own category, checks it at the end of every client
 * tick to toggle the screenshot gallery, and adds a gallery button to the title and pause screens
 * each time they initialise. The toggle, openGallery, looks at the current screen. From the
 * gallery or the viewer it returns to the screen the gallery was opened from. Otherwise it opens a
 * new gallery whose parent is the current screen, which is null while playing in a world.
 */
package com.obdalix.braydos_screenshot_menu.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class Braydos_screenshot_menuClient implements ClientModInitializer {
    public static final String MOD_ID = "braydos_screenshot_menu";

    /**
     * Set once in onInitializeClient; the tick handler reads it, so it must be registered before
     * the first tick runs.
     */
    private static KeyMapping openGallery;

    @Override
    public void onInitializeClient() {
        KeyMapping.Category category = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(MOD_ID, "gallery")
        );
        openGallery = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.braydos_screenshot_menu.open",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            category
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // consumeClick returns true once per queued press, so the loop handles every press
            // since the last tick; two presses in one tick open and then close the gallery.
            while (openGallery.consumeClick()) {
                openGallery(client);
            }
        });

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // AFTER_INIT runs after every init of any screen, so the button is added again
            // whenever one of these two screens rebuilds its widgets.
            if (screen instanceof TitleScreen || screen instanceof PauseScreen) {
                addGalleryButton(client, screen, scaledWidth);
            }
        });
    }

    private static void addGalleryButton(Minecraft client, Screen screen, int width) {
        Button button = Button.builder(
                Component.translatable("menu.braydos_screenshot_menu.gallery"),
                ignored -> client.setScreen(new ScreenshotGalleryScreen(screen))
            )
            .bounds(width - 112, 8, 104, 20)
            .build();
        // Screens.getWidgets gives access to the screen's widget list, so a button can be added
        // from outside the screen class.
        Screens.getWidgets(screen).add(button);
    }

    public static void openGallery(Minecraft client) {
        if (client.screen instanceof ScreenshotGalleryScreen gallery) {
            gallery.closeToParent();
        } else if (client.screen instanceof ScreenshotViewerScreen viewer) {
            viewer.closeGallery();
        } else {
            client.setScreen(new ScreenshotGalleryScreen(client.screen));
        }
    }
}
