package options;

/** A setting that is either left unset (the default) or set to a value. */
public class Option {
    public final boolean isSet;
    public final int value;

    public Option() {
        this.isSet = false;
        this.value = 0;
    }

    public Option(int value) {
        this.isSet = true;
        this.value = value;
    }
}
