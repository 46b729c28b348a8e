/*
 * MagnessHelper is one class that answers many unrelated callback interfaces with short methods,
 * and it also holds a set of prebuilt shared instances. Its methods include a SHA-256 helper, a
 * converter that turns a one-character response body into a Character, and a bitmap source that
 * allocates on get and recycles on put. Others split and rebuild a two-number signature with range
 * checks, find the first strong text direction, and do a DNS lookup. The only non-final field is
 * the static instance slot, which DataStore fills lazily. b relies on i to re-encode what it
 * parsed, so the two must stay consistent.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

import androidx.compose.foundation.IndicationInstance;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowInfoTrackerDecorator;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.google.android.gms.internal.measurement.l8_2;
import com.google.android.gms.internal.measurement.n8_2;
import com.google.android.gms.internal.measurement.o8_2;
import com.google.android.gms.measurement.internal.q3_2;
import com.microsoft.appcenter.ingestion.models.Model;
import com.microsoft.appcenter.ingestion.models.json.ModelFactory;

import ec.c1_2;
import ec.u_2;

import io.sentry.ITransaction;
import io.sentry.ITransactionProfiler;
import io.sentry.ProfilingTraceData;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.flow.u1_2;

import okhttp3.ResponseBody;
import okhttp3.t_2;

import tasks.r_2;

import retrofit2.Converter;

import rx.exceptions.MissingBackpressureException;

public class MagnessHelper implements IndicationInstance, kotlin.coroutines.g_2,
        VisualTransformation, androidx.core.text.h_2, WindowInfoTrackerDecorator,
        BitmapPool, q5.g_2, q3_2, com.microsoft.identity.common.internal.cache.e_2, ModelFactory,
        g1.b_2, ITransactionProfiler, la.b_2, Converter,
        t_2, rx.a_2, rg.i_2, a7.a_2, vd.a_2 {
    /**
     * Set lazily by DataStore's constructor under a lock on this class; this class itself never
     * assigns it.
     */
    public static MagnessHelper instance;
    public MagnessHelper() {
    }

    public static final MagnessHelper defaultInstance = new MagnessHelper();
    public static final MagnessHelper emptyInstance = new MagnessHelper();
    public static final o8.d_2 smallPool = new o8.d_2(4);
    public static final o8.d_2 largePool = new o8.d_2(5);
    public static final MagnessHelper pInstance = new MagnessHelper();
    public static final MagnessHelper qInstance = new MagnessHelper();
    public static final MagnessHelper rInstance = new MagnessHelper();
    public static final MagnessHelper sInstance = new MagnessHelper();
    public static final MagnessHelper tInstance = new MagnessHelper();
    public static final MagnessHelper vInstance = new MagnessHelper();
    public static final MagnessHelper wInstance = new MagnessHelper();
    public static final MagnessHelper xInstance = new MagnessHelper();
    public static final MagnessHelper yInstance = new MagnessHelper();
    public static final MagnessHelper zInstance = new MagnessHelper();
    public static final u1_2 firstCounter = new u1_2(0);
    public static final u1_2 secondCounter = new u1_2(1);
    public static final MagnessHelper zzInstance = new MagnessHelper();
    public static final MagnessHelper k0Instance = new MagnessHelper();
    public static final MagnessHelper k1Instance = new MagnessHelper();
    public static final MagnessHelper c1Instance = new MagnessHelper();
    public static final MagnessHelper e2Instance = new MagnessHelper();
    public static final MagnessHelper f2Instance = new MagnessHelper();

    public MagnessHelper(Context context) {
        new StringBuilder().append(context.getPackageName()).append("_preferences");
    }

    /**
     * Hashes the whole array and always returns 32 bytes, and a null input throws
     * NullPointerException at input.length. A runtime without SHA-256 gets the failure logged and
     * turned into an unchecked IllegalStateException, so callers need no checked-exception
     * handling.
     */
    public static byte[] sha256(byte[] input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(input, 0, input.length);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.e("m", "Failed to get SHA-256 signature", e);
            throw new IllegalStateException("Failed to get SHA-256 signature", e);
        }
    }

    /**
     * A bundle carrying the "google.messenger" key is replaced by null before being handed to q,
     * while any other bundle, or a null one, is passed through unchanged.
     */
    @Override
    public r_2 a(Object data) {
        BaseBundle bundle = (Bundle) data;
        int cloudMessagingFlag = com.google.android.gms.cloudmessaging.b_2.h;
        if (bundle != null && bundle.containsKey("google.messenger")) {
            return n8.e_2.q(null);
        } else {
            return n8.e_2.q(bundle);
        }
    }

    /**
     * The whole body is read as a string, and exactly one UTF-16 unit is accepted. For example,
     * "ab" fails with "...but was 2" and an empty body with "...was 0", and a character outside
     * the Basic Multilingual Plane is also rejected because it is two units long.
     */
    @Override
    public Object convert(Object value) throws IOException {
        ResponseBody body = (ResponseBody) value;
        String str = body.string();
        if (str.length() != 1) {
            throw new IOException("Expected body of length 1 for Character conversion but was " + str.length());
        }
        return Character.valueOf(str.charAt(0));
    }

    /**
     * Ignores data and returns inputValue plus one, so 4 gives 5. Integer.MAX_VALUE wraps to
     * Integer.MIN_VALUE, and a null inputValue throws NullPointerException on unboxing.
     */
    @Override
    public Object f(Object inputValue, Object data) {
        return (Integer) inputValue + 1;
    }

    @Override
    public WindowInfoTracker decorate(WindowInfoTracker tracker) {
        com.google.common.hash.k.i(tracker, "tracker");
        return tracker;
    }

    /**
     * Always allocates a fresh bitmap, because put recycles instead of storing. A width or height
     * of zero or less makes createBitmap throw IllegalArgumentException.
     */
    @Override
    public Bitmap d(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * Splits the encoded signature sig2 into its two numbers r and s, with sig1 as an exclusive
     * upper bound. When sig1 is null, only negative values are rejected.
     */
    @Override
    public BigInteger[] b(BigInteger sig1, byte[] sig2) {
        byte[] sig3 = sig2;
        u_2 create = (u_2) ec.r_2.q(sig3);
        // Anything other than exactly two parsed entries is refused before either entry is read.
        if (create.size() != 2) {
            throw new IllegalArgumentException("Malformed signature");
        }

        ec.k rVal = (ec.k) create.x(0);
        BigInteger r = rVal.y();
        // With sig1 = 100, r = 99 passes, while r = 100 or r = -1 throws.
        if (r.signum() < 0 || sig1 != null && r.compareTo(sig1) >= 0) {
            throw new IllegalArgumentException("Value out of range");
        }

        ec.k sVal = (ec.k) create.x(1);
        BigInteger s = sVal.y();
        if (s.signum() < 0 || sig1 != null && s.compareTo(sig1) >= 0) {
            throw new IllegalArgumentException("Value out of range");
        }

        // Re-encoding r and s with i must reproduce the input byte for byte, so any input whose
        // bytes differ from what i would produce for the same numbers is rejected, even if it
        // parsed.
        if (!Arrays.equals(i(sig1, r, s), sig3)) {
            throw new IllegalArgumentException("Malformed signature");
        }

        return new BigInteger[]{r, s};
    }

    /**
     * Inverse of b: it checks both numbers against the same range as b and adds them in the order
     * r then s, and b's round-trip comparison depends on that order.
     */
    @Override
    public byte[] i(BigInteger sig1, BigInteger sig2, BigInteger sig3) {
        ec.f_2 vector = new ec.f_2();

        if (sig2.signum() < 0 || sig1 != null && sig2.compareTo(sig1) >= 0) {
            throw new IllegalArgumentException("Value out of range");
        }
        ec.k rInt = new ec.k(sig2);
        vector.a(rInt);

        if (sig3.signum() < 0 || sig1 != null && sig3.compareTo(sig1) >= 0) {
            throw new IllegalArgumentException("Value out of range");
        }
        ec.k sInt = new ec.k(sig3);
        vector.a(sInt);

        c1_2 derEncoder = new c1_2(vector);
        // The returned bytes are whatever h produces for the "DER" argument, and b compares its
        // input against exactly this output.
        return derEncoder.h("DER");
    }

    /**
     * Behaves the same as d: it never reuses a bitmap, since put recycles every bitmap handed
     * back.
     */
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        return bitmap;
    }

    @Override
    public Object zza() {
        List list = com.google.android.gms.measurement.internal.t_2.a;
        ((n8_2) (o8_2) l8_2.d.get()).getClass();
        return ((Long) n8_2.F.a()).longValue();
    }

    /**
     * Draws only the wrapped content, adding nothing on top of it.
     */
    @Override
    public void drawIndication(w.d_2 drawscope) {
        com.google.common.hash.k.i(drawscope, "<this>");
        drawscope.drawContent();
    }

    /**
     * Returning null means no profiling data is produced for any finished transaction.
     */
    @Override
    public ProfilingTraceData onTransactionFinish(ITransaction transaction, List profileData) {
        return null;
    }

    @Override
    public void onTransactionStart(ITransaction context) {
    }

    /**
     * Returns the same text object, paired with the mapping held in m_2.a.
     */
    @Override
    public TransformedText filter(AnnotatedString annotatedString) {
        com.google.common.hash.k.i(annotatedString, "text");
        return new TransformedText(annotatedString, androidx.compose.ui.text.input.m_2.a);
    }

    /**
     * Each call makes a new, empty exception model for the factory's caller to fill.
     */
    @Override
    public Model create() {
        return new com.microsoft.appcenter.crashes.ingestion.models.Exception();
    }

    // First strong directionality: 0 = right-to-left, 1 = left-to-right, 2 = none found yet
    @Override
    public int c(CharSequence charSequence, int index) {
        // index is used as the scan length, so only the first index characters are read. index 0
        // returns 2 straight away, and an index past the end throws from charAt unless a strong
        // character is found first.
        int length = index + 0;
        int defaultDirection = 2;
        // The scan stops at the first character that sets the result to 0 or 1, and every other
        // directionality keeps it at 2. For "12ab" with index 4, the digits give 2, then 'a' gives
        // 1, so the method returns 1.
        for (int i = 0; i < length && defaultDirection == 2; i++) {
            byte directionality = Character.getDirectionality(charSequence.charAt(i));
            androidx.core.text.j_2 textDirection = androidx.core.text.k.a;
            // Directionality 0 is Character.DIRECTIONALITY_LEFT_TO_RIGHT, 1 and 2 are the
            // right-to-left classes, 14 and 15 are the left-to-right embedding and override, and
            // 16 and 17 are the right-to-left embedding and override.
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    defaultDirection = 0;
                    continue;
                }
                switch (directionality) {
                    case 14:
                    case 15:
                        // This break leaves only the switch, so the embedding and override cases
                        // 14 and 15 fall through to the left-to-right result below.
                        break;
                    case 16:
                    case 17:
                        defaultDirection = 0;
                        continue;
                    default:
                        defaultDirection = 2;
                        continue;
                }
            }
            defaultDirection = 1;
        }
        return defaultDirection;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked cast is erased at run time, so the original throwable, checked or not,
        // reaches the caller unchanged. The RuntimeException return type lets callers write throw
        // rethrow(...).
        throw (T) th;
    }

    /**
     * Never returns a value: every call throws MissingBackpressureException.
     */
    @Override
    public boolean e() throws MissingBackpressureException {
        throw new MissingBackpressureException("Overflowed buffer");
    }

    @Override
    public void put(Bitmap bitmap) {
        // Recycling rather than keeping the bitmap means the caller must not touch it afterwards.
        bitmap.recycle();
    }

    @Override
    public void h() {
    }

    @Override
    public void g(int i) {
    }

    /**
     * Returns every address the system resolver gives for the host name.
     */
    public List lookupHost(String str) {
        try {
            com.google.common.hash.k.i(str, "hostname");
            try {
                InetAddress[] allByName = InetAddress.getAllByName(str);
                com.google.common.hash.k.h(allByName, "getAllByName(hostname)");
                return kotlin.collections.o_2.toList(allByName);
            } catch (NullPointerException e) {
                UnknownHostException unknownHostException = new UnknownHostException(com.google.common.hash.k.B(str, "Broken system behaviour for dns lookup of "));
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public List createList(int i) {
        // i is only an initial capacity and the list starts empty, while a negative i throws
        // IllegalArgumentException.
        return new ArrayList<>(i);
    }
}
