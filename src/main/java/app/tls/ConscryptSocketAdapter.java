package app.tls;

/**
 * TLS extensions for Conscrypt sockets, through OkHttp's ConscryptSocketAdapter.
 */
public final class ConscryptSocketAdapter extends OkHttpSocketAdapter {
   public ConscryptSocketAdapter() {
      super(new okhttp3.internal.platform.android.ConscryptSocketAdapter());
   }
}
