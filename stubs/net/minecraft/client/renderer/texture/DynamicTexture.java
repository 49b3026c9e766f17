// Stand-in for the game's texture made from an image (see README): holds the image until closed.
package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture implements AutoCloseable {
    private final NativeImage pixels;

    /**
     * Ignores label and uploads nothing; the game uploads the image.
     */
    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.pixels = pixels;
    }

    @Override
    public void close() {
        pixels.close();
    }
}
