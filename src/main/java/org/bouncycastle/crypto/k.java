package org.bouncycastle.crypto;

import java.security.SecureRandom;

/** Bouncy Castle's CryptoServicesRegistrar as the shrunk code names it. */
public final class k {

    private k() {
    }

    /** The default source of randomness. */
    public static SecureRandom a() {
        return CryptoServicesRegistrar.getSecureRandom();
    }
}
