package encoding;

import android.util.Base64;

import java.io.IOException;

/** Shrunk class of the app: Base64 text of bytes, with android.util.Base64's flags. */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static byte[] decode(String text) throws IOException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    public static String encode(int flags, byte[] bytes) throws IOException {
        return Base64.encodeToString(bytes, flags);
    }
}
