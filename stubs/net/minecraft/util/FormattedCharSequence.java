// Stand-in for Minecraft's FormattedCharSequence (not the real game): one line of display text (Font.split yields these).
package net.minecraft.util;

public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    /** Host: the characters of this sequence. */
    String getString();

    static FormattedCharSequence forward(String text) { return () -> text; }
}
