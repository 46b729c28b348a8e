/*
 * Declares a final BaseHolder subclass exposing one shared static instance, DEFAULT.
 */
package extras;

public final class DefaultHolder extends BaseHolder {
    public static final DefaultHolder DEFAULT = new DefaultHolder();
}
