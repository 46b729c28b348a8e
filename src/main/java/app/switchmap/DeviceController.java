/*
 * Holds one controller's collaborators: a Handler on the main Looper, the listener passed to the
 * constructor, a new ioctrl instance, and an int state set to 0 under the object's lock.
 */
package app.switchmap;

import android.os.Handler;
import android.os.Looper;

import com.bbpos.bbdevice001.ioctrl;

public final class DeviceController {
   public final ioctrl ioctrl;
   public final androidx.appcompat.view.menu.k listener;
   public final Handler mainHandler;
   public int state;

   public DeviceController(androidx.appcompat.view.menu.k listener) {
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.listener = listener;
      synchronized (this) {
         this.state = 0;
      }
      this.ioctrl = new ioctrl();
   }

}
