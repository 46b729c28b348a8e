package httpclient;

import java.util.regex.Pattern;

/** What the HTTP client hides when it logs a request's headers. */
public final class HttpUtils {

    /** The headers whose values are masked in the log. */
    public static final String[] TYPES = {"apikey", "Tickets"};

    /** One key of an "apikey" header (keys are comma-separated): group 1 is the comma or the end. */
    public static final Pattern API_KEY_PATTERN = Pattern.compile("-[^,]+(,|$)");

    /** A ticket's value after its ':' in the "Tickets" header. */
    public static final Pattern TICKETS_PATTERN = Pattern.compile(":[^\"]+");

    private HttpUtils() {
    }
}
