/*
 * Keeps a list of the image files in the game's screenshots folder and a cache of GPU textures for
 * them, keyed by file path. refresh rescans the folder, creating it if missing, sorts newest
 * first, and releases cached textures whose files are no longer listed. texture loads a file on
 * demand. delete removes the file and its texture, then refreshes. Each refresh replaces the list
 * rather than changing it, so callers re-read entries() afterwards.
 */
package com.obdalix.braydos_screenshot_menu.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

public final class ScreenshotLibrary {
    private final Minecraft minecraft;
    private final Path screenshotsDirectory;
    /**
     * Each value is registered with the texture manager and must be released when its entry is
     * dropped.
     */
    private final Map<Path, LoadedScreenshot> loadedTextures = new HashMap<>();
    /**
     * Never null; it stays empty only until the constructor's first refresh.
     */
    private List<ScreenshotEntry> entries = List.of();

    public ScreenshotLibrary(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.screenshotsDirectory = minecraft.gameDirectory.toPath().resolve("screenshots");
        refresh();
    }

    public List<ScreenshotEntry> entries() {
        return entries;
    }

    public Path screenshotsDirectory() {
        return screenshotsDirectory;
    }

    public void refresh() {
        try {
            Files.createDirectories(screenshotsDirectory);
            try (Stream<Path> files = Files.list(screenshotsDirectory)) {
                // Files whose modified time cannot be read map to null and are dropped by the next
                // filter.
                entries = files.filter(Files::isRegularFile)
                    .filter(ScreenshotLibrary::isSupportedImage)
                    .map(this::createEntry)
                    .filter(entry -> entry != null)
                    .sorted(Comparator.comparing(ScreenshotEntry::modifiedAt).reversed())
                    .toList();
            }
        } catch (IOException ignored) {
            // When the folder cannot be listed, the list becomes empty, and the loop below then
            // releases every cached texture.
            entries = List.of();
        }

        // Release textures of screenshots that no longer exist
        Set<Path> existing = entries.stream().map(ScreenshotEntry::path).collect(Collectors.toSet());
        // Paths are collected first and removed afterwards, because removing from a HashMap inside
        // its own forEach throws ConcurrentModificationException.
        List<Path> removed = new ArrayList<>();
        loadedTextures.forEach((path, texture) -> {
            if (!existing.contains(path)) {
                minecraft.getTextureManager().release(texture.identifier());
                removed.add(path);
            }
        });
        removed.forEach(loadedTextures::remove);
    }

    public LoadedScreenshot texture(ScreenshotEntry entry) {
        LoadedScreenshot existing = loadedTextures.get(entry.path());
        if (existing != null) {
            return existing;
        }

        try (InputStream input = Files.newInputStream(entry.path())) {
            // A failed read caches nothing, so the next call tries the file again.
            NativeImage image = NativeImage.read(input);
            // Texture id derived from the hash of the normalized absolute path
            Identifier identifier = Identifier.fromNamespaceAndPath(
                Braydos_screenshot_menuClient.MOD_ID,
                "screenshots/" + Integer.toUnsignedString(entry.path().toAbsolutePath().normalize().hashCode(), 36)
            );
            DynamicTexture texture = new DynamicTexture(entry::fileName, image);
            minecraft.getTextureManager().register(identifier, texture);
            // Width and height are kept so the screens can compute aspect ratios without querying
            // the texture.
            LoadedScreenshot loaded = new LoadedScreenshot(identifier, image.getWidth(), image.getHeight());
            loadedTextures.put(entry.path(), loaded);
            return loaded;
        } catch (IOException | RuntimeException ignored) {
            return null;
        }
    }

    public boolean delete(ScreenshotEntry entry) {
        try {
            // A file that is already gone still counts as deleted, and the method returns true.
            Files.deleteIfExists(entry.path());
            LoadedScreenshot loaded = loadedTextures.remove(entry.path());
            if (loaded != null) {
                // Released here so the texture is freed even though the file was already removed;
                // refresh then only rebuilds the list.
                minecraft.getTextureManager().release(loaded.identifier());
            }
            refresh();
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    private ScreenshotEntry createEntry(Path path) {
        try {
            // Fails when, for example, the file disappears between listing and reading; the null
            // is filtered out in refresh.
            return new ScreenshotEntry(path, Files.getLastModifiedTime(path).toInstant());
        } catch (IOException ignored) {
            return null;
        }
    }

    private static boolean isSupportedImage(Path path) {
        // Lowercased so the extension check ignores case.
        String name = path.getFileName().toString().toLowerCase();
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
    }

    public record LoadedScreenshot(Identifier identifier, int width, int height) {
    }
}
