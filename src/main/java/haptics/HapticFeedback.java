package haptics;

/**
 * Plays a haptic effect.
 */
public interface HapticFeedback {
    void performHaptic();
}
