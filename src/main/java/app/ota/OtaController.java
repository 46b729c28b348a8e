/*
 * Process-wide entry point for OTA work: getInstance creates one controller and its
 * OtaDeviceController, and the static methods here pass device info, communication errors and
 * server data on to that device controller. Results are handed to the app's OtaControllerListener
 * by posting runnables on one shared Handler, so the callbacks run on that handler's looper
 * thread. All state is static and shared by every caller: instance, listener, deviceController and
 * a lock. applyDeviceInfo copies what the device reported, checks the battery and setup, and then
 * starts the OTA task on a new thread.
 */
package app.ota;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;
import java.util.Objects;

public final class OtaController {

    /**
     * Only assigned by getInstance, so later calls reuse the controller built with the first
     * context.
     */
    public static OtaController instance;

    /**
     * Read by each posted callback when it runs; a non-null listener passed to getInstance
     * replaces it, so callbacks already queued go to the newest listener.
     */
    public static OtaControllerListener listener;

    /**
     * Set by the constructor; the static apply and error methods dereference it directly, so they
     * throw NullPointerException if called before getInstance has created the controller.
     */
    public static OtaDeviceController deviceController;

    /**
     * Held only by reportCommError in this class, so two error reports cannot drive the device
     * controller at the same time.
     */
    public static final Object lock = new Object();

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that initializes
     * this class; that thread must have a looper, and all listener callbacks run there.
     */
    public static final Handler handler = new Handler();

    /**
     * Overwrites the static listener and device controller, so any second construction would
     * replace the state that every static method uses.
     */
    public OtaController(Context context, OtaControllerListener otaControllerListener) {
        listener = otaControllerListener;
        deviceController = new OtaDeviceController(context, this);
    }

    /**
     * Each post method wraps the status and reason in an OtaCallbackRunnable whose action code
     * selects the listener method; code 0 here selects the key injection callback.
     */
    public static void postRemoteKeyInjectionResult(OtaStatus otaStatus, String reason) {
        Objects.toString(otaStatus);
        handler.post(new OtaCallbackRunnable(otaStatus, reason, 0));
    }

    public static void postRemoteFirmwareUpdateResult(OtaStatus otaStatus, String reason) {
        Objects.toString(otaStatus);
        handler.post(new OtaCallbackRunnable(otaStatus, reason, 2));
    }

    public static void postRemoteConfigUpdateResult(OtaStatus otaStatus, String reason) {
        Objects.toString(otaStatus);
        handler.post(new OtaCallbackRunnable(otaStatus, reason, 3));
    }

    public static void postNoOp() {
        handler.post(new NoOpRunnable(0));
    }

    public static void postSetTargetVersionResult(OtaStatus otaStatus) {
        Objects.toString(otaStatus);
        handler.post(new NoOpRunnable(1));
    }

    public final void postTargetVersionResult(OtaStatus otaStatus, Hashtable hashtable) {
        Objects.toString(otaStatus);
        Objects.toString(hashtable);
        handler.post(new androidx.browser.browseractions.a_2(23, this, otaStatus, hashtable));
    }

