// Stand-in for Mojang's InputConstants (not the real game): key codes (GLFW numbering) and key names.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_G = 71;

    /** Key code for a name like "key.keyboard.g" or "g" / "escape" (letters and digits as GLFW numbers them); -1 if unknown. */
    public static int getKeyCode(String name) {
        String key = name.startsWith("key.keyboard.") ? name.substring("key.keyboard.".length()) : name.toLowerCase();
        if (key.length() == 1 && Character.isLetterOrDigit(key.charAt(0))) {
            return Character.toUpperCase(key.charAt(0));
        }
        return switch (key) {
            case "escape" -> KEY_ESCAPE;
            case "enter" -> 257;
            case "tab" -> 258;
            case "space" -> 32;
            case "right" -> 262;
            case "left" -> 263;
            case "down" -> 264;
            case "up" -> 265;
            default -> -1;
        };
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE
    }
}
