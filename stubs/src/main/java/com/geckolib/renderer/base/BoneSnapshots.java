// Stand-in for GeckoLib's BoneSnapshots: the model's bones by name for this render pass, so a
// caller can pose those the model has.
package com.geckolib.renderer.base;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class BoneSnapshots {
    private final Map<String, BoneSnapshot> bones = new LinkedHashMap<>();

    public BoneSnapshots(List<String> boneNames) {
        boneNames.forEach(name -> bones.put(name, new BoneSnapshot()));
    }

    public void ifPresent(String boneName, Consumer<BoneSnapshot> action) {
        BoneSnapshot bone = bones.get(boneName);
        if (bone != null) {
            action.accept(bone);
        }
    }

    public int size() {
        return bones.size();
    }

    public long posedCount() {
        return bones.values().stream().filter(bone -> bone.posed).count();
    }

    public static class BoneSnapshot {
        public float xRot;
        public float yRot;
        public float zRot;
        private boolean posed;

        public void setRotation(float xRot, float yRot, float zRot) {
            this.xRot = xRot;
            this.yRot = yRot;
            this.zRot = zRot;
            this.posed = true;
        }
    }
}
