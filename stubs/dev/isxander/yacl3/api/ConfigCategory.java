// Stand-in for YACL's ConfigCategory and its builder: a list of options.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

public final class ConfigCategory {
    final List<Option<?>> options = new ArrayList<>();

    public static ConfigCategory createBuilder() { return new ConfigCategory(); }

    /**
     * The name is ignored here; YACL shows it as the category's title.
     */
    public ConfigCategory name(class_2561 name) { return this; }
    public ConfigCategory tooltip(class_2561 tooltip) { return this; }
    public ConfigCategory option(Option<?> option) { options.add(option); return this; }
    public ConfigCategory build() { return this; }
}
