// Stand-in for Fabric API's ResourceManagerHelper: registers the resource packs a mod ships inside itself.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ResourceManagerHelper {
    private static final Set<Identifier> BUILTIN_PACKS = new LinkedHashSet<>();

    private ResourceManagerHelper() {
    }

    /**
     * Makes the mod's folder resourcepacks/PATH (with its pack.mcmeta) available as pack "NAMESPACE:PATH";
     * false when the mod has no such folder.
     */
    public static boolean registerBuiltinResourcePack(Identifier id, ModContainer container, Component displayName,
            ResourcePackActivationType activationType) {
        if (container.findResource("resourcepacks/" + id.getPath() + "/pack.mcmeta").isEmpty()) {
            return false;
        }
        BUILTIN_PACKS.add(id);
        return true;
    }

    /** The pack ids of the registered built-in packs, in registration order. */
    public static List<String> builtinPackIds() {
        List<String> ids = new ArrayList<>();
        for (Identifier id : BUILTIN_PACKS) {
            ids.add(id.toString());
        }
        return ids;
    }
}
