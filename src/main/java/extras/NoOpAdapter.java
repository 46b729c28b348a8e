/*
 * Final, empty subclass of AdapterBase that adds and overrides nothing.
 */
package extras;

public final class NoOpAdapter extends AdapterBase {
}
