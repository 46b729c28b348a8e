package strings;

/** String helpers of the app's shrunk code. */
public final class StringUtil {

    private StringUtil() {
    }

    /** The texts joined in order; a null part reads "null", as with +. */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** A builder holding the parts in order, for the caller to append to. */
    public static StringBuilder builder(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    /** The texts appended to the builder in order; the builder's whole text. */
    public static String concat(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Appends the value and then the separator; the same builder. */
    public static StringBuilder appendPair(StringBuilder sb, String value, String separator) {
        return sb.append(value).append(separator);
    }

    /** Appends the text; the same builder. */
    public static StringBuilder appendText(StringBuilder sb, String text) {
        return sb.append(text);
    }
}
