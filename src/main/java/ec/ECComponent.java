package ec;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECFieldElement;

/**
 * A value that acts on curve points: a field element that ECPoint.scale multiplies a point's x by
 * (an endomorphism's point map), or a multiplier (PointMultiplier) that multiplies a point by a
 * scalar.
 */
public class ECComponent {
    public final ECFieldElement value;

    public ECComponent(ECFieldElement value) {
        this.value = value;
    }

    /** k times p. */
    public ECPoint multiply(org.bouncycastle.math.ec.ECPoint p, BigInteger k) {
        return new ECPoint(p.multiply(k));
    }
}
