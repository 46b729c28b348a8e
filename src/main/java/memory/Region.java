package memory;

/** A named region of a device's memory. */
public class Region {
    public final String name;

    public Region(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
