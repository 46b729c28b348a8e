package params;

import java.math.BigInteger;

import org.bouncycastle.crypto.params.ECDomainParameters;

/** Bouncy Castle's EC private key, its secret d read as privateValue. */
public class ECPrivateKeyParameters extends org.bouncycastle.crypto.params.ECPrivateKeyParameters {

    public ECPrivateKeyParameters(BigInteger privateValue, ECDomainParameters parameters) {
        super(privateValue, parameters);
    }

    public BigInteger getPrivateValue() {
        return getD();
    }
}
