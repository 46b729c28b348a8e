package engines;

import org.bouncycastle.crypto.engines.GOST28147Engine;

/** Bouncy Castle's GOST 28147-89 block cipher, with the block call in the shrunk code's order. */
public class Gost28147Engine extends GOST28147Engine {

    /** Encrypts or decrypts the 8-byte block at in[inOff] into out[outOff]. */
    public int processBlock(int inOff, int outOff, byte[] in, byte[] out) {
        return processBlock(in, inOff, out, outOff);
    }
}
