/*
 * Selects TLS socket adapters for one provider per instance: matchesSocket reports whether a
 * socket belongs to that provider, and createAdapter returns a new adapter object for it.
 */
package app.tls;

import javax.net.ssl.SSLSocket;

import okhttp3.internal.platform.BouncyCastlePlatform;
import okhttp3.internal.platform.ConscryptPlatform;

import org.bouncycastle.jsse.BCSSLSocket;
import org.conscrypt.Conscrypt;

import platform.BouncyCastleProbe;
import platform.ConscryptProbe;

// Variant 0 handles BouncyCastle sockets, any other value Conscrypt sockets.
public final class PlatformAdapterFactory implements SocketAdapterFactory {

   /**
    * Fixed at construction; it decides which provider both methods serve.
    */
   public final int variant;

   @Override
   public boolean matchesSocket(SSLSocket sslSocket) {
      switch (variant) {
         case 0:
            return matchesBouncyCastle(sslSocket);
         default:
            return matchesConscrypt(sslSocket);
      }
   }

   @Override
   public SocketAdapter createAdapter(SSLSocket sslSocket) {
      // The adapter is built with no arguments, so every call returns a new instance of the same
      // adapter type for the chosen variant.
      switch (variant) {
         case 0:
            com.google.common.hash.k.i(sslSocket, "sslSocket");
            return new BouncyCastleSocketAdapter();
         default:
            com.google.common.hash.k.i(sslSocket, "sslSocket");
            return new ConscryptSocketAdapter();
      }
   }

   private static boolean matchesBouncyCastle(SSLSocket sslSocket) {
      com.google.common.hash.k.i(sslSocket, "sslSocket");
      BouncyCastlePlatform.Companion.getClass();
      // The probe runs first, and through short-circuit evaluation the socket's type is checked
      // only when the probe returns true.
      return BouncyCastleProbe.isAvailable() && sslSocket instanceof BCSSLSocket;
   }

   private static boolean matchesConscrypt(SSLSocket sslSocket) {
      com.google.common.hash.k.i(sslSocket, "sslSocket");
      ConscryptPlatform.Companion.getClass();
      return ConscryptProbe.isAvailable() && Conscrypt.isConscrypt(sslSocket);
   }

   public PlatformAdapterFactory(int i) {
      this.variant = i;
   }
}
