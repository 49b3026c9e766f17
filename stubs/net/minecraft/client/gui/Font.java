// Stand-in for the game's font (see README): every character is 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
    private static final int CHARACTER_WIDTH = 6;

    public String plainSubstrByWidth(String text, int width) {
        int characters = Math.max(0, width / CHARACTER_WIDTH);
        return text.length() <= characters ? text : text.substring(0, characters);
    }
}
