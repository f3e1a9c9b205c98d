// Stand-in for Minecraft's FormattedText (not the real game): text that can be shown as a plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
