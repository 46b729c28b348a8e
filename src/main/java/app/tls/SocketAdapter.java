/*
 * Declares the operations a TLS provider adapter supplies: support and match checks on sockets and
 * factories, TLS extension setup, protocol lookup and trust manager retrieval.
 */
package app.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public interface SocketAdapter {

   String getSelectedProtocol(SSLSocket sslSocket);

   void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols);

   boolean isSupported();

   boolean matchesSocket(SSLSocket sslSocket);

   boolean matchesSocketFactory(SSLSocketFactory sslSocketFactory);

   X509TrustManager trustManager(SSLSocketFactory sslSocketFactory);
}
