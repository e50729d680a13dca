// Stand-in for YACL's YetAnotherConfigLib and its builder: options, and their screen.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class YetAnotherConfigLib {
    private class_2561 title;
    private final List<Option<?>> options = new ArrayList<>();
    private Runnable saveFunction;

    public static YetAnotherConfigLib createBuilder() { return new YetAnotherConfigLib(); }

    public YetAnotherConfigLib title(class_2561 title) { this.title = title; return this; }
    public YetAnotherConfigLib category(ConfigCategory category) { options.addAll(category.options); return this; }
    public YetAnotherConfigLib save(Runnable saveFunction) { this.saveFunction = saveFunction; return this; }
    public YetAnotherConfigLib build() { return this; }

    /**
     * The parent is ignored here; YACL's screen returns to it on close.
     */
    public Screen generateScreen(class_437 parent) { return new Screen(); }

    public final class Screen extends class_437 {
        public class_2561 title() { return title; }

        public List<Option<?>> options() { return options; }

        // The Save button: each pending value through its binding, then the save function
        public void save() {
            options.forEach(Option::applyValue);
            saveFunction.run();
        }
    }
}
