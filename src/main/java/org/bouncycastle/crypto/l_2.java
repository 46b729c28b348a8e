package org.bouncycastle.crypto;

import java.math.BigInteger;

/**
 * Bouncy Castle's DSA (with its order) as the shrunk code names it: d signs a message into
 * {r, s}, f verifies r and s against one.
 */
public interface l_2 {

    void init(boolean forSigning, CipherParameters parameters);

    BigInteger[] d(byte[] message);

    boolean f(BigInteger r, BigInteger s, byte[] message);

    BigInteger getOrder();
}
