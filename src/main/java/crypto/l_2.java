package crypto;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Bouncy Castle's DSA (with its order) as the shrunk code names it: d signs a message into
 * {r, s}, f verifies r and s against one. (Outside Bouncy Castle's packages: its jar is signed,
 * and the JVM refuses an unsigned class in a signed package.)
 */
public interface l_2 {

    void init(boolean forSigning, CipherParameters parameters);

    BigInteger[] d(byte[] message);

    boolean f(BigInteger r, BigInteger s, byte[] message);

    BigInteger getOrder();
}
