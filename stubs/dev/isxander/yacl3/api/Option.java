// Stand-in for YACL's Option and its builder: name, binding, controller, pending value.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;

public final class Option<T> {
    private class_2561 name;
    private Consumer<T> setter;
    private ControllerBuilder<T> controller;
    private T pendingValue;

    public static <T> Option<T> createBuilder() { return new Option<>(); }

    public Option<T> name(class_2561 name) { this.name = name; return this; }
    public Option<T> description(OptionDescription description) { return this; }

    /**
     * The default is ignored here; YACL keeps it to reset the option.
     */
    public Option<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
        this.pendingValue = getter.get();
        this.setter = setter;
        return this;
    }

    public Option<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
        this.controller = controller.apply(this);
        return this;
    }

    public Option<T> build() { return this; }

    public class_2561 name() { return name; }
    public ControllerBuilder<T> controller() { return controller; }
    public T pendingValue() { return pendingValue; }

    // A user picks a value on the screen
    public void requestSet(String text) { pendingValue = controller.parse(text); }

    public void applyValue() { setter.accept(pendingValue); }
}
