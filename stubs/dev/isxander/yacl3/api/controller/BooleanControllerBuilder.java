// Stand-in for YACL's BooleanControllerBuilder.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.util.List;

import net.minecraft.class_2561;

public final class BooleanControllerBuilder extends ControllerBuilder<Boolean> {
    public static BooleanControllerBuilder create(Option<Boolean> option) { return new BooleanControllerBuilder(); }

    public BooleanControllerBuilder trueFalseFormatter() {
        formatValue(v -> class_2561.method_43470(v ? "True" : "False"));
        return this;
    }

    /**
     * Ignored here; YACL colours the shown value when it is set.
     */
    public BooleanControllerBuilder coloured(boolean coloured) { return this; }

    @Override public List<Boolean> values() { return List.of(true, false); }
}
