package checksum;

/**
 * The shrunk base class of the Magnes SDK's DataStore and EventBuffer; they call none of its
 * members.
 */
public class Checksum {
}
