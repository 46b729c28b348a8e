package androidx.camera.camera2.internal.compat.workaround;

/** A shrunk holder: a kind and the object it calls back (d). */
public final class b_2 {

    public final int c;
    public final Object d;

    public b_2(int kind, Object target) {
        this.c = kind;
        this.d = target;
    }
}
