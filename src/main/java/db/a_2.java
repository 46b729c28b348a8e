package db;

/**
 * Shrunk handler of a link's address (TextViewUtils hands it the address of a tapped link).
 */
public interface a_2 {
    void apply(String url);
}
