package org.bouncycastle.util;

import java.math.BigInteger;
import java.security.SecureRandom;

/** Bouncy Castle's BigIntegers as the shrunk code names them. */
public final class a_2 {

    private a_2() {
    }

    /** A random non-negative number of at most bitLength bits. */
    public static BigInteger d(int bitLength, SecureRandom random) {
        return BigIntegers.createRandomBigInteger(bitLength, random);
    }

    /** x to the power -1 mod the odd modulus m. */
    public static BigInteger j(BigInteger m, BigInteger x) {
        return BigIntegers.modOddInverseVar(m, x);
    }
}
