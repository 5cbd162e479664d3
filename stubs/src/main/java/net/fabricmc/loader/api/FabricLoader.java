// Stand-in for Fabric Loader's FabricLoader: the game directory (default run/, settable) and the mods
// found on the class path by their fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static final String MOD_JSON = "fabric.mod.json";
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("run");
    private Map<String, ModContainer> mods;

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods().get(id));
    }

    /** Reads every fabric.mod.json on the class path once. */
    private synchronized Map<String, ModContainer> mods() {
        if (mods == null) {
            mods = new LinkedHashMap<>();
            try {
                Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources(MOD_JSON);
                while (files.hasMoreElements()) {
                    URL file = files.nextElement();
                    String id = readId(file);
                    mods.putIfAbsent(id, new ModContainer(id, root(file)));
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + MOD_JSON, e);
            }
        }
        return mods;
    }

    private static String readId(URL file) throws IOException {
        try (InputStream in = file.openStream()) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!json.has("id")) {
                throw new IOException(file + " names no mod id");
            }
            return json.get("id").getAsString();
        }
    }

    private static URL root(URL file) throws MalformedURLException {
        String text = file.toString();
        return new URL(text.substring(0, text.length() - MOD_JSON.length()));
    }
}
