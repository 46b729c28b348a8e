/*
 * Creating an instance builds a Handler on the main Looper; the class declares no fields.
 */
package app.switchmap;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHelper {

   public MainThreadHelper() {
      new Handler(Looper.getMainLooper());
      synchronized(this) {
      }

   }

}
