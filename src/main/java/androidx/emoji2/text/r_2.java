package androidx.emoji2.text;

/**
 * Shrunk font-load retry target: b() runs the retry when the watched content changes.
 */
public interface r_2 {
    void b();
}
