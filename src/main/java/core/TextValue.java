/*
 * Holds an immutable, non-null string as a SessionState whose equality, hash and string form all
 * come from that text.
 */
package core;

import java.util.regex.Pattern;

public final class TextValue implements SessionState {
    public static final Pattern SPACE = Pattern.compile(" ");
    public static final Pattern COMMA = Pattern.compile(",");

    public final String text;

    /**
     * creates a SessionState from the given text
     *
     * @param value the value to be stored by the SessionState
     */
    public TextValue(final String value) {
        // Rejecting null keeps text non-null, which equals and hashCode rely on.
        if (value == null) {
            throw new IllegalArgumentException();
        }
        text = value;
    }

    @Override
    public final boolean equals(final Object othr) {
        if (this == othr) {
            return true;
        } else if ((null != othr) && (TextValue.class == othr.getClass())) {
            final TextValue that = (TextValue) othr;
            return this.text.equals(that.text);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return text.hashCode();
    }

    @Override
    public final String toString() {
        return text;
    }
}
