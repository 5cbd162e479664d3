// Stand-in for Minecraft's I18n: looks keys up in the en_us lang files on the classpath.
package net.minecraft.client.resources.language;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Set;

public final class I18n {
    private static final Map<String, String> VALUES = new HashMap<>();
    private static final Set<String> LOADED_NAMESPACES = new HashSet<>();

    private I18n() {
    }

    /**
     * The value of the key with %s-style arguments filled in; the key itself when no lang file
     * holds it. Any dot-separated part of the key may name the namespace whose
     * assets/NAMESPACE/lang/en_us.json is read, so "emoteselect.x" and "key.emoteselect.x" both
     * find the mod's file.
     */
    public static String get(String key, Object... args) {
        String value = lookup(key);
        if (value == null) {
            return key;
        }
        try {
            return String.format(value, args);
        } catch (IllegalFormatException e) {
            return value;
        }
    }

    private static synchronized String lookup(String key) {
        for (String part : key.split("\\.")) {
            if (!part.isEmpty() && LOADED_NAMESPACES.add(part)) {
                load(part);
            }
        }
        return VALUES.get(key);
    }

    private static void load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = I18n.class.getClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                VALUES.putIfAbsent(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + path, e);
        }
    }
}
