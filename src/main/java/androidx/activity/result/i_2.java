package androidx.activity.result;

/**
 * Shrunk holder of a kind and the object it acts for (d).
 */
public final class i_2 {
    public final int kind;
    public final Object d;

    public i_2(int kind, Object d) {
        this.kind = kind;
        this.d = d;
    }
}
