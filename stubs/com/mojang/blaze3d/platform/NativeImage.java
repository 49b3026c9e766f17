// Stand-in for the game's class of this name (see README): decodes with javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private BufferedImage pixels;
    private final int width;
    private final int height;

    private NativeImage(BufferedImage pixels) {
        this.pixels = pixels;
        this.width = pixels.getWidth();
        this.height = pixels.getHeight();
    }

    public static NativeImage read(InputStream input) throws IOException {
        BufferedImage image = ImageIO.read(input);
        if (image == null) {
            throw new IOException("not an image");
        }
        return new NativeImage(image);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Here close only drops the decoded pixels, whereas the game's NativeImage frees its native
     * memory.
     */
    @Override
    public void close() {
        pixels = null;
    }
}
