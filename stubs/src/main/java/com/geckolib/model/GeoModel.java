// Stand-in for GeckoLib's GeoModel: names the model, texture and animation file of an animatable,
// and reads the bone names (assets/NS/geckolib/models/PATH.geo.json) and animation names
// (assets/NS/geckolib/animations/PATH.animation.json) from the classpath.
package com.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.Identifier;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<Identifier, List<String>> bones = new HashMap<>();
    private final Map<Identifier, Set<String>> animations = new HashMap<>();

    public abstract Identifier getModelResource(GeoRenderState renderState);

    public abstract Identifier getTextureResource(GeoRenderState renderState);

    public abstract Identifier getAnimationResource(T animatable);

    /** The bone names of every geometry in the model file; empty when the file is missing. */
    public List<String> getBoneNames(Identifier model) {
        return bones.computeIfAbsent(model, id -> {
            List<String> names = new ArrayList<>();
            JsonObject json = read("assets/" + id.getNamespace() + "/geckolib/models/" + id.getPath() + ".geo.json");
            if (json != null && json.has("minecraft:geometry")) {
                for (JsonElement geometry : json.getAsJsonArray("minecraft:geometry")) {
                    if (geometry.getAsJsonObject().has("bones")) {
                        for (JsonElement bone : geometry.getAsJsonObject().getAsJsonArray("bones")) {
                            names.add(bone.getAsJsonObject().get("name").getAsString());
                        }
                    }
                }
            }
            return List.copyOf(names);
        });
    }

    /** The animation names in the animation file; empty when the file is missing. */
    public Set<String> getAnimationNames(Identifier animation) {
        return animations.computeIfAbsent(animation, id -> {
            JsonObject json = read("assets/" + id.getNamespace() + "/geckolib/animations/" + id.getPath() + ".animation.json");
            return json != null && json.has("animations") ? Set.copyOf(json.getAsJsonObject("animations").keySet()) : Set.of();
        });
    }

    private static JsonObject read(String path) {
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
