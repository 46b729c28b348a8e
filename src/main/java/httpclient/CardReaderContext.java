package httpclient;

import java.util.Locale;

/**
 * A media type ("type/subtype; param=value; ..."), as a request body's Content-Type: the text as
 * given, and the charset parameter's value (null when there is none).
 */
public final class CardReaderContext {
    public final String mediaType;
    public final String charsetName;

    private CardReaderContext(String mediaType, String charsetName) {
        this.mediaType = mediaType;
        this.charsetName = charsetName;
    }

    /** The media type of the text, or null if it has no "type/subtype" part. */
    public static CardReaderContext parse(String text) {
        String[] parts = text.split(";");
        String type = parts[0].trim();
        int slash = type.indexOf('/');
        if (slash <= 0 || slash == type.length() - 1) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            int eq = param.indexOf('=');
            if (eq > 0 && param.substring(0, eq).trim().toLowerCase(Locale.US).equals("charset")) {
                String value = param.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                charset = value;
            }
        }
        return new CardReaderContext(text, charset);
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
