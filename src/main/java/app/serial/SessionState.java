package app.serial;

/** Back reference from a serial link to the contactless session that owns it. */
public final class SessionState {
    public final ContactlessSession owner;

    public SessionState(ContactlessSession owner) {
        this.owner = owner;
    }
}
