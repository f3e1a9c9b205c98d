// Stand-in for Mojang's Window (not the real game): a fixed 854x480 window at GUI scale 2.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width = 854;
    private final int height = 480;
    private final int guiScale = 2;

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
