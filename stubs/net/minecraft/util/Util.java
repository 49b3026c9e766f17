// Stand-in for the game's Util (see README): opens a path with the platform's opener.
package net.minecraft.util;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Locale;

public final class Util {
    private static final OS PLATFORM = new OS();

    public static OS getPlatform() {
        return PLATFORM;
    }

    public static final class OS {
        public void openPath(Path path) {
            String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
            String opener = name.contains("win") ? "explorer" : name.contains("mac") ? "open" : "xdg-open";
            System.out.println("Opening " + path + " with " + opener);
            try {
                new ProcessBuilder(opener, path.toString()).start();
            } catch (IOException e) {
                System.out.println("Could not start " + opener + ": " + e.getMessage());
            }
        }
    }
}
