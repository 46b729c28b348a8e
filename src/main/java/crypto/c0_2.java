package crypto;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Bouncy Castle's key Wrapper as the shrunk code names it: b wraps the first length bytes of a
 * key, e unwraps them. (Outside Bouncy Castle's packages: its jar is signed, and the JVM refuses
 * an unsigned class in a signed package.)
 */
public interface c0_2 {

    void init(boolean forWrapping, CipherParameters parameters);

    String getAlgorithmName();

    byte[] b(int length, byte[] key);

    byte[] e(int length, byte[] wrapped);
}
