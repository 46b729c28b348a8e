package params;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.math.ec.ECPoint;

/** Bouncy Castle's EC public key, its point Q read as publicPoint. */
public class ECPublicKeyParameters extends org.bouncycastle.crypto.params.ECPublicKeyParameters {

    public ECPublicKeyParameters(ECPoint publicPoint, ECDomainParameters parameters) {
        super(publicPoint, parameters);
    }

    public ECPoint getPublicPoint() {
        return getQ();
    }
}
