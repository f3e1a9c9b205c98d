// Stand-in for Minecraft's Component (not the real game): literal or translatable text; getString() translates through en_us.json.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }

    List<Component> getSiblings();

    /** A copy of this component without its siblings and formatting. */
    MutableComponent plainCopy();

    /** A copy of this component with its siblings and formatting. */
    MutableComponent copy();

    default FormattedCharSequence getVisualOrderText() { return FormattedCharSequence.forward(getString()); }
}
