package kotlin.jvm.internal;

/**
 * Argument checks (shrunk): s0 throws with the message when the value is null or empty.
 */
public final class o_2 {

    private o_2() {
    }

    /** The bytes in reverse order (a new array). */
    public static byte[] O0(byte[] bs) {
        return org.bouncycastle.util.Arrays.reverse(bs);
    }

    /** Equal arrays, compared in time that does not depend on where they differ. */
    public static boolean D(byte[] a, byte[] b) {
        return org.bouncycastle.util.Arrays.constantTimeAreEqual(a, b);
    }

    /** Whether a request with this method may carry a body (OkHttp's rule). */
    public static boolean G0(String method) {
        return com.squareup.okhttp.internal.http.HttpMethod.permitsRequestBody(method);
    }

    public static void s0(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
