package failures;

/** A failed operation's event: a code, a title and the error text shown to the user. */
public class FailedMessage {

    public final int code;
    public final String title;
    public final Object errorMessage;

    public FailedMessage(int code) {
        this(code, null, null);
    }

    public FailedMessage(int code, String title, String errorMessage) {
        this.code = code;
        this.title = title;
        this.errorMessage = errorMessage;
    }
}
