// Stand-in for Minecraft's PackRepository: the resource packs that are available and the ones selected.
// Available are the vanilla pack and the built-in packs mods registered through Fabric API.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;

public class PackRepository {
    private static final String VANILLA = "vanilla";
    private final Set<String> selected = new LinkedHashSet<>(List.of(VANILLA));

    public Collection<String> getAvailableIds() {
        List<String> ids = new ArrayList<>();
        ids.add(VANILLA);
        ids.addAll(ResourceManagerHelper.builtinPackIds());
        return ids;
    }

    /** Selected packs in the order they were selected. */
    public Collection<String> getSelectedIds() {
        return Collections.unmodifiableSet(selected);
    }

    /** Selects an available pack; false when it is unknown or already selected. */
    public boolean addPack(String id) {
        return getAvailableIds().contains(id) && selected.add(id);
    }

    /** Deselects a pack; false when it was not selected. The vanilla pack stays. */
    public boolean removePack(String id) {
        return !VANILLA.equals(id) && selected.remove(id);
    }
}
