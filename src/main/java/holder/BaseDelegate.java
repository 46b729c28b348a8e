package holder;

/**
 * The delegate type a Wrapper holds.
 */
public interface BaseDelegate {
}
