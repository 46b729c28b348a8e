package core;

/**
 * A session value held by its text form (see TextValue).
 */
public interface SessionState {
}
