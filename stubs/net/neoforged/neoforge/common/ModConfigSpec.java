// Stand-in for NeoForge's ModConfigSpec (not the real game): a config spec built from the Builder, loaded from and saved to a TOML file by night-config.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModConfigSpec {
    private final Map<List<String>, ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedFileConfig config;

    private ModConfigSpec(Map<List<String>, ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    public boolean isLoaded() { return config != null; }

    /** Host: load or create the file, put missing, invalid or out-of-range values back to their defaults, save if corrected. */
    public CommentedFileConfig load(Path file) {
        boolean existed = Files.exists(file);
        CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        if (existed) cfg.load();
        boolean changed = !existed;
        for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) {
            if (!e.getValue().equals(cfg.getComment(e.getKey()))) { cfg.setComment(e.getKey(), e.getValue()); changed = true; }
        }
        for (ConfigValue<?> value : values.values()) {
            Object raw = cfg.get(value.path);
            Object corrected = value.correct(raw);
            if (corrected != raw) { cfg.set(value.path, corrected); changed = true; }
            if (value.comment != null && !value.comment.equals(cfg.getComment(value.path))) { cfg.setComment(value.path, value.comment); changed = true; }
            value.cached = null;
        }
        if (changed) save(cfg, file);
        this.config = cfg;
        return cfg;
    }

    private static void save(CommentedFileConfig cfg, Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cfg.save();
    }

    public static class Builder {
        private final Map<List<String>, ConfigValue<?>> values = new LinkedHashMap<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;
        private ModConfigSpec spec;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(String... comment) {
            return comment(String.join("\n", comment));
        }

        /**
         * The key is dropped in this stub; NeoForge keeps it to label the entry on its config
         * screen.
         */
        public Builder translation(String translationKey) { return this; }

        public Builder push(String path) {
            currentPath.add(path);
            if (comment != null) sectionComments.put(List.copyOf(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            // Popping more levels than were pushed fails here with an IndexOutOfBoundsException
            // from the list; NeoForge checks the count first and throws IllegalArgumentException.
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.put(value.path, value);
            comment = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.add(name);
            return List.copyOf(p);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> cls = defaultValue instanceof List ? List.class : defaultValue.getClass();
            return add(new ConfigValue<>(this, path(path), () -> defaultValue, comment, cls::isInstance));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(this, path(path), () -> defaultValue, comment, validator));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(this, path(path), defaultValue, comment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(this, path(path), defaultValue, rangeComment(min, max), min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(this, path(path), defaultValue, rangeComment(min, max), min, max));
        }

        private String rangeComment(Object min, Object max) {
            String range = "Range: " + min + " ~ " + max;
            return comment == null ? range : comment + "\n" + range;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ListValue<>(this, path(path), () -> defaultValue, comment, elementValidator, false));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ListValue<>(this, path(path), () -> defaultValue, comment, elementValidator, true));
        }

        public ModConfigSpec build() {
            spec = new ModConfigSpec(new LinkedHashMap<>(values), new LinkedHashMap<>(sectionComments));
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final Builder builder;
        final List<String> path;
        private final Supplier<T> defaultSupplier;
        final String comment;
        private final Predicate<Object> validator;
        T cached;

        ConfigValue(Builder builder, List<String> path, Supplier<T> defaultSupplier, String comment, Predicate<Object> validator) {
            this.builder = builder;
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.comment = comment;
            this.validator = validator;
        }

        public List<String> getPath() { return path; }

        public T getDefault() { return defaultSupplier.get(); }

        Object correct(Object raw) {
            return validator.test(raw) ? raw : getDefault();
        }

        private CommentedFileConfig loaded() {
            ModConfigSpec spec = builder.spec;
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return spec.config;
        }

        @Override
        public T get() {
            if (cached == null) cached = convert(loaded().get(path));
            return cached;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) { return (T) raw; }

        public void set(T value) {
            loaded().set(path, value);
            cached = value;
        }

        public void save() { loaded().save(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, List<String> path, boolean defaultValue, String comment) {
            super(builder, path, () -> defaultValue, comment, o -> o instanceof Boolean);
        }

        public boolean getAsBoolean() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, List<String> path, int defaultValue, String comment, int min, int max) {
            // A number outside [min, max] fails this check, so load writes the default back (with
            // max 10, a stored 50 becomes the default); NeoForge's range correction clamps it to
            // the nearest bound (50 becomes 10).
            super(builder, path, () -> defaultValue, comment,
                    o -> (o instanceof Integer || o instanceof Long) && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max);
        }

        @Override
        Integer convert(Object raw) { return ((Number) raw).intValue(); }

        public int getAsInt() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, List<String> path, double defaultValue, String comment, double min, double max) {
            // As with IntValue, an out-of-range double is reset to the default here, where
            // NeoForge clamps it to min or max.
            super(builder, path, () -> defaultValue, comment,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        @Override
        Double convert(Object raw) { return ((Number) raw).doubleValue(); }

        public double getAsDouble() { return get(); }
    }

    static class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final Predicate<Object> elementValidator;
        private final boolean allowEmpty;

        ListValue(Builder builder, List<String> path, Supplier<List<? extends T>> defaultSupplier, String comment,
                  Predicate<Object> elementValidator, boolean allowEmpty) {
            super(builder, path, defaultSupplier, comment, o -> o instanceof List);
            this.elementValidator = elementValidator;
            this.allowEmpty = allowEmpty;
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof List<?> list)) return new ArrayList<>(getDefault());
            List<Object> kept = new ArrayList<>();
            for (Object o : list) if (elementValidator.test(o)) kept.add(o);
            if (kept.isEmpty() && !allowEmpty) return new ArrayList<>(getDefault());
            return kept.size() == list.size() ? raw : kept;
        }
    }
}
