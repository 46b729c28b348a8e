package ec;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECFieldElement;

/**
 * A curve point as the signer reads it: Bouncy Castle's point, with its x coordinate and the
 * normal-form check open to the caller.
 */
public class ECPoint {
    public final org.bouncycastle.math.ec.ECPoint point;

    public ECPoint(org.bouncycastle.math.ec.ECPoint point) {
        this.point = point;
    }

    /** a*p + b*q. */
    public static ECPoint sumOfTwoMultiplies(org.bouncycastle.math.ec.ECPoint p, BigInteger a,
            org.bouncycastle.math.ec.ECPoint q, BigInteger b) {
        return new ECPoint(ECAlgorithms.sumOfTwoMultiplies(p, a, q, b));
    }

    public ECPoint normalize() {
        return new ECPoint(point.normalize());
    }

    public boolean isInfinity() {
        return point.isInfinity();
    }

    /** The affine x is only read from a normalized point. */
    public void checkNormalized() {
        if (!point.isNormalized()) {
            throw new IllegalStateException("point not in normal form");
        }
    }

    public ECFieldElement getX() {
        return point.getXCoord();
    }

    /** The point with its x multiplied by the component's field element (y unchanged). */
    public ECPoint scale(ECComponent component) {
        return new ECPoint(point.scaleX(component.value));
    }
}
