/*
 * Holds three reflected Method handles together; the constructor takes them in a different order
 * from their field declarations.
 */
package app.tls;

import java.lang.reflect.Method;

public final class ReflectedMethods {

   public final Method getAlpnProtocol;

   public final Method setAlpnProtocols;

   public final Method setHostname;

   public ReflectedMethods(Method setHostname, Method setAlpnProtocols, Method getAlpnProtocol) {
      this.setHostname = setHostname;
      this.setAlpnProtocols = setAlpnProtocols;
      this.getAlpnProtocol = getAlpnProtocol;
   }
}
