package com.bumptech.glide.manager;

/**
 * Shrunk state holder; here the reader's card state: c ready, d a transaction or card present,
 * e the trailing bytes of the reply.
 */
public final class a_2 {
    public final int b;
    public boolean c;
    public boolean d;
    public byte[] e;

    public a_2(int kind) {
        this.b = kind;
    }
}
