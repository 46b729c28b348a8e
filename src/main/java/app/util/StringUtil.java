package app.util;

/** String helpers of the reader SDK's command builders. */
public final class StringUtil {
    /** The command followed by its check digits. */
    public static String combine(String command, String check) {
        return command.concat(check);
    }

    /** A builder that starts with the given parts, for the caller to append to. */
    public static StringBuilder builderOf(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }

    /** The command prefix followed by the hex of its data. */
    public static String hexToBytesWithPrefix(String prefix, String hex) {
        return prefix.concat(hex == null ? "" : hex);
    }
}
