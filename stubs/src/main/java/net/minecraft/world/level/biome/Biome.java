// Stand-in for Minecraft's Biome: a biome; here only its key (held by the Holder) matters.
package net.minecraft.world.level.biome;

public class Biome {
}
