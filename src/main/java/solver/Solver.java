package solver;

/**
 * Shrunk layout solver that widgets read their results from.
 */
public class Solver {
}
