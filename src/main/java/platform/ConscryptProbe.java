package platform;

import okhttp3.internal.platform.ConscryptPlatform;

/**
 * Tells whether the Conscrypt provider is usable here, as OkHttp's ConscryptPlatform sees it.
 */
public final class ConscryptProbe {
   private ConscryptProbe() {
   }

   public static boolean isAvailable() {
      return ConscryptPlatform.Companion.isSupported();
   }
}
