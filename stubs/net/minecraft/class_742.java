// Stand-in for Minecraft's AbstractClientPlayerEntity: a player's profile and skin textures.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_742(GameProfile profile, class_8685 skin) {
    public GameProfile method_7334() { return profile; }
    public class_8685 method_52814() { return skin; }
}
