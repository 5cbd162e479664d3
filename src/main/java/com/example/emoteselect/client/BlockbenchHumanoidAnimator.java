/*
 * Loads per-emote keyframe animations from bundled JSON resources and poses six humanoid model
 * parts at a time given in seconds. apply fetches the parsed animation for the emote type from a
 * shared cache, parsing on first use, then clamps the time to the animation length and writes
 * rotation, position and scale onto each part. Parsing reads rotation, position and scale tracks
 * for six fixed bone names. Each track becomes time-sorted arrays that are sampled with linear
 * interpolation between neighbouring keyframes.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public final class BlockbenchHumanoidAnimator {
	/**
	 * Filled lazily on the render path. computeIfAbsent stores nothing for a null result, so a
	 * type whose resource is missing or unparsable is looked up again on every call.
	 */
	private static final Map<EmoteType, Animation> CACHE = new EnumMap<>(EmoteType.class);

	private BlockbenchHumanoidAnimator() {
	}

	public static boolean apply(
		ModelPart head,
		ModelPart body,
		ModelPart rightArm,
		ModelPart leftArm,
		ModelPart rightLeg,
		ModelPart leftLeg,
		EmoteType type,
		float seconds
	) {
		Animation animation = CACHE.computeIfAbsent(type, BlockbenchHumanoidAnimator::load);
		// False tells the caller that no animation exists for this type and no part was touched.
		if (animation == null) {
			return false;
		}
		// Past the end, the pose holds at the final keyframes; e.g. length 2.0 at 3.5 seconds
		// samples time 2.0.
		float time = Math.min(seconds, animation.length);
		animation.apply(head, body, rightArm, leftArm, rightLeg, leftLeg, time);
		return true;
	}

	private static Animation load(EmoteType type) {
		// The file is chosen by the type's id, while the entry inside the file is chosen by its
		// animation name.
		String resource = "/assets/emoteselect/geckolib/animations/" + type.id() + ".animation.json";
		try (InputStream stream = BlockbenchHumanoidAnimator.class.getResourceAsStream(resource)) {
			if (stream == null) {
				return null;
			}
			JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject animations = root.getAsJsonObject("animations");
			if (animations == null || !animations.has(type.animationName())) {
				return null;
			}
			JsonObject animationJson = animations.getAsJsonObject(type.animationName());
			JsonObject bonesJson = animationJson.getAsJsonObject("bones");
			if (bonesJson == null) {
				return null;
			}
			// A missing or non-numeric animation_length becomes 0, and the clamp in apply then
			// pins non-negative times to 0.
			Animation animation = new Animation(number(animationJson.get("animation_length"), 0.0F));
			readBone(animation, bonesJson, "bipedHead", Part.HEAD);
			readBone(animation, bonesJson, "bipedBody", Part.BODY);
			readBone(animation, bonesJson, "bipedRightArm", Part.RIGHT_ARM);
			readBone(animation, bonesJson, "bipedLeftArm", Part.LEFT_ARM);
			readBone(animation, bonesJson, "bipedRightLeg", Part.RIGHT_LEG);
			readBone(animation, bonesJson, "bipedLeftLeg", Part.LEFT_LEG);
			// A file with none of the six bones yields null, so the type counts as having no
			// animation.
			return animation.hasAnyBone() ? animation : null;
		} catch (Exception ignored) {
			return null;
		}
	}

	private static void readBone(Animation animation, JsonObject bonesJson, String boneName, Part part) {
		// Absent or non-object bones are skipped, so their parts keep the caller's pose.
		if (!bonesJson.has(boneName) || !bonesJson.get(boneName).isJsonObject()) {
			return;
		}
		JsonObject bone = bonesJson.getAsJsonObject(boneName);
		BoneAnimation boneAnimation = new BoneAnimation(
			readTrack(bone.get("rotation")),
			readTrack(bone.get("position")),
			readTrack(bone.get("scale"))
		);
		animation.bones.put(part, boneAnimation);
	}

	private static Track readTrack(JsonElement element) {
		NavigableMap<Float, Vec3> keyframes = new TreeMap<>();
		if (element == null) {
			return Track.EMPTY;
		}
		// A bare array is a constant value, stored as a single keyframe at time 0.
		if (element.isJsonArray()) {
			keyframes.put(0.0F, vec(element.getAsJsonArray()));
			return Track.of(keyframes);
		}
		if (!element.isJsonObject()) {
			return Track.EMPTY;
		}
		// Keys are keyframe times in seconds, written as strings. The TreeMap orders them
		// numerically, keys that don't parse as floats are dropped, and keys that parse to the
		// same float keep the later value.
		for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
			try {
				keyframes.put(Float.parseFloat(entry.getKey()), vecValue(entry.getValue()));
			} catch (NumberFormatException ignored) {
			}
		}
		return Track.of(keyframes);
	}

	/**
	 * A keyframe object gives its value through "post" first, then "vector". Any other shape
	 * counts as zero.
	 */
	private static Vec3 vecValue(JsonElement element) {
		if (element.isJsonArray()) {
			return vec(element.getAsJsonArray());
		}
		if (element.isJsonObject()) {
			JsonObject object = element.getAsJsonObject();
			JsonElement post = object.get("post");
			if (post != null && post.isJsonArray()) {
				return vec(post.getAsJsonArray());
			}
			JsonElement vector = object.get("vector");
			if (vector != null && vector.isJsonArray()) {
				return vec(vector.getAsJsonArray());
			}
		}
		return Vec3.ZERO;
	}

	/**
	 * Missing or non-numeric components default to 0, so [5] becomes (5, 0, 0).
	 */
	private static Vec3 vec(JsonArray array) {
		return new Vec3(
			array.size() > 0 ? number(array.get(0), 0.0F) : 0.0F,
			array.size() > 1 ? number(array.get(1), 0.0F) : 0.0F,
			array.size() > 2 ? number(array.get(2), 0.0F) : 0.0F
		);
	}

	private static float number(JsonElement element, float fallback) {
		if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
			return fallback;
		}
		return element.getAsFloat();
	}

	private static final class Animation {
		private final float length;
		private final Map<Part, BoneAnimation> bones = new EnumMap<>(Part.class);

		private Animation(float length) {
			// Negative lengths are raised to 0.
			this.length = Math.max(0.0F, length);
		}

		private boolean hasAnyBone() {
			return !this.bones.isEmpty();
		}

		private void apply(
			ModelPart head,
			ModelPart body,
			ModelPart rightArm,
			ModelPart leftArm,
			ModelPart rightLeg,
			ModelPart leftLeg,
			float time
		) {
			applyBone(head, this.bones.get(Part.HEAD), time);
			applyBone(body, this.bones.get(Part.BODY), time);
			applyBone(rightArm, this.bones.get(Part.RIGHT_ARM), time);
			applyBone(leftArm, this.bones.get(Part.LEFT_ARM), time);
			applyBone(rightLeg, this.bones.get(Part.RIGHT_LEG), time);
			applyBone(leftLeg, this.bones.get(Part.LEFT_LEG), time);
		}

		private static void applyBone(ModelPart part, BoneAnimation bone, float time) {
			// Parts with no bone data keep whatever pose the caller already set.
			if (bone == null) {
				return;
			}
			if (!bone.rotation.isEmpty()) {
				Vec3 rotation = bone.rotation.sample(time);
				// Keyframe rotations are in degrees and parts take radians; e.g. 90 becomes about
				// 1.571.
				part.xRot = rotation.x * ((float)Math.PI / 180.0F);
				part.yRot = rotation.y * ((float)Math.PI / 180.0F);
				part.zRot = rotation.z * ((float)Math.PI / 180.0F);
			}
			if (!bone.position.isEmpty()) {
				// Offsets are relative to the first keyframe; Blockbench's Y axis points the other way.
				Vec3 position = bone.position.sample(time);
				Vec3 base = bone.position.first();
				// The offset is added to the part's existing position, so repeated calls keep
				// shifting the part unless its position is reset between calls.
				part.x += position.x - base.x;
				part.y -= position.y - base.y;
				part.z += position.z - base.z;
			}
			if (!bone.scale.isEmpty()) {
				Vec3 scale = bone.scale.sample(time);
				// Scale overwrites the part's scale rather than multiplying it.
				part.xScale = scale.x;
				part.yScale = scale.y;
				part.zScale = scale.z;
			}
		}
	}

	private record BoneAnimation(Track rotation, Track position, Track scale) {
	}

	private enum Part {
		HEAD,
		BODY,
		RIGHT_ARM,
		LEFT_ARM,
		RIGHT_LEG,
		LEFT_LEG
	}

	/**
	 * Parallel arrays: times ascend because they come from the sorted map, and values[i] belongs
	 * to times[i]. The only caller, applyBone, checks isEmpty before calling first or sample, so
	 * an empty track is never indexed.
	 */
	private record Track(float[] times, Vec3[] values) {
		private static final Track EMPTY = new Track(new float[0], new Vec3[0]);

		private static Track of(NavigableMap<Float, Vec3> keyframes) {
			if (keyframes.isEmpty()) {
				return EMPTY;
			}
			float[] times = new float[keyframes.size()];
			Vec3[] values = new Vec3[keyframes.size()];
			int index = 0;
			for (Map.Entry<Float, Vec3> entry : keyframes.entrySet()) {
				times[index] = entry.getKey();
				values[index] = entry.getValue();
				index++;
			}
			return new Track(times, values);
		}

		private boolean isEmpty() {
			return this.times.length == 0;
		}

		private Vec3 first() {
			return this.values[0];
		}

		private Vec3 sample(float time) {
			// With a single keyframe, or at or before the first time, the first value holds.
			if (this.times.length == 1 || time <= this.times[0]) {
				return this.values[0];
			}
			if (time >= this.times[this.times.length - 1]) {
				return this.values[this.values.length - 1];
			}
			// Finds the first keyframe at or after the time and interpolates from the one before
			// it; e.g. times 0 and 1 with y values 0 and 10 give y 2.5 at time 0.25.
			for (int i = 1; i < this.times.length; i++) {
				if (time <= this.times[i]) {
					float delta = (time - this.times[i - 1]) / (this.times[i] - this.times[i - 1]);
					return Vec3.lerp(this.values[i - 1], this.values[i], Mth.clamp(delta, 0.0F, 1.0F));
				}
			}
			// Reached only for a NaN time, since every comparison above then fails.
			return this.values[this.values.length - 1];
		}
	}

	private record Vec3(float x, float y, float z) {
		private static final Vec3 ZERO = new Vec3(0.0F, 0.0F, 0.0F);

		private static Vec3 lerp(Vec3 from, Vec3 to, float delta) {
			return new Vec3(
				Mth.lerp(delta, from.x, to.x),
				Mth.lerp(delta, from.y, to.y),
				Mth.lerp(delta, from.z, to.z)
			);
		}
	}
}
