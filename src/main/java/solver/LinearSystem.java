package solver;

/**
 * Shrunk linear system that widgets add their constraints to.
 */
public class LinearSystem {
}
