package app.realtime2;

/**
 * The listener type PresenceItem's constructor takes: a DefaultKeys.
 */
public interface CommandQueue extends DefaultKeys {
}
