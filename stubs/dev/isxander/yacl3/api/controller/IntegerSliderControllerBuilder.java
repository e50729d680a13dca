// Stand-in for YACL's IntegerSliderControllerBuilder.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.util.List;
import java.util.stream.IntStream;

public final class IntegerSliderControllerBuilder extends ControllerBuilder<Integer> {
    private int min;
    private int max;
    private int step = 1;

    /**
     * The option is ignored here; YACL builds the slider's controller for it.
     */
    public static IntegerSliderControllerBuilder create(Option<Integer> option) { return new IntegerSliderControllerBuilder(); }

    public IntegerSliderControllerBuilder range(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public IntegerSliderControllerBuilder step(int step) {
        this.step = step;
        return this;
    }

    @Override public List<Integer> values() { return IntStream.iterate(min, v -> v <= max, v -> v + step).boxed().toList(); }
}
