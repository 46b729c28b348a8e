package measure;

/**
 * Shrunk measurer a layout root hands to its helpers.
 */
public interface Measurer {
}
