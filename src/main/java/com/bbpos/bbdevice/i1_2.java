package com.bbpos.bbdevice;

/** Shrunk table holder; here the first bytes of the cipher names cache.d_2 builds. */
public final class i1_2 {
    /** Hidden algorithm bytes of the SDK; not known here and left as zeros. */
    public static final byte[] g = new byte[8];
}
