package androidx.compose.material;

/**
 * Shrunk class of the app: the card fields sent to the NMI gateway (number, expiry as MMYY, CVV,
 * and the optional start date and issue number).
 */
public final class s4_2 {

    public final String b;
    public final String c;
    public final String d;
    public String e;
    public String f;

    public s4_2(String number, String expiry, String cvv) {
        this.c = number;
        this.d = expiry;
        this.b = cvv;
    }
}
