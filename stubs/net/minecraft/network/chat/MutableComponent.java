// Stand-in for Minecraft's MutableComponent (not the real game): a component with siblings and formatting that can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formatting = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** Host: the translation key, or null for literal text. */
    public String getKey() { return key; }

    /** Host: the translation arguments. */
    public Object[] getArgs() { return args; }

    /** Host: the formatting applied with withStyle, in order. */
    public List<ChatFormatting> getFormatting() { return Collections.unmodifiableList(formatting); }

    /**
     * Appends to a list, so a second color sits beside the first and order counts in equals; the
     * game merges formats into one Style, where a later color replaces the earlier one.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        formatting.addAll(Arrays.asList(formats));
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) { return append(Component.literal(literal)); }

    @Override
    public List<Component> getSiblings() { return siblings; }

    @Override
    public MutableComponent plainCopy() { return new MutableComponent(text, key, args); }

    @Override
    public MutableComponent copy() {
        MutableComponent c = plainCopy();
        c.siblings.addAll(siblings);
        c.formatting.addAll(formatting);
        return c;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : translate());
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    private String translate() {
        String pattern = Language.getInstance().getOrDefault(key);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int next = 0, last = 0;
        try {
            while (m.find()) {
                out.append(pattern, last, m.start());
                last = m.end();
                String type = m.group(2);
                if ("%".equals(type) && m.group(1) == null) {
                    out.append('%');
                } else if ("s".equals(type)) {
                    int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                    Object arg = args[index];
                    out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
                } else {
                    return pattern;
                }
            }
            out.append(pattern.substring(last));
            return out.toString();
        } catch (RuntimeException e) {
            return pattern;
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && siblings.equals(c.siblings) && formatting.equals(c.formatting);
    }

    @Override
    public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), siblings, formatting); }

    @Override
    public String toString() { return getString(); }
}
