package androidx.appcompat.widget;

import java.util.function.IntFunction;

/**
 * Display names of the auto-size text types for the layout inspector.
 */
public final class z_2 implements IntFunction<String> {
    @Override
    public String apply(int value) {
        switch (value) {
            case 0:
                return "none";
            case 1:
                return "uniform";
            default:
                return String.valueOf(value);
        }
    }
}
