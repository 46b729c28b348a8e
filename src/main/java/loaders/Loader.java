package loaders;

/** Loads a configuration (the properties of a file). */
public interface Loader {
}
