package app.layout.helper;

/**
 * The edges of a widget that a connection joins.
 */
public enum CommandFrame {
    LEFT, TOP, RIGHT, BOTTOM
}
