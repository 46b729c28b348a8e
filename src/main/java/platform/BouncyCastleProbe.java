package platform;

import okhttp3.internal.platform.BouncyCastlePlatform;

/**
 * Tells whether the BouncyCastle provider is usable here, as OkHttp's BouncyCastlePlatform sees it.
 */
public final class BouncyCastleProbe {
   private BouncyCastleProbe() {
   }

   public static boolean isAvailable() {
      return BouncyCastlePlatform.Companion.isSupported();
   }
}
