// Stand-in for Fabric Loader's ModContainer: a loaded mod, its id and the root its files lie under.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Optional;

public class ModContainer {
    private final String id;
    private final URL root;

    /** root is the folder or jar root that holds the mod's fabric.mod.json. */
    public ModContainer(String id, URL root) {
        this.id = id;
        this.root = root;
    }

    public String getId() {
        return id;
    }

    /** A file inside the mod, by its path from the mod's root, when it exists. */
    public Optional<URL> findResource(String path) {
        try {
            URL url = new URL(root, path);
            try (InputStream in = url.openStream()) {
                return Optional.of(url);
            }
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
