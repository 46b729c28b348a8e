package androidx.compose.animation;

/**
 * Shrunk transition-state type of the enter/exit animations; c0_2 holds a transition and its size.
 */
public interface b0_2 {
}
