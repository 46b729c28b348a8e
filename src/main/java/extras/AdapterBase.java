package extras;

/**
 * Base of the adapter; it declares no state of its own.
 */
public abstract class AdapterBase {
}
