package jobs;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.fcm.DeviceRegistered;
import com.fentazo.auctions.fcm.DeviceRegistrationFailed;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

import java.io.IOException;

/**
 * Sends the device's push token to the server: for the signed-in user, or for the anonymous
 * customer when no one is signed in. Reports DeviceRegistered or DeviceRegistrationFailed.
 */
public final class RegisterDeviceJob extends BaseJob {
    public final transient AuctionsApiServiceAdapter apiService;
    public final DeviceEntry deviceEntry;

    public RegisterDeviceJob(DeviceEntry deviceEntry) {
        super(x_2.l(1000, "register-device"));
        this.apiService = BaseApplication.getAppInstance().getApiService();
        this.deviceEntry = deviceEntry;
    }

    @Override
    public void onAdded() {}

    @Override
    public void onCancel() {}

    @Override
    public void onRun() throws IOException {
        this.apiService.registerDevice(this.deviceEntry, !AuthController.getInstance().isRegistered());
        EventBus.getDefault().post(new DeviceRegistered());
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        // Not retried here: the registrar re-registers when the network comes back.
        EventBus.getDefault().post(new DeviceRegistrationFailed(throwable));
        return false;
    }
}
