package org.bouncycastle.x509;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECPoint;

/** Bouncy Castle's ECAlgorithms as the shrunk code names them. */
public final class k {

    private k() {
    }

    /** a*P + b*Q. */
    public static ec.ECPoint n(ECPoint p, BigInteger a, ECPoint q, BigInteger b) {
        return new ec.ECPoint(ECAlgorithms.sumOfTwoMultiplies(p, a, q, b));
    }
}
