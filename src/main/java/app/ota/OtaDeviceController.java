package app.ota;

import android.content.Context;

import app.emv.CardDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * The OTA engine behind OtaController. After the reader reported its device information
 * (OtaController.applyDeviceInfo) it logs in to the update server, asks for the update of the
 * requested kind for that reader, writes it to the reader in blocks with progress, and ends with
 * one result: SUCCESS, NO_UPDATE_REQUIRED, SERVER_COMM_ERROR, DEVICE_COMM_ERROR, STOPPED, FAILED.
 * Server calls are JSON POSTs to serverUrl + the call name (Login, GetUpdate, ReportEvent).
 */
public final class OtaDeviceController {
    public static final int MODE_CONFIG = 1;
    public static final int MODE_FIRMWARE = 2;
    public static final int MODE_KEY_INJECTION = 3;
    private static final int BLOCK_SIZE = 256;

    /** Which update the run is for: MODE_CONFIG, MODE_FIRMWARE or MODE_KEY_INJECTION. */
    public static int otaMode = MODE_FIRMWARE;
    /** 1: update, 2: target version query. */
    public static int requestMode = 1;
    public static String firmwareType;
    public static volatile boolean stopRequested;
    /** Base address of the update server, ending with '/'; a setting. */
    public static String serverUrl = "";
    public static String apiVendorId = "";
    public static String apiVendorSecret = "";
    public static String apiAppId = "";
    public static String apiAppSecret = "";
    /** The controller whose transfer step runs next. */
    public static OtaDeviceController worker;
    /** The reader the update is written to. */
    public static OtaDeviceLink deviceLink;

    public final Context context;
    public final OtaController owner;
    public String productId;
    public String vendorId;
    public String uid;
    public String pinKsn;
    public String trackKsn;
    public String emvKsn;
    public String macKsn;
    public String nfcKsn;
    public String messageKsn;
    public String firmwareVersion;
    public String terminalSettingVersion;
    public String deviceSettingVersion;
    public String mainProcessorVersion;
    public String coprocessorVersion;
    public String formatId;
    public String isSupportedTrack1;
    public String isSupportedTrack2;
    public String isSupportedTrack3;
    public String isSupportedNfc;
    public String bootloaderVersion;
    public String isUsbConnected;
    public String isCharging;
    public String batteryLevel;
    public String batteryPercentage;
    public String hardwareVersion;
    public String csn;
    public String coprocessorBootloaderVersion;
    public String serialNumber;
    public String modelName;
    public String mcuInfo;
    public String bId;
    public boolean newProtocol;
    public String token;
    public String sessionId;
    public byte[] update;
    public String checksum;
    public Hashtable keyInjectionInfo;
    public Hashtable remoteFirmwareInfo;
    public Hashtable targetVersionInfo;

    public OtaDeviceController(Context context, OtaController owner) {
        this.context = context;
        this.owner = owner;
    }

    public static OtaDeviceLink getDevice() {
        return deviceLink;
    }

    /** Posts body to url; the reply goes to the step named by requestId (0 login, 1 update). */
    public final void sendRequest(int requestId, String url, JSONObject body) {
        JSONObject reply;
        try {
            reply = post(url, body);
        } catch (Exception e) {
            endWithStatus(OtaStatus.SERVER_COMM_ERROR, String.valueOf(e.getMessage()));
            return;
        }
        if (stopRequested) {
            endWithStatus(OtaStatus.STOPPED, "");
            return;
        }
        if (requestId == 0) {
            onLogin(reply);
        } else {
            onUpdateInfo(reply);
        }
    }

    private void onLogin(JSONObject reply) {
        token = reply.optString("Token", "");
        if (token.isEmpty()) {
            endWithStatus(OtaStatus.SERVER_COMM_ERROR, reply.optString("Message", "Login failed"));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("Token", token);
            body.put("Type", otaMode == MODE_FIRMWARE ? "firmware" : otaMode == MODE_CONFIG ? "config" : "key");
            body.put("FirmwareType", firmwareType == null ? "" : firmwareType);
            body.put("UID", uid);
            body.put("SerialNumber", serialNumber);
            body.put("ModelName", modelName);
            body.put("FirmwareVersion", firmwareVersion);
            body.put("TerminalSettingVersion", terminalSettingVersion);
            body.put("DeviceSettingVersion", deviceSettingVersion);
        } catch (JSONException e) {
            // the server answers what it can
        }
        sendRequest(1, serverUrl.concat("GetUpdate"), body);
    }

