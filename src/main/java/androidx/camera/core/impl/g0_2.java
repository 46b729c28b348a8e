package androidx.camera.core.impl;

import com.fentazo.auctions.controller.PushRegistrar;
import com.fentazo.auctions.fcm.DeviceDetachErrorEvent;
import com.fentazo.auctions.svc.node.DeviceDetachEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Installation;

import de.greenrobot.event.EventBus;

/**
 * Work a caller runs on its own thread, picked by kind. Kind 10: detaches this installation from
 * the signed-out customer on the server (PushRegistrar.deinitialize); a failure is posted as a
 * DeviceDetachErrorEvent.
 */
public final class g0_2 implements Runnable {
    public final int kind;
    public final Object target;

    public g0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (this.kind == 10) {
            PushRegistrar registrar = (PushRegistrar) this.target;
            try {
                BaseApplication.getAppInstance().getApiService()
                        .detachDevice(new DeviceDetachEntry(Installation.id(registrar.context)));
            } catch (Exception e) {
                EventBus.getDefault().post(new DeviceDetachErrorEvent(e));
            }
        }
    }
}
