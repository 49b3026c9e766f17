// Stand-in for the game's client class (see README): holds the screen, the GUI size and the textures.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    private final TextureManager textureManager = new TextureManager();
    /** The open screen; null means the player is in game. */
    public Screen screen;
    public int guiWidth = 320;
    public int guiHeight = 240;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public void setScreen(Screen screen) {
        // Null stays null here; with no world loaded, the game opens TitleScreen instead.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }
}
