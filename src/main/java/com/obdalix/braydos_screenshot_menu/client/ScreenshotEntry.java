/*
 * Pairs a screenshot file's path with its last-modified time, used for sorting and display.
 */
package com.obdalix.braydos_screenshot_menu.client;

import java.nio.file.Path;
import java.time.Instant;

public record ScreenshotEntry(Path path, Instant modifiedAt) {
    public String fileName() {
        return path.getFileName().toString();
    }
}
