// Stand-in for Fabric Loader's launcher: reads fabric.mod.json, sets up sponge-mixin with the mod's
// mixin configurations and starts the stand-in game through a class loader that weaves them.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

public final class Knot {
    private static final String GAME_CLASS = "net.minecraft.client.main.Main";
    private static boolean bootstrapped;
    /** The mod's mixin configurations; sponge-mixin drops them from its own list once it selects them. */
    private static final List<Config> CONFIGS = new ArrayList<>();

    private Knot() {
    }

    public static void main(String[] args) throws Exception {
        launch(args);
    }

    /** Starts the game's main method in a fresh weaving class loader, so each launch has its own statics. */
    public static void launch(String[] args) throws Exception {
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        KnotClassLoader loader = createLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class<?> game = Class.forName(GAME_CLASS, true, loader);
            // Every mixin target is loaded now, so a mixin that fails to apply stops the launch.
            for (Config config : CONFIGS) {
                for (String target : config.getConfig().getTargets()) {
                    Class.forName(target, false, loader);
                }
            }
            game.getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }

    static synchronized KnotClassLoader createLoader() throws Exception {
        if (!bootstrapped) {
            MixinBootstrap.init();
            for (JsonElement config : modJson().getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
            CONFIGS.addAll(Mixins.getConfigs());
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            bootstrapped = true;
        }
        return new KnotClassLoader(Knot.class.getClassLoader(), MixinServiceKnot.transformer());
    }

    /** The class names of the mod's entrypoints of one kind ("main" or "client"), in file order. */
    public static List<String> entrypoints(String kind) throws IOException {
        List<String> names = new ArrayList<>();
        JsonObject entrypoints = modJson().getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(kind)) {
            for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                names.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
            }
        }
        return names;
    }

    private static JsonObject modJson() throws IOException {
        try (InputStream in = Knot.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IOException("fabric.mod.json is not on the classpath");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
