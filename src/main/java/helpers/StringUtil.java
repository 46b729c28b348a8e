package helpers;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

/** Helpers the shrinker gathered here: a transaction on a fragment manager, and a cast. */
public final class StringUtil {

    private StringUtil() {
    }

    public static a_2 newTransaction(FragmentManager manager, Object owner) {
        return new a_2(manager);
    }

    public static <T> T cast(Object value) {
        return (T) value;
    }
}
