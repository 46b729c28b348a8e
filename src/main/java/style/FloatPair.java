package style;

/**
 * Shrunk pair of floats of a style value, such as a size.
 */
public final class FloatPair {
    public final float first;
    public final float second;

    public FloatPair(float first, float second) {
        this.first = first;
        this.second = second;
    }
}
