package androidx.compose.ui.text.input;

/**
 * Shrunk keyboard option (a keyboard type or an ime action) with its raw value.
 */
public final class KeyboardOptionValue {
    public final int value;

    public KeyboardOptionValue(int value) {
        this.value = value;
    }
}
