/*
 * Background task that OtaController starts on a new thread; its action code chooses the work.
 * Action 1 builds a JSON body holding the vendor and app credentials and sends it as request 0 to
 * the server URL followed by "Login". Action 0, and any value other than 1 and 2, runs the shared
 * worker's process.
 */
package app.ota;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtaTaskRunnable implements Runnable {
    public final int action;

    public final OtaDeviceController controller;

    public OtaTaskRunnable(OtaDeviceController otaDeviceController, int flag) {
        this.action = flag;
        this.controller = otaDeviceController;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                OtaDeviceController.worker.process();
                return;
            case 1: {
                JSONObject object = new JSONObject();
                // A null credential leaves its key out of the body, since JSONObject.put with a
                // null value removes that mapping.
                try {
                    object.put("VendorID", OtaDeviceController.apiVendorId);
                    object.put("VendorSecret", OtaDeviceController.apiVendorSecret);
                    object.put("AppID", OtaDeviceController.apiAppId);
                    object.put("AppSecret", OtaDeviceController.apiAppSecret);
                } catch (JSONException e) {
                }
                // The path is appended without a separator, so serverUrl has to end with the
                // delimiter the server expects.
                this.controller.sendRequest(0, OtaDeviceController.serverUrl.concat("Login"), object);
                return;
            }
            case 2:
                // fails with a NullPointerException
                throw null;
            default:
                OtaDeviceController.worker.process();
                return;
        }
    }
}
