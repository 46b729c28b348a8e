/*
 * Declares a final BaseValue subclass exposing one shared static instance, EMPTY.
 */
package extras;

public final class EmptyText extends BaseValue {
    public static final EmptyText EMPTY = new EmptyText();
}
