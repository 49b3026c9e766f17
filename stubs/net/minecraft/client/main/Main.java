// Stand-in for the game's start (see README): loads the mods as Fabric Loader does, opens the title
// screen on a 320 by 240 GUI and takes typed commands, printing each frame's recorded draw calls.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final String USAGE =
        "commands: key NAME (a letter, LEFT, RIGHT, DELETE, ESCAPE) | click X Y | scroll X Y AMOUNT | size W H"
        + " | pause | title | quit";
    private static final Map<String, Integer> NAMED_KEYS = Map.of(
        "LEFT", GLFW.GLFW_KEY_LEFT, "RIGHT", GLFW.GLFW_KEY_RIGHT,
        "DELETE", GLFW.GLFW_KEY_DELETE, "ESCAPE", GLFW.GLFW_KEY_ESCAPE);

    private static int mouseX;
    private static int mouseY;

    public static void main(String[] args) throws Exception {
        Minecraft client = start(new File(args.length > 0 ? args[0] : "run"));
        System.out.print(frame(client));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            System.out.print(command(client, line));
        }
    }

    /** Creates the game on the given game directory, loads the mods and opens the title screen. */
    public static Minecraft start(File gameDirectory) throws Exception {
        Minecraft client = new Minecraft(gameDirectory);
        loadMods();
        client.setScreen(new TitleScreen());
        return client;
    }

    /** Reads every fabric.mod.json on the classpath, its English lang file and its client entrypoints. */
    private static void loadMods() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = readJson(modJson);
            // Only en_us is read, whereas the game also loads the selected language over it.
            URL lang = loader.getResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
            if (lang != null) {
                readJson(lang).entrySet().forEach(entry -> Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints != null && entrypoints.has("client")) {
                // Each client entrypoint is read only as a class name and built with its
                // no-argument constructor; Fabric Loader also accepts entries with an adapter or a
                // method or field reference, which would fail here.
                for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                    Class<?> type = Class.forName(entrypoint.getAsString());
                    ((ClientModInitializer) type.getConstructor().newInstance()).onInitializeClient();
                }
            }
        }
    }

    private static JsonObject readJson(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Runs one typed command, then one client tick, and returns the frame, or a usage line. */
    public static String command(Minecraft client, String line) {
        Runnable action;
        try {
            action = parse(client, line.trim().split("\\s+"));
        } catch (RuntimeException e) {
            return USAGE + "\n";
        }
        action.run();
        // One end-of-tick event follows each command, whereas the game ticks twenty times a second
        // whether or not input arrives; listeners therefore see a key's clicks before the frame is
        // built.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        return frame(client);
    }

    private static Runnable parse(Minecraft client, String[] words) {
        return switch (words[0]) {
            case "key" -> {
                if (words.length != 2) {
                    throw new IllegalArgumentException(words[0]);
                }
                int key = keyCode(words[1].toUpperCase(Locale.ROOT));
                yield () -> {
                    // As in the game, the open screen gets the key first; one it does not take clicks the key mappings.
                    if (client.screen == null || !client.screen.keyPressed(new KeyEvent(key))) {
                        KeyMapping.click(key);
                    }
                };
            }
            case "click" -> {
                int[] at = arguments(words, 2);
                yield () -> {
                    mouseX = at[0];
                    mouseY = at[1];
                    if (client.screen != null) {
                        client.screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0), false);
                    }
                };
            }
            case "scroll" -> {
                int[] wheel = arguments(words, 3);
                yield () -> {
                    if (client.screen != null) {
                        client.screen.mouseScrolled(wheel[0], wheel[1], 0, wheel[2]);
                    }
                };
            }
            case "size" -> {
                int[] size = arguments(words, 2);
                yield () -> {
                    client.guiWidth = size[0];
                    client.guiHeight = size[1];
                    // Setting the open screen again initialises it at the new size.
                    client.setScreen(client.screen);
                };
            }
            case "pause" -> {
                arguments(words, 0);
                yield () -> client.setScreen(new PauseScreen());
            }
            case "title" -> {
                arguments(words, 0);
                yield () -> client.setScreen(new TitleScreen());
            }
            default -> throw new IllegalArgumentException(words[0]);
        };
    }

    /** Checks the command has that many arguments and reads them as numbers. */
    private static int[] arguments(String[] words, int count) {
        if (words.length != count + 1) {
            throw new IllegalArgumentException(words[0]);
        }
        int[] numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = Integer.parseInt(words[i + 1]);
        }
        return numbers;
    }

    private static int keyCode(String name) {
        if (name.length() == 1 && name.charAt(0) >= 'A' && name.charAt(0) <= 'Z') {
            return GLFW.GLFW_KEY_A + name.charAt(0) - 'A';
        }
        Integer key = NAMED_KEYS.get(name);
        if (key == null) {
            throw new IllegalArgumentException(name);
        }
        return key;
    }

    /** The open screen's class, or that the player is in game, then its recorded draw calls. */
    private static String frame(Minecraft client) {
        if (client.screen == null) {
            return "in game\n";
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The mouse position passed is that of the last click, and scroll commands do not move it,
        // whereas in the game it follows the cursor.
        client.screen.extractRenderState(graphics, mouseX, mouseY, 0.0f);
        StringBuilder frame = new StringBuilder(client.screen.getClass().getSimpleName()).append('\n');
        graphics.lines().forEach(line -> frame.append("  ").append(line).append('\n'));
        return frame.toString();
    }
}
