package handlers;

/** Takes the result a call delivers (ably's Callback gives its members). */
public interface ResultHandler {
}
