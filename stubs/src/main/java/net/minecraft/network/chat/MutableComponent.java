// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent, not the real class: only what Planet Cannon calls.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;

/**
 * A component with its siblings. A translated one looks its key up in
 * assets/<namespace>/lang/en_us.json, trying each dotted part of the key as the namespace, and
 * falls back to the key, as the game does.
 */
public class MutableComponent implements Component {

    private static final Map<String, Map<String, String>> LANGS = new ConcurrentHashMap<>();

    private final String text;
    private final boolean translated;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, boolean translated, Object[] args) {
        this.text = text;
        this.translated = translated;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    // The stand-in shows plain text, so colours and styles are accepted and not kept.
    public MutableComponent m_130940_(ChatFormatting format) { return this; }
    public MutableComponent withStyle(ChatFormatting format) { return this; }
    public MutableComponent m_130944_(ChatFormatting... formats) { return this; }
    public MutableComponent withStyle(ChatFormatting... formats) { return this; }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(text, translated, args);
        c.siblings.addAll(siblings);
        return c;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(translated ? translate() : text);
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    private String translate() {
        for (String part : text.split("\\.")) {
            // A key is found here only when some dotted part of it names the namespace whose
            // en_us.json holds it. The game merges every namespace's lang file into one table, so
            // a key kept in another namespace's file translates there but stays untranslated in
            // this stub.
            String pattern = lang(part).get(text);
            if (pattern == null) continue;
            Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
            try {
                return String.format(pattern, shown);
            } catch (java.util.IllegalFormatException e) {
                return text;
            }
        }
        return text;
    }

    private static Map<String, String> lang(String namespace) {
        return LANGS.computeIfAbsent(namespace, ns -> {
            Map<String, String> map = new ConcurrentHashMap<>();
            String file = "assets/" + ns + "/lang/en_us.json";
            try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream(file)) {
                if (in != null) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
            return map;
        });
    }

    @Override
    public String toString() {
        return getString();
    }
}
