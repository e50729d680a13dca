// Stand-in for YACL's ControllerBuilder: how a value is shown, and which values can be set.
package dev.isxander.yacl3.api.controller;

import java.util.List;
import java.util.function.Function;

import net.minecraft.class_2561;

public abstract class ControllerBuilder<T> {
    private Function<T, class_2561> formatter;

    public ControllerBuilder<T> formatValue(Function<T, class_2561> formatter) {
        this.formatter = formatter;
        return this;
    }

    public class_2561 format(T value) { return formatter.apply(value); }

    public abstract List<T> values();

    // The value that is shown as this text
    public T parse(String text) {
        return values().stream().filter(v -> format(v).getString().equals(text)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("'" + text + "' is not a choice of this option"));
    }
}
