package app.switchmap;

/** The link a reader is reached over. */
public enum ConnectionType {
    AUDIO, USB, SERIAL
}
