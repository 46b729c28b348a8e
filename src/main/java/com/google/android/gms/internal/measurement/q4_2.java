package com.google.android.gms.internal.measurement;

import org.bouncycastle.util.Pack;

/** Big-endian packing (Bouncy Castle's Pack) as the shrunk code names it. */
public final class q4_2 {

    private q4_2() {
    }

    /** The big-endian int at bs[offset]. */
    public static int j(int offset, byte[] bs) {
        return Pack.bigEndianToInt(bs, offset);
    }

    /** Writes value big-endian into bs[offset..offset + 8). */
    public static void P(int offset, long value, byte[] bs) {
        Pack.longToBigEndian(value, bs, offset);
    }
}
