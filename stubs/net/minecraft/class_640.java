// Stand-in for Minecraft's PlayerListEntry: a player's profile and skin textures.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_640(GameProfile profile, class_8685 skin) {
    public GameProfile method_2966() { return profile; }
    public class_8685 method_52810() { return skin; }
}
