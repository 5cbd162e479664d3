// Stand-in for Minecraft's GpuBufferSlice: a byte range of a GPU buffer (here only offset and length).
package com.mojang.blaze3d.buffers;

public record GpuBufferSlice(long offset, long length) {
}
