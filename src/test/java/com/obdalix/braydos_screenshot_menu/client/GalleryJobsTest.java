/*
 * Drives the screenshot gallery mod through typed commands and checks the text frames that
 * Main.command returns. One game is started for the whole class in a shared temporary game
 * directory, so the mod's key mappings and listeners stay registered from test to test. Each test
 * therefore resets to an empty screenshots folder and a 320 by 240 title screen before it types
 * clicks, keys and scrolls. Test images are black files whose modification times fix the gallery's
 * newest-first order.
 */
package com.obdalix.braydos_screenshot_menu.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the mod, loaded once by the stand-in game's start and driven by typed commands. */
class GalleryJobsTest {
    @TempDir
    static Path game;
    static Path shots;
    static Minecraft client;

    /**
     * Runs once, because Main.start calls each client entrypoint and the lists it fills
     * (KeyMapping.REGISTERED and the event listener lists) are static and never cleared.
     */
    @BeforeAll
    static void loadMod() throws Exception {
        client = Main.start(game.toFile());
        shots = game.resolve("screenshots");
    }

    @BeforeEach
    void titleScreenWithEmptyFolder() throws IOException {
        // Recreated first because one test deletes the folder itself.
        Files.createDirectories(shots);
        try (Stream<Path> files = Files.list(shots)) {
            // Only plain files are expected here, because Files.delete fails on a directory that
            // still has entries.
            for (Path file : files.toList()) {
                Files.delete(file);
            }
        }
        // Closing the screen first means the resize below re-initialises nothing an earlier test
        // left open; the title screen then opens already at 320 by 240.
        client.setScreen(null);
        run("size 320 240", "title");
    }

    /**
     * Each command runs with its own tick, but only the last frame is returned; with no commands
     * the result is the empty string.
     */
    static String run(String... commands) {
        String frame = "";
        for (String command : commands) {
            frame = Main.command(client, command);
        }
        return frame;
    }

