package ec;

import java.math.BigInteger;

import org.bouncycastle.math.ec.FixedPointCombMultiplier;

/** Multiplies a point by a scalar. Kind 0: the fixed-point comb (fast for a fixed base point). */
public class PointMultiplier extends ECComponent {
    public final int kind;

    public PointMultiplier(int kind) {
        super(null);
        this.kind = kind;
    }

    @Override
    public ECPoint multiply(org.bouncycastle.math.ec.ECPoint p, BigInteger k) {
        if (kind == 0) {
            return new ECPoint(new FixedPointCombMultiplier().multiply(p, k));
        }
        return super.multiply(p, k);
    }
}
