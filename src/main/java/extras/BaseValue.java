package extras;

/**
 * Base of the shared value instance; it declares no state of its own.
 */
public abstract class BaseValue {
}
