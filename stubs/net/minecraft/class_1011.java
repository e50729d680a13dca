// Stand-in for Minecraft's NativeImage: a buffer of ARGB pixels.
package net.minecraft;

public class class_1011 {
    public enum class_1012 { field_4997 }

    private final int width;
    private final int height;
    private final int[] pixels;

    public class_1011(class_1012 format, int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int method_4307() { return width; }
    public int method_4323() { return height; }
    /**
     * Unchecked here: an x past the width reads the next row, where NativeImage throws.
     */
    public int method_61940(int x, int y) { return pixels[y * width + x]; }
    public void method_61941(int x, int y, int argb) { pixels[y * width + x] = argb; }
}
