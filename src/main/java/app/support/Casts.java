package app.support;

/**
 * Shrunk cast helper: hands back the element it is given.
 */
public final class Casts {
    private Casts() {
    }

    public static Object castElement(Object element) {
        return element;
    }
}
