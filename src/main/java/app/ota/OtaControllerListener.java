/*
 * Callbacks through which the OTA code hands results and progress to the app. The ones called from
 * this code are invoked by runnables posted on OtaController's handler, so they run on its looper
 * thread; each result carries an OtaStatus plus a reason or data.
 */
package app.ota;

import java.util.Hashtable;
import java.util.List;

public interface OtaControllerListener {
    void onReturnLocalConfigUpdateResult(OtaStatus status, String reason);

    void onReturnLocalFirmwareUpdateResult(OtaStatus status, String reason);

    void onReturnOTAProgress(double progress);

    void onReturnRemoteConfigUpdateResult(OtaStatus status, String reason);

    void onReturnRemoteFirmwareUpdateResult(OtaStatus status, String reason);

    void onReturnRemoteKeyInjectionResult(OtaStatus status, String reason);

    void onReturnSetTargetVersionResult(OtaStatus status, String reason);

    void onReturnTargetVersionListResult(OtaStatus status, List list, String reason);

    void onReturnTargetVersionResult(OtaStatus status, Hashtable hashtable);
}
