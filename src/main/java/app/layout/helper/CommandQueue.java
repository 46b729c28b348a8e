package app.layout.helper;

/**
 * Shrunk dimension behaviour of a widget (how a size is given), carried by a measure request.
 */
public enum CommandQueue {
}