    /**
     * Nulls are rejected only when the instance is first created. After that the context is
     * ignored and a null listener keeps the current one. Example: getInstance(ctx, A) followed by
     * getInstance(null, B) returns the same instance, now with listener B.
     */
    public static OtaController getInstance(Context context, OtaControllerListener otaControllerListener) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null");
            }
            if (otaControllerListener == null) {
                throw new IllegalArgumentException("BBDeviceOTAControllerListener cannot be null");
            }
            instance = new OtaController(context, otaControllerListener);
        } else if (otaControllerListener != null) {
            listener = otaControllerListener;
        }
        return instance;
    }

    /**
     * A non-fatal error goes to handleCommError for the device controller to handle; a fatal one
     * ends the session with DEVICE_COMM_ERROR and uses the error text as the reason.
     */
    public static void reportCommError(String commError, boolean fatal) {
        synchronized (lock) {
            if (!fatal) {
                deviceController.handleCommError(commError);
            } else {
                deviceController.endWithStatus(OtaStatus.DEVICE_COMM_ERROR, commError);
            }
        }
    }

    public static void applyDeviceInfo(Hashtable retrievedInfo) {
        Objects.toString(retrievedInfo);
        OtaDeviceController device = deviceController;
        Objects.toString(retrievedInfo);
        // A stop requested before the info arrived ends the session with STOPPED and skips all
        // copying and checks.
        if (OtaDeviceController.stopRequested) {
            device.endWithStatus(OtaStatus.STOPPED, "");
        } else {
            // Each value is cast to String, so a non-String value under a key throws
            // ClassCastException; an absent key yields null, which is replaced with an empty
            // string below.
            device.productId = (String) retrievedInfo.get("productID");
            device.vendorId = (String) retrievedInfo.get("vendorID");
            device.uid = (String) retrievedInfo.get("uid");
            device.pinKsn = (String) retrievedInfo.get("pinKsn");
            device.trackKsn = (String) retrievedInfo.get("trackKsn");
            device.emvKsn = (String) retrievedInfo.get("emvKsn");
            device.macKsn = (String) retrievedInfo.get("macKsn");
            device.nfcKsn = (String) retrievedInfo.get("nfcKsn");
            device.messageKsn = (String) retrievedInfo.get("messageKsn");
            device.firmwareVersion = (String) retrievedInfo.get("firmwareVersion");
            device.terminalSettingVersion = (String) retrievedInfo.get("terminalSettingVersion");
            device.deviceSettingVersion = (String) retrievedInfo.get("deviceSettingVersion");
            device.mainProcessorVersion = (String) retrievedInfo.get("mainProcessorVersion");
            device.coprocessorVersion = (String) retrievedInfo.get("coprocessorVersion");
            device.formatId = (String) retrievedInfo.get("formatID");
            device.isSupportedTrack1 = (String) retrievedInfo.get("isSupportedTrack1");
            device.isSupportedTrack2 = (String) retrievedInfo.get("isSupportedTrack2");
            device.isSupportedTrack3 = (String) retrievedInfo.get("isSupportedTrack3");
            device.isSupportedNfc = (String) retrievedInfo.get("isSupportedNfc");
            device.bootloaderVersion = (String) retrievedInfo.get("bootloaderVersion");
            device.isUsbConnected = (String) retrievedInfo.get("isUsbConnected");
            device.isCharging = (String) retrievedInfo.get("isCharging");
            device.batteryLevel = (String) retrievedInfo.get("batteryLevel");
            device.batteryPercentage = (String) retrievedInfo.get("batteryPercentage");
            device.hardwareVersion = (String) retrievedInfo.get("hardwareVersion");
            device.csn = (String) retrievedInfo.get("csn");
            device.coprocessorBootloaderVersion = (String) retrievedInfo.get("coprocessorBootloaderVersion");
            device.serialNumber = (String) retrievedInfo.get("serialNumber");
            device.modelName = (String) retrievedInfo.get("modelName");
            device.nfcKsn = (String) retrievedInfo.get("nfcKsn");
            device.messageKsn = (String) retrievedInfo.get("messageKsn");
            device.mcuInfo = (String) retrievedInfo.get("mcuInfo");
            String bId = (String) retrievedInfo.get("bID");
            device.bId = bId;

            // missing values become empty strings
            String productId = device.productId;
            device.productId = productId == null ? "" : productId;
            String vendorId = device.vendorId;
            device.vendorId = vendorId == null ? "" : vendorId;
            String uid = device.uid;
            device.uid = uid == null ? "" : uid;
            String pinKsn = device.pinKsn;
            device.pinKsn = pinKsn == null ? "" : pinKsn;
            String trackKsn = device.trackKsn;
            device.trackKsn = trackKsn == null ? "" : trackKsn;
            String emvKsn = device.emvKsn;
            device.emvKsn = emvKsn == null ? "" : emvKsn;
            String macKsn = device.macKsn;
            device.macKsn = macKsn == null ? "" : macKsn;
            String nfcKsn = device.nfcKsn;
            if (nfcKsn == null) {
                nfcKsn = "";
            }
            device.nfcKsn = nfcKsn;
            String messageKsn = device.messageKsn;
            if (messageKsn == null) {
                messageKsn = "";
            }
            device.messageKsn = messageKsn;
            String firmwareVersion = device.firmwareVersion;
            device.firmwareVersion = firmwareVersion == null ? "" : firmwareVersion;
            String terminalSettingVersion = device.terminalSettingVersion;
            device.terminalSettingVersion = terminalSettingVersion == null ? "" : terminalSettingVersion;
            String deviceSettingVersion = device.deviceSettingVersion;
            device.deviceSettingVersion = deviceSettingVersion == null ? "" : deviceSettingVersion;
            String mainProcessorVersion = device.mainProcessorVersion;
            device.mainProcessorVersion = mainProcessorVersion == null ? "" : mainProcessorVersion;
            String coprocessorVersion = device.coprocessorVersion;
            device.coprocessorVersion = coprocessorVersion == null ? "" : coprocessorVersion;
            String formatId = device.formatId;
            device.formatId = formatId == null ? "" : formatId;
            String isSupportedTrack1 = device.isSupportedTrack1;
            device.isSupportedTrack1 = isSupportedTrack1 == null ? "" : isSupportedTrack1;
            String isSupportedTrack2 = device.isSupportedTrack2;
            device.isSupportedTrack2 = isSupportedTrack2 == null ? "" : isSupportedTrack2;
            String isSupportedTrack3 = device.isSupportedTrack3;
            device.isSupportedTrack3 = isSupportedTrack3 == null ? "" : isSupportedTrack3;
            String isSupportedNfc = device.isSupportedNfc;
            device.isSupportedNfc = isSupportedNfc == null ? "" : isSupportedNfc;
            String bootloaderVersion = device.bootloaderVersion;
            device.bootloaderVersion = bootloaderVersion == null ? "" : bootloaderVersion;
            String isUsbConnected = device.isUsbConnected;
            device.isUsbConnected = isUsbConnected == null ? "" : isUsbConnected;
            String isCharging = device.isCharging;
            device.isCharging = isCharging == null ? "" : isCharging;
            String batteryLevel = device.batteryLevel;
            device.batteryLevel = batteryLevel == null ? "" : batteryLevel;
            String batteryPercentage = device.batteryPercentage;
            device.batteryPercentage = batteryPercentage == null ? "" : batteryPercentage;
            String hardwareVersion = device.hardwareVersion;
            device.hardwareVersion = hardwareVersion == null ? "" : hardwareVersion;
            String csn = device.csn;
            device.csn = csn == null ? "" : csn;
            String coprocessorBootloaderVersion = device.coprocessorBootloaderVersion;
            device.coprocessorBootloaderVersion = coprocessorBootloaderVersion == null ? "" : coprocessorBootloaderVersion;
            String serialNumber = device.serialNumber;
            device.serialNumber = serialNumber == null ? "" : serialNumber;
            String modelName = device.modelName;
            device.modelName = modelName == null ? "" : modelName;
            device.nfcKsn = nfcKsn;
            device.messageKsn = messageKsn;
            String mcuInfo = device.mcuInfo;
            device.mcuInfo = mcuInfo == null ? "" : mcuInfo;
            device.bId = bId == null ? "" : bId;
            // The flag is parsed only when the key is present, so newProtocol otherwise keeps its
            // earlier value; any text other than "true", ignoring case, gives false.
            try {
                if (retrievedInfo.containsKey("isNewProtocol")) {
                    device.newProtocol = Boolean.parseBoolean((String) retrievedInfo.get("isNewProtocol"));
                }
            } catch (Exception e) {
            }
            // a charging device without a reported percentage counts as full
            int level;
            // isCharging is parsed from the raw map, not from the defaulted field. With "true" and
            // no percentage the level is 100. With "false" and no percentage, parsing "" fails,
            // the level stays 0 and the session ends with BATTERY_LOW_ERROR. "49" also fails the
            // check, while "50" passes.
            if (Boolean.parseBoolean((String) retrievedInfo.get("isCharging")) && device.batteryPercentage.equalsIgnoreCase("")) {
                level = 100;
            } else {
                level = 0;
                try {
                    level = Integer.parseInt(device.batteryPercentage);
                } catch (Exception e) {
                }
            }
            // The checks run in this order: battery first, then the firmware type that otaMode 2
            // needs on the old protocol, and only then does requestMode pick task action 2 or task
            // action 1, the login request.
            if (level < 50) {
                device.endWithStatus(OtaStatus.BATTERY_LOW_ERROR,
                        "Please connect to power source and charge up the device to 50% or above before doing OTA.");
            } else if (OtaDeviceController.otaMode == 2 && !device.newProtocol && OtaDeviceController.firmwareType == null) {
                device.endWithStatus(OtaStatus.SETUP_ERROR, "Missing firmware type");
            } else if (OtaDeviceController.requestMode == 2) {
                // The task runs on its own new thread, so the request work stays off the thread
                // that delivered the device info.
                new Thread(new OtaTaskRunnable(device, 2)).start();
            } else {
                new Thread(new OtaTaskRunnable(device, 1)).start();
            }
        }
    }

    /**
     * Passes key injection data straight to the device controller, which must already exist.
     */
    public static void onKeyInjectionInfo(Hashtable key) {
        Objects.toString(key);
        deviceController.applyKeyInjectionInfo(key);
    }

    public static void onRemoteFirmwareInfo(Hashtable value) {
        Objects.toString(value);
        deviceController.applyRemoteFirmwareInfo(value);
    }

    public static void onTargetVersionInfo(Hashtable value) {
        Objects.toString(value);
        deviceController.applyTargetVersionInfo(value);
    }

    /**
     * Action 5 routes to the local config callback; action 4 below routes to the local firmware
     * callback.
     */
    public static void postLocalConfigUpdateResult(OtaStatus status, String reason) {
        Objects.toString(status);
        handler.post(new OtaCallbackRunnable(status, reason, 5));
    }

    public static void postLocalFirmwareUpdateResult(OtaStatus status, String reason) {
        Objects.toString(status);
        handler.post(new OtaCallbackRunnable(status, reason, 4));
    }
}
