package lib.android.paypal.com.magnessdk;

/** Shrunk table holder; here the first part of the audio configuration key (ConfigCallbackTask). */
public final class c_2 {
    /** Hidden key part of the SDK; its bytes are not known here and are left as zeros. */
    public static final byte[] a = new byte[8];
}
