package a2;

/**
 * Kotlin's string helpers as the shrunk code names them.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** The two values as one string. */
    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    /** The value, or the fallback when it is null. */
    public static String orDefault(String fallback, String value) {
        return value != null ? value : fallback;
    }
}
