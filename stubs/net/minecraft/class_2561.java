// Stand-in for Minecraft's Text: a literal, or a key that its namespace's lang file translates.
package net.minecraft;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public record class_2561(String key, String literal) {
    public static class_2561 method_43471(String key) { return new class_2561(key, null); }
    public static class_2561 method_43470(String literal) { return new class_2561(null, literal); }

    public String getString() {
        if (key == null) return literal;
        InputStream lang = class_2561.class.getResourceAsStream("/assets/" + key.split("\\.")[0] + "/lang/en_us.json");
        return lang == null ? key : new Gson().fromJson(new InputStreamReader(lang), Map.class).getOrDefault(key, key).toString();
    }
}
