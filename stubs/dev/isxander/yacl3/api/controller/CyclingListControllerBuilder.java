// Stand-in for YACL's CyclingListControllerBuilder.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.util.List;

public final class CyclingListControllerBuilder<T> extends ControllerBuilder<T> {
    private List<T> values = List.of();

    /**
     * The option is ignored here; YACL builds the controller for it.
     */
    public static <T> CyclingListControllerBuilder<T> create(Option<T> option) { return new CyclingListControllerBuilder<>(); }

    public CyclingListControllerBuilder<T> values(List<? extends T> values) {
        this.values = List.copyOf(values);
        return this;
    }

    @Override public List<T> values() { return values; }
}
