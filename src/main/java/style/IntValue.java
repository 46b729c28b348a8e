package style;

/**
 * Shrunk boxed int of a style value.
 */
public final class IntValue {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }
}
