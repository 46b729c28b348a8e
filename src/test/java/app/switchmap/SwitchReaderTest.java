package app.switchmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbInterface;
import android.os.Looper;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;

import app.audio.CapkData;
import app.audio.DeviceListener;
import app.audio.ReaderCallbackAdapter;
import app.audio.ReaderController;
import controller.CapkRequest;

import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import switchreader.HidReaderConnection;
import switchreader.SwitchReaderStandIn;

/** The device controller's jobs over USB and the serial port, against the reader stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SwitchReaderTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final List<String> calls = new CopyOnWriteArrayList<>();
  private final List<Object[]> args = new CopyOnWriteArrayList<>();
  private final SwitchReaderStandIn reader = new SwitchReaderStandIn();
  private BBDeviceController controller;

  @After
  public void tearDown() {
    if (controller != null) {
      controller.release();
    }
    reader.stop();
    DeviceSession.baseTimeouts.put(ConnectionType.SERIAL, 1000);
    UsbDeviceTransport.productId = 1155;
    UsbDeviceTransport.deviceRevision = 22352;
  }

  /** A listener of that interface that records each call (name and arguments). */
  private <T> T recorder(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, a) -> {
      if (method.getDeclaringClass() == Object.class) {
        return method.getName().equals("equals") ? proxy == a[0]
            : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getName();
      }
      calls.add(method.getName() + (a == null ? "" : Arrays.toString(a)));
      args.add(a == null ? new Object[0] : a);
      return null;
    }));
  }

  /** Runs the main looper until a call starting with prefix is recorded; returns it. */
  private String await(String prefix) throws InterruptedException {
    for (int i = 0; i < 1000; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      for (String call : calls) {
        if (call.startsWith(prefix)) {
          calls.remove(call);
          return call;
        }
      }
      Thread.sleep(10);
    }
    throw new AssertionError(prefix + " not received; got " + calls);
  }

  private void awaitFrames(int count) throws InterruptedException {
    for (int i = 0; i < 1000 && reader.received.size() < count; i++) {
      Thread.sleep(10);
    }
    assertEquals(count, reader.received.size());
  }

  private void serial(DeviceCallbacks listener) {
    controller = new BBDeviceController(context, listener);
    controller.startSerialMode();
    reader.serve(controller.serialConnector.port);
  }

  private static Hashtable checkCard(CheckCardMode mode, String amount) {
    Hashtable params = new Hashtable();
    params.put("checkCardMode", mode);
    params.put("amount", amount);
    return params;
  }

  /** A controller whose USB transport has been granted the reader and reports it connected. */
  private UsbDeviceTransport usbConnected(HidReaderConnection usb) throws Exception {
    controller = new BBDeviceController(context, recorder(DeviceCallbacks.class));
    UsbDeviceTransport transport = new UsbDeviceTransport(context, controller);
    transport.usbManager = usb.host(context);
    UsbDeviceTransport.productId = HidReaderConnection.VENDOR_ID;
    UsbDeviceTransport.deviceRevision = HidReaderConnection.PRODUCT_ID;
    transport.responseHandler.onReceive(context, new Intent("com.bbpos.usbhost.USB_PERMISSION")
        .putExtra("device", usb.device).putExtra("permission", true));
    await("onUsbConnected");
    return transport;
  }

  @Test
  public void usbConnectDeviceInfoAndRelease() throws Exception {
    reader.info.put("DF12", "0123456789");
    reader.info.put("DF0F", "312E3030");
    HidReaderConnection usb = new HidReaderConnection(reader);
    UsbDeviceTransport transport = usbConnected(usb);

    controller.getDeviceInfo();
    String info = await("onReturnDeviceInfo");
    assertTrue(info, info.contains("DF12=0123456789") && info.contains("DF0F=312E3030"));

    // a frame longer than one 128-byte report goes out whole, over several reports
    controller.sendMessage(HexUtil.toHexString(new byte[150]));
    assertTrue(await("onReturnData").contains("DF1E=0096"));

    controller.release();
    await("onUsbDisconnected");
    usb.unplug();
    transport.connected = false;
  }

  @Test
  public void usbReaderWithOnlyAnInEndpointConnects() throws Exception {
    reader.info.put("DF12", "0123456789");
    HidReaderConnection usb = new HidReaderConnection(reader);
    UsbInterface hid = usb.device.getInterface(0);
    hid.setEndpoints(new Parcelable[] {hid.getEndpoint(0)});
    UsbDeviceTransport transport = usbConnected(usb);
    controller.getDeviceInfo();
    assertTrue(await("onReturnDeviceInfo").contains("DF12=0123456789"));

    usb.unplug();
    transport.connected = false;
  }

  @Test
  public void serialCheckCardSwipedInsertedAndAborted() throws Exception {
    serial(recorder(DeviceCallbacks.class));
    await("onSerialConnected");

    reader.swipe("4761739001010010", "2512", "CARD/TEST");
    controller.sendRequest(checkCard(CheckCardMode.SWIPE, "000000001234"));
    String swiped = await("onReturnData");
    assertTrue(swiped, swiped.contains("57=4761739001010010D2512101") && swiped.contains("9F02=000000001234"));
    assertFalse(swiped, swiped.contains("5A="));

    // a 15-digit card: its track 2 is padded to whole bytes, and the tags after it stay
    reader.swipe("371449635398431", "2512", "CARD/AMEX");
    controller.sendRequest(checkCard(CheckCardMode.SWIPE, "000000001234"));
    String odd = await("onReturnData");
    assertTrue(odd, odd.contains("57=371449635398431D2512101F") && odd.contains("9F02=000000001234")
        && odd.contains("5F20="));

    reader.insert("5413330089020011", "2612", "CARD/CHIP");
    controller.sendRequest(checkCard(CheckCardMode.SWIPE_OR_INSERT, "000000000500"));
    String inserted = await("onReturnData");
    assertTrue(inserted, inserted.contains("5A=5413330089020011") && inserted.contains("9F02=000000000500"));

    // the card in the slot doesn't fit a swipe-only check: the reader waits until it is aborted
    controller.sendRequest(checkCard(CheckCardMode.SWIPE, "000000000100"));
    awaitFrames(4);
    controller.stopCardDetection();
    assertEquals("onReturnCancelCheckCardResult[true]", await("onReturnCancelCheckCardResult"));
    assertFalse(calls.toString(), calls.toString().contains("onReturnData"));
  }

  @Test
  public void capkAndDataReachTheDeviceListener() throws Exception {
    ReaderController front = new ReaderController(context, recorder(DeviceListener.class));
    serial(new ReaderCallbackAdapter(front.session));
    CapkRequest capk = new CapkRequest();
    capk.location = "01";
    capk.rid = "A000000003";
    capk.index = "99";
    capk.exponent = "03";
    capk.modulus = "C1D2E3F405162738495A6B7C8D9EAFB0";
    capk.size = "0010";
    capk.checksum = sha1(capk.rid + capk.index + capk.modulus + capk.exponent);

    controller.requestKeyLoad(capk);
    await("onReturnCAPKList");
    List list = (List) args.get(args.size() - 1)[0];
    assertEquals(1, list.size());
    CapkData loaded = (CapkData) list.get(0);
    assertEquals("A000000003/99/" + capk.modulus, loaded.rid + "/" + loaded.index + "/" + loaded.modulus);

    controller.sendMessage("0011223344");
    String held = await("onReturnBatchInfo");
    assertTrue(held, held.contains("DF1E=0005"));

    capk.checksum = sha1("00");
    controller.requestKeyLoad(capk);
    assertEquals("onReturnUpdateCAPKResult[false]", await("onReturnUpdateCAPKResult"));
  }

  @Test
  public void aLostFrameIsSentAgainAndASilentReaderTimesOut() throws Exception {
    DeviceSession.baseTimeouts.put(ConnectionType.SERIAL, 100);
    reader.info.put("DF12", "0123456789");
    serial(recorder(DeviceCallbacks.class));
    reader.dropFrames = 1;
    controller.getDeviceInfo();
    await("onReturnDeviceInfo");
    assertEquals(0, reader.dropFrames);

    // no card: the check-card frame goes out five times (four retries), then the timeout
    controller.sendRequest(checkCard(CheckCardMode.INSERT, "000000000100"));
    assertEquals("onError[TIMEOUT, ]", await("onError"));
    awaitFrames(6);
    assertTrue(Arrays.equals(reader.received.get(1), reader.received.get(5)));
  }

  @Test
  public void repliesAreReassembledAndTheirCheckByteChecked() throws Exception {
    reader.info.put("DF12", "0123456789");
    serial(recorder(DeviceCallbacks.class));
    final SwitchReaderStandIn.Sink line = reader.sink;
    // the answer arrives in two pieces
    reader.sink = frame -> {
      line.send(Arrays.copyOf(frame, 3));
      try {
        Thread.sleep(60);
      } catch (InterruptedException e) {
        return;
      }
      line.send(Arrays.copyOfRange(frame, 3, frame.length));
    };
    controller.getDeviceInfo();
    assertTrue(await("onReturnDeviceInfo").contains("DF12=0123456789"));

    // an answer whose check byte is wrong is refused
    reader.sink = frame -> {
      frame[frame.length - 1] ^= 0x55;
      line.send(frame);
    };
    controller.getDeviceInfo();
    assertEquals("onError[CRC_ERROR, ]", await("onError"));
    assertFalse(calls.toString(), calls.toString().contains("onReturnDeviceInfo"));
  }

  private static String sha1(String hex) throws Exception {
    byte[] data = HexUtil.hexToBytes(hex);
    return HexUtil.toHexString(MessageDigest.getInstance("SHA-1").digest(data));
  }
}
