package params;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ParametersWithUKM;

/** A key-wrap key with its user keying material, which the wrap's MAC takes as its IV. */
public class WrapParameters extends ParametersWithUKM {

    public WrapParameters(CipherParameters key, byte[] iv) {
        super(key, iv);
    }

    public CipherParameters getKey() {
        return getParameters();
    }

    public byte[] getIv() {
        return getUKM();
    }
}
