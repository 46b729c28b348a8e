package app.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ota.OtaReaderStandIn;
import ota.OtaServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class OtaControllerTest {
  private OtaServerStandIn server;
  private OtaReaderStandIn reader;
  private final List<String> results = new ArrayList<>();
  private final List<Double> progress = new ArrayList<>();

  private final OtaControllerListener listener = new OtaControllerListener() {
    public void onReturnLocalConfigUpdateResult(OtaStatus s, String r) { results.add("localConfig:" + s); }
    public void onReturnLocalFirmwareUpdateResult(OtaStatus s, String r) { results.add("localFirmware:" + s); }
    public void onReturnOTAProgress(double p) { progress.add(p); }
    public void onReturnRemoteConfigUpdateResult(OtaStatus s, String r) { results.add("config:" + s); }
    public void onReturnRemoteFirmwareUpdateResult(OtaStatus s, String r) { results.add("firmware:" + s); }
    public void onReturnRemoteKeyInjectionResult(OtaStatus s, String r) { results.add("key:" + s); }
    public void onReturnSetTargetVersionResult(OtaStatus s, String r) { results.add("target:" + s); }
    public void onReturnTargetVersionListResult(OtaStatus s, List l, String r) { results.add("list:" + s); }
    public void onReturnTargetVersionResult(OtaStatus s, Hashtable h) { results.add("version:" + s); }
  };

  @Before
  public void setUp() throws Exception {
    server = new OtaServerStandIn("vendor", "vsecret", "app", "asecret");
    reader = new OtaReaderStandIn();
    OtaController.getInstance(RuntimeEnvironment.getApplication(), listener);
    OtaDeviceController.serverUrl = server.url();
    OtaDeviceController.apiVendorId = "vendor";
    OtaDeviceController.apiVendorSecret = "vsecret";
    OtaDeviceController.apiAppId = "app";
    OtaDeviceController.apiAppSecret = "asecret";
    OtaDeviceController.deviceLink = reader;
    OtaDeviceController.otaMode = OtaDeviceController.MODE_FIRMWARE;
    OtaDeviceController.firmwareType = "main";
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private static Hashtable<String, String> deviceInfo(String battery, String firmware) {
    Hashtable<String, String> info = new Hashtable<>();
    info.put("uid", "U1");
    info.put("serialNumber", "SN1");
    info.put("firmwareVersion", firmware);
    info.put("batteryPercentage", battery);
    return info;
  }

  private void awaitResult() throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (results.isEmpty() && System.currentTimeMillis() < end) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    Thread.sleep(100);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void firmwareUpdateIsWrittenToTheReaderWithProgress() throws Exception {
    byte[] image = new byte[700];
    for (int i = 0; i < image.length; i++) {
      image[i] = (byte) (i * 7);
    }
    server.publish("firmware", "2.0", image);

    OtaController.applyDeviceInfo(deviceInfo("80", "1.0"));
    awaitResult();

    assertEquals("[firmware:SUCCESS]", results.toString());
    assertArrayEquals(image, reader.applied);
    assertEquals(3, progress.size());
    assertEquals(100.0, progress.get(2), 0.001);
    assertTrue(server.log.contains("event:started"));
    assertTrue(server.log.contains("event:completed"));

    // the next update on the same reader starts anew
    byte[] next = new byte[]{9, 8, 7};
    server.publish("firmware", "3.0", next);
    results.clear();
    OtaController.applyDeviceInfo(deviceInfo("80", "2.0"));
    awaitResult();
    assertEquals("[firmware:SUCCESS]", results.toString());
    assertArrayEquals(next, reader.applied);
  }

  @Test
  public void runEndsBeforeTheServerOnLowBatteryAndWhenNothingIsNewer() throws Exception {
    server.publish("firmware", "2.0", new byte[]{1, 2, 3});

    OtaController.applyDeviceInfo(deviceInfo("49", "1.0"));
    awaitResult();
    assertEquals("[firmware:BATTERY_LOW_ERROR]", results.toString());
    assertTrue(server.log.isEmpty());

    results.clear();
    OtaController.applyDeviceInfo(deviceInfo("50", "2.0"));
    awaitResult();
    assertEquals("[firmware:NO_UPDATE_REQUIRED]", results.toString());
    assertNull(reader.applied);
  }

  @Test
  public void refusedLoginIsAServerError() throws Exception {
    server.publish("firmware", "2.0", new byte[]{1});
    OtaDeviceController.apiAppSecret = "wrong";

    OtaController.applyDeviceInfo(deviceInfo("90", "1.0"));
    awaitResult();

    assertEquals("[firmware:SERVER_COMM_ERROR]", results.toString());
    assertFalse(server.log.contains("GetUpdate"));
  }
}
