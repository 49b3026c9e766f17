// Stand-in for the game's class of this name (see README): only what the mod calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type {
        KEYSYM
    }
}
