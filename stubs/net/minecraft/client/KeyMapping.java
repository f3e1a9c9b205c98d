// Stand-in for Minecraft's KeyMapping (not the real game): a named key binding; the host clicks keys and the mod
// consumes the clicks.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        ALL.add(this);
    }

    /** Host side: a press of this key code clicks every mapping bound to it; true if one was. */
    public static boolean click(int keyCode) {
        boolean bound = false;
        for (KeyMapping mapping : ALL) {
            if (mapping.keyCode == keyCode) {
                mapping.clickCount++;
                bound = true;
            }
        }
        return bound;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
