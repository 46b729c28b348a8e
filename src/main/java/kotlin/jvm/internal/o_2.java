package kotlin.jvm.internal;

/**
 * Argument checks (shrunk): s0 throws with the message when the value is null or empty.
 */
public final class o_2 {

    private o_2() {
    }

    public static void s0(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
