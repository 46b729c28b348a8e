package androidx.browser.customtabs;

/** Shrunk library class; android.support.v4.os.c_2 kind 3 only checks it is there. */
public final class e_2 {
}
