package style;

/**
 * Shrunk boxed float of a style value.
 */
public final class FloatValue {
    public final float value;

    public FloatValue(float value) {
        this.value = value;
    }
}
