package app.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A SocketAdapter that hands every call to OkHttp's adapter for the same provider.
 */
public abstract class OkHttpSocketAdapter implements SocketAdapter {
   public final okhttp3.internal.platform.android.SocketAdapter delegate;

   public OkHttpSocketAdapter(okhttp3.internal.platform.android.SocketAdapter delegate) {
      this.delegate = delegate;
   }

   @Override
   public String getSelectedProtocol(SSLSocket sslSocket) {
      return delegate.getSelectedProtocol(sslSocket);
   }

   @Override
   public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
      delegate.configureTlsExtensions(sslSocket, hostname, protocols);
   }

   @Override
   public boolean isSupported() {
      return delegate.isSupported();
   }

   @Override
   public boolean matchesSocket(SSLSocket sslSocket) {
      return delegate.matchesSocket(sslSocket);
   }

   @Override
   public boolean matchesSocketFactory(SSLSocketFactory sslSocketFactory) {
      return delegate.matchesSocketFactory(sslSocketFactory);
   }

   @Override
   public X509TrustManager trustManager(SSLSocketFactory sslSocketFactory) {
      return delegate.trustManager(sslSocketFactory);
   }
}
