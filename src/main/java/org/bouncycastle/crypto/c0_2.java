package org.bouncycastle.crypto;

/**
 * Bouncy Castle's key Wrapper as the shrunk code names it: b wraps the first length bytes of a
 * key, e unwraps them.
 */
public interface c0_2 {

    void init(boolean forWrapping, CipherParameters parameters);

    String getAlgorithmName();

    byte[] b(int length, byte[] key);

    byte[] e(int length, byte[] wrapped);
}
