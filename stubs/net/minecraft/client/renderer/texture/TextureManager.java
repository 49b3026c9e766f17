// Stand-in for the game's texture manager (see README): textures by identifier.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, DynamicTexture> textures = new HashMap<>();

    /**
     * Replacing an identifier here leaves the old texture open, unlike the game, which closes it.
     */
    public void register(Identifier identifier, DynamicTexture texture) {
        textures.put(identifier, texture);
    }

    public void release(Identifier identifier) {
        DynamicTexture texture = textures.remove(identifier);
        if (texture != null) {
            texture.close();
        }
    }

    public DynamicTexture getTexture(Identifier identifier) {
        return textures.get(identifier);
    }
}