    /** Writes a black image of that size, modified that many seconds ago. */
    static void image(String name, int width, int height, int age) throws IOException {
        Path file = shots.resolve(name);
        // Any name not ending in .png, in any case, is written as JPEG, so tall.JPG and
        // square.jpeg are real JPEG files.
        String format = name.toLowerCase().endsWith(".png") ? "png" : "jpg";
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file.toFile());
        Files.setLastModifiedTime(file, FileTime.from(Instant.now().minusSeconds(age)));
    }

    /** a.png, b.png and c.png, newest last, so the gallery shows c, b, a. */
    static void threeImages() throws IOException {
        image("a.png", 4, 4, 30);
        image("b.png", 4, 4, 20);
        image("c.png", 4, 4, 10);
    }

    /**
     * Reads the texture identifier of each blit line in frame order; the greedy first group splits
     * at the last colon.
     */
    static List<Identifier> textures(String frame) {
        return Pattern.compile("blit (\\S+):(\\S+)").matcher(frame).results()
            .map(match -> Identifier.fromNamespaceAndPath(match.group(1), match.group(2))).toList();
    }

    @Test
    void menuButtonSitsTopRightAndOpensTheGalleryOverItsScreen() {
        // The button is 104 by 20 with 8 pixels to the right edge: 320 − 104 − 8 = 208, and after
        // resizing 400 − 104 − 8 = 288; its label sits at 208 + 52 = 260 and 8 + (20 − 8) / 2 =
        // 14.
        assertTrue(run("title").contains("outline 208 8 104 20\n  centeredText 260 14 \"Screenshots\""));
        assertTrue(run("size 400 300").contains("outline 288 8 104 20"));
        assertTrue(run("size 320 240", "pause").contains("outline 208 8 104 20"));
        // 260 18 lies inside 208..311 by 8..27, and Escape then returns to the pause screen the
        // gallery was opened over.
        assertTrue(run("click 260 18").startsWith("ScreenshotGalleryScreen"));
        assertTrue(run("key ESCAPE").startsWith("PauseScreen"));
    }

    @Test
    void galleryKeyTogglesBackToWhereItWasOpened() throws IOException {
        image("a.png", 4, 4, 10);
        // Escape on the title screen leaves the game with no screen, so no screen takes G and the
        // key reaches the mod's mapping.
        assertTrue(run("key ESCAPE", "key G").startsWith("ScreenshotGalleryScreen"));
        assertEquals("in game\n", run("key G"));
        run("pause", "key G");
        assertTrue(run("key G").startsWith("PauseScreen"));
        // From the viewer, G returns to the pause screen rather than to the gallery.
        assertTrue(run("key G", "click 100 100").startsWith("ScreenshotViewerScreen"));
        assertTrue(run("key G").startsWith("PauseScreen"));
    }

    @Test
    void galleryListsImagesNewestFirstWithCoverThumbnails() throws IOException {
        image("wide.png", 40, 10, 30);
        image("tall.JPG", 10, 40, 20);
        image("square.jpeg", 20, 20, 10);
        // Written last, so it is the newest: it is counted and listed first with a ? placeholder,
        // while notes.txt is neither counted nor listed.
        Files.writeString(shots.resolve("broken.png"), "not an image");
        Files.writeString(shots.resolve("notes.txt"), "not listed");
        // At width 1000 the menu button spans 888 to 991, so 940 18 opens the gallery.
        String frame = run("size 1000 300", "click 940 18");
        assertTrue(frame.contains("text 90 30 \"4 screenshots\""));
        assertFalse(frame.contains("notes.txt"));
        int broken = frame.indexOf("\"broken.png\"");
        int square = frame.indexOf("\"square.jpeg\"");
        int tall = frame.indexOf("\"tall.JPG\"");
        int wide = frame.indexOf("\"wide.png\"");
        assertTrue(0 < broken && broken < square && square < tall && tall < wide, frame);
        assertTrue(frame.contains("centeredText 87 104 \"?\""));
        // All three crops fit one box with a width-to-height ratio of about 1.79: square 20×20
        // keeps 1 / 1.79 ≈ 0.558 of its height (0.221 to 0.779), tall 10×40 keeps 0.25 / 1.79 ≈
        // 0.14 (0.430 to 0.570), and wide 40×10 keeps 1.79 / 4 ≈ 0.448 of its width (0.276 to
        // 0.724).
        assertTrue(frame.contains("u 0.000 1.000 v 0.221 0.779"));
        assertTrue(frame.contains("u 0.000 1.000 v 0.430 0.570"));
        assertTrue(frame.contains("u 0.276 0.724 v 0.000 1.000"));

        // Resets to the title at 320 by 240, then removes the folder itself to check the empty
        // state and that the directory exists again.
        titleScreenWithEmptyFolder();
        Files.delete(shots);
        run("click 260 18");
        frame = run("key R");
        assertTrue(frame.contains("\"0 screenshots\"") && frame.contains("\"No screenshots yet\""));
        assertTrue(frame.contains("\"Press F2 in game to take one\"") && Files.isDirectory(shots));
    }

    @Test
    void wheelScrollsRowsWithinTheList() throws IOException {
        threeImages();
        // -1 moves down a step, -100 must stop at the end of the list, and 100 moves back up; each
        // check looks for one 240 by 116 card outline at the expected y.
        assertTrue(run("click 260 18", "scroll 100 100 -1").contains("outline 40 30 240 116"));
        assertTrue(run("scroll 100 100 -100").contains("outline 40 84 240 116"));
        assertTrue(run("scroll 100 100 100").contains("outline 40 64 240 116"));
    }

    @Test
    void refreshPicksUpChangesAndReleasesRemovedTextures() throws IOException {
        threeImages();
        List<Identifier> shown = textures(run("click 260 18", "scroll 100 100 -100"));
        Files.delete(shots.resolve("a.png"));
        Files.delete(shots.resolve("b.png"));
        image("d.png", 4, 4, 5);
        String frame = run("key R");
        assertTrue(frame.contains("\"2 screenshots\"") && frame.contains("outline 40 84 240 116"), frame);
        // The second texture blitted before the deletions must be released from the texture
        // manager by the refresh.
        assertNull(client.getTextureManager().getTexture(shown.get(1)));
        image("e.png", 4, 4, 1);
        // The click at 156 225 must refresh as R does, since e.png raises the count to 3.
        assertTrue(run("click 156 225").contains("\"3 screenshots\""));
    }

    @Test
    void openFolderHandsTheDirectoryToThePlatformOpener() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured with autoflush and restored in finally, so a failing click does not
        // leave later tests printing into the buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            run("click 260 18", "click 60 225");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Opening " + shots), printed.toString());
    }

    @Test
    void cardClickOpensTheViewerOnThatFileOnly() throws IOException {
        image("a.png", 4, 4, 20);
        image("b.png", 4, 4, 10);
        // The clicks at 100 185, 20 100 and 100 40 must hit no card, so the gallery stays open.
        assertTrue(run("click 260 18", "click 100 185", "click 20 100", "click 100 40").startsWith("ScreenshotGalleryScreen"));
        // b.png is newer, so it is the first card, at 100 100; a.png is the next, at 100 200.
        assertTrue(run("click 100 100").contains("text 12 10 \"b.png\""));
        assertTrue(run("key ESCAPE", "click 100 200").contains("text 12 10 \"a.png\""));
    }

    @Test
    void viewerMovesAndWrapsWithKeysAndButtons() throws IOException {
        threeImages();
        String frame = run("click 260 18", "click 100 100");
        assertTrue(frame.contains("text 12 10 \"c.png\"") && frame.contains("\"1 / 3\""));
        assertTrue(run("key LEFT").contains("\"3 / 3\""));
        assertTrue(run("key RIGHT").contains("\"1 / 3\""));
        // Two clicks on the right go from c to b to a; the left one then goes back to b.
        assertTrue(run("click 300 120", "click 300 120").contains("text 12 10 \"a.png\""));
        assertTrue(run("click 20 120").contains("\"2 / 3\""));
    }

    @Test
    void deleteAsksFirstThenShowsTheFollowingFile() throws IOException {
        threeImages();
        // 100 200 opens b.png, the second of c, b, a.
        String frame = run("click 260 18", "click 100 200", "key DELETE");
        assertTrue(frame.contains("\"b.png will be deleted for good.\""), frame);
        // At 320 by 240 the dialog's No spans x 164 to 263 and Yes spans 56 to 155, both at y 130
        // to 149, so 214 140 answers No and 106 140 answers Yes.
        frame = run("click 214 140");
        assertTrue(frame.contains("\"2 / 3\"") && Files.exists(shots.resolve("b.png")));
        Identifier shown = textures(frame).get(0);
        // The click at 186 220 must ask again as DELETE did; Yes then removes b.png and its
        // texture and shows the following file, a.png, as 2 of 2.
        frame = run("click 186 220", "click 106 140");
        assertFalse(Files.exists(shots.resolve("b.png")));
        assertNull(client.getTextureManager().getTexture(shown));
        assertTrue(frame.contains("text 12 10 \"a.png\"") && frame.contains("\"2 / 2\""), frame);
        // Deleting a.png, the last file, moves to c.png, the only one left; deleting that returns
        // to the gallery.
        assertTrue(run("key DELETE", "click 106 140").contains("text 12 10 \"c.png\""));
        assertTrue(run("key DELETE", "click 106 140").startsWith("ScreenshotGalleryScreen"));
    }

    @Test
    void backAndEscapeLeaveViewerThenGallery() throws IOException {
        image("a.png", 4, 4, 10);
        assertTrue(run("click 260 18", "click 100 100", "key ESCAPE").startsWith("ScreenshotGalleryScreen"));
        assertTrue(run("click 100 100", "click 272 220").startsWith("ScreenshotGalleryScreen"));
        assertTrue(run("key ESCAPE").startsWith("TitleScreen"));
        // 44 18 leaves the gallery for the title screen it was opened over.
        assertTrue(run("click 260 18", "click 44 18").startsWith("TitleScreen"));
    }
}
