// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec, not the real class: only what Planet Cannon calls.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

/**
 * A described set of config values, each with a path (the pushed sections plus its name), a
 * default, an optional range and a comment. {@link #load(Path)} reads them from a TOML file,
 * writing back defaults for values that are missing or invalid.
 */
public class ForgeConfigSpec {

    // Section comments by dotted path, then the values, both in definition order.
    private final Map<List<String>, String> sectionComments;
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(Map<List<String>, String> sectionComments, List<ConfigValue<?>> values) {
        this.sectionComments = sectionComments;
        this.values = values;
        for (ConfigValue<?> value : values) {
            value.spec = this;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reads the file (created when missing) and caches every value; a value that is missing, of
     * the wrong type or out of range is set back to its default, and the file is then saved with
     * the comments. Calling it again re-reads the file.
     */
    public void load(Path file) {
        try {
            Path dir = file.toAbsolutePath().getParent();
            if (dir != null) {
                Files.createDirectories(dir);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create the folder of " + file, e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
            config.load();
            boolean changed = false;
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                Object fixed = value.correct(raw);
                if (fixed != raw) {
                    config.set(value.path, fixed);
                    changed = true;
                }
                value.cache(fixed);
                changed |= setComment(config, value.path, value.comment);
            }
            // After the values, so the sections exist in a new file.
            for (Map.Entry<List<String>, String> section : sectionComments.entrySet()) {
                changed |= setComment(config, section.getKey(), section.getValue());
            }
            if (changed) {
                config.save();
            }
        }
        loaded = true;
    }

    private static boolean setComment(CommentedFileConfig config, List<String> path, String comment) {
        if (comment == null || comment.equals(config.getComment(path))) {
            return false;
        }
        config.setComment(path, comment);
        return true;
    }

    /** Describes the values: comment() and push() apply to the next define() or push(). */
    public static class Builder {

        private final List<String> currentPath = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String pendingComment;

        /** Lines of the comment for the next value or section. */
        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            currentPath.add(section);
            if (pendingComment != null) {
                sectionComments.put(List.copyOf(currentPath), pendingComment);
                pendingComment = null;
            }
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathTo(name), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathTo(name), defaultValue, min, max, rangeComment(min, max)));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathTo(name), defaultValue, min, max, rangeComment(min, max)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new LinkedHashMap<>(sectionComments), List.copyOf(values));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> pathTo(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return List.copyOf(path);
        }

        private String takeComment() {
            String comment = pendingComment;
            pendingComment = null;
            return comment;
        }

        // The file shows the allowed range under the comment, so users see it when editing.
        private String rangeComment(Object min, Object max) {
            String range = "Range: " + min + " ~ " + max;
            String comment = takeComment();
            return comment == null ? range : comment + "\n" + range;
        }
    }

    /** One value of the spec; get() answers what the file held when it was last loaded. */
    public abstract static class ConfigValue<T> {

        final List<String> path;
        final T defaultValue;
        final String comment;
        ForgeConfigSpec spec;
        private T cached;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** Fails before the config is loaded, as Forge does. */
        public T get() {
            if (spec == null || !spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return cached;
        }

        public List<String> getPath() {
            return path;
        }

        /** The value as read, or the default when the read value is unusable (same object = unchanged). */
        abstract Object correct(Object raw);

        abstract void cache(Object value);

        void store(T value) {
            cached = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        Object correct(Object raw) {
            return raw instanceof Boolean ? raw : defaultValue;
        }

        @Override
        void cache(Object value) {
            store((Boolean) value);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {

        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        // TOML integers read as Integer, or Long when large; both are fine if within range.
        @Override
        Object correct(Object raw) {
            if ((raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max) {
                return raw;
            }
            return defaultValue;
        }

        @Override
        void cache(Object value) {
            store(((Number) value).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {

        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        // A whole number written without a decimal point reads as Integer or Long; it is accepted.
        @Override
        Object correct(Object raw) {
            if (raw instanceof Number n && !Double.isNaN(n.doubleValue())
                    && n.doubleValue() >= min && n.doubleValue() <= max) {
                return raw;
            }
            return defaultValue;
        }

        @Override
        void cache(Object value) {
            store(((Number) value).doubleValue());
        }
    }
}
