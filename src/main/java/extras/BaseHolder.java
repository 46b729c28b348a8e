package extras;

/**
 * Base of the shared holder instance; it declares no state of its own.
 */
public abstract class BaseHolder {
}
