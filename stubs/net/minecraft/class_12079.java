// Stand-in for Minecraft's AssetInfo; a texture asset is an id and a texture path.
package net.minecraft;

public interface class_12079 {
    record class_10726(class_2960 id, class_2960 texturePath) implements class_12079 {}
}