    private void onUpdateInfo(JSONObject reply) {
        if (!reply.optBoolean("UpdateRequired", false)) {
            endWithStatus(OtaStatus.NO_UPDATE_REQUIRED, reply.optString("Message", ""));
            return;
        }
        sessionId = reply.optString("SessionID", "");
        checksum = reply.optString("Checksum", "");
        update = CardDataUtils.hexToBytes(reply.optString("Data", ""));
        if (update == null || update.length == 0) {
            endWithStatus(otaMode == MODE_FIRMWARE ? OtaStatus.INCOMPATIBLE_FIRMWARE_HEX
                    : OtaStatus.INCOMPATIBLE_CONFIG_HEX, "");
            return;
        }
        new Thread(new EventReportRunnable(this, sessionId, 0)).start();
        worker = this;
        new Thread(new OtaTaskRunnable(this, 0)).start();
    }

    /** Writes the update to the reader block by block, reporting progress after each. */
    public final void process() {
        OtaDeviceLink link = deviceLink;
        if (link == null) {
            endWithStatus(OtaStatus.DEVICE_COMM_ERROR, "No device");
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(update);
        if (!checksum.isEmpty() && !checksum.equalsIgnoreCase(String.format(Locale.US, "%08X", crc.getValue()))) {
            endWithStatus(otaMode == MODE_FIRMWARE ? OtaStatus.INCOMPATIBLE_FIRMWARE_HEX
                    : OtaStatus.INCOMPATIBLE_CONFIG_HEX, "Checksum mismatch");
            return;
        }
        for (int off = 0; off < update.length; off += BLOCK_SIZE) {
            if (stopRequested) {
                endWithStatus(OtaStatus.STOPPED, "");
                return;
            }
            byte[] block = new byte[Math.min(BLOCK_SIZE, update.length - off)];
            System.arraycopy(update, off, block, 0, block.length);
            if (!link.writeBlock(off, block)) {
                endWithStatus(OtaStatus.DEVICE_COMM_ERROR, "Block refused at " + off);
                return;
            }
            OtaController.handler.post(new OtaProgressRunnable(100.0 * (off + block.length) / update.length));
        }
        if (!link.finish(String.format(Locale.US, "%08X", crc.getValue()))) {
            endWithStatus(OtaStatus.FAILED, "Update not applied");
            return;
        }
        endWithStatus(OtaStatus.SUCCESS, "");
    }

    /** A reader error during the run: the transfer cannot go on. */
    public final void handleCommError(String error) {
        endWithStatus(OtaStatus.DEVICE_COMM_ERROR, error);
    }

    public final void handleTimeout() {
        endWithStatus(OtaStatus.DEVICE_COMM_ERROR, "Device timeout");
    }

    /** Ends the run: reports the session event and posts the result of the run's kind. */
    public final void endWithStatus(OtaStatus status, String reason) {
        if (sessionId != null && !sessionId.isEmpty()) {
            int event = status == OtaStatus.SUCCESS ? 5 : status == OtaStatus.STOPPED ? 6 : 7;
            new Thread(new EventReportRunnable(this, sessionId, event)).start();
            sessionId = null;
        }
        if (otaMode == MODE_CONFIG) {
            OtaController.postRemoteConfigUpdateResult(status, reason);
        } else if (otaMode == MODE_KEY_INJECTION) {
            OtaController.postRemoteKeyInjectionResult(status, reason);
        } else {
            OtaController.postRemoteFirmwareUpdateResult(status, reason);
        }
    }

    public final void applyKeyInjectionInfo(Hashtable info) {
        keyInjectionInfo = info;
    }

    public final void applyRemoteFirmwareInfo(Hashtable info) {
        remoteFirmwareInfo = info;
    }

    public final void applyTargetVersionInfo(Hashtable info) {
        targetVersionInfo = info;
    }

    /** Tells the server how the session went. */
    public static void reportEvent(OtaDeviceController c, String event, String sessionId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("Token", c.token);
        body.put("SessionID", sessionId);
        body.put("Event", event);
        post(serverUrl.concat("ReportEvent"), body);
    }

    static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            conn.disconnect();
        }
    }
}
