// Stand-in for the game's text component (see README): a translatable text shows its entry in the
// loaded lang files with the arguments put in, or the key itself where no entry has it.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public final class Component {
    /** Filled from each mod's lang file when the game loads it. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatable(String key, Object... args) {
        // Formats at once; the game resolves when shown.
        return new Component(String.format(LANGUAGE.getOrDefault(key, key), args));
    }

    public String getString() {
        return text;
    }
}
