/*
 * Pairs a socket match test with creation of its adapter.
 */
package app.tls;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
   SocketAdapter createAdapter(SSLSocket sslSocket);

   boolean matchesSocket(SSLSocket sslSocket);
}
