package app.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Looper;

import androidx.appcompat.app.x0_2;

import app.audio.CardCommandGateway;
import app.bluetooth.BluetoothLeController;
import app.bluetooth.SerialLink;
import app.reader.AudioJackReader;
import app.task.ResetTask;
import app.task.TaskManager;
import bluetooth.GattReaderStandIn;
import bluetooth.SppReaderStandIn;
import cardreader.FramedReader;
import serial.SerialReaderStandIn;
import usbreader.HidSwipeReaderStandIn;
import usbreader.UsbReaderStandIn;
import usb.reader.UsbReaderDriver;

import com.bumptech.glide.manager.a_2;
import com.fentazo.auctions.controller.ActionReceiver;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public class ReaderTasksTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final AtomicInteger connected = new AtomicInteger();
  private final AtomicInteger disconnected = new AtomicInteger();
  private final BlockingQueue<String> displayed = new LinkedBlockingQueue<>();
  private final BlockingQueue<TransactionData> transactions = new LinkedBlockingQueue<>();
  private final BlockingQueue<CardData> swipes = new LinkedBlockingQueue<>();
  private final BlockingQueue<Integer> timeouts = new LinkedBlockingQueue<>();

  private final ReaderCallback callback = new ReaderCallback() {
    public void ICCNotifyInfo(byte[] atr, String modEx) { }
    public void msgToConnectDevice() { }
    public void deviceConnected() { connected.incrementAndGet(); }
    public void deviceDisconnected() { disconnected.incrementAndGet(); }
    public void lcdDisplay(int mode, String[] line, int timeout) { displayed.add(mode + " " + line[0]); }
    public void lcdDisplay(int mode, String[] line, int timeout, byte[] image, byte width) { }
    public void timeout(int part) { timeouts.add(part); }
    public void emvTransactionData(TransactionData data) { transactions.add(data); }
    public void swipeMSRData(CardData cardData) { swipes.add(cardData); }
    public void dataInOutMonitor(byte[] data, boolean isInput) { }
    public void msgAudioVolumeAjustFailed() { }
  };

  /** The SDK keeps its state in statics: each test starts from the values the code declares. */
  @Before
  public void freshTerminal() {
    EmvTerminal.usbSession = null;
    EmvTerminal.deviceMode = 3;
    EmvTerminal.transactionCancelled = false;
    EmvTerminal.cancelled = false;
    EmvTerminal.pendingTlv = false;
    EmvTerminal.readTimeout = 0;
    SerialLink.ready = false;
    BluetoothLeController.linked = false;
    // USB replies arrive as plain 64-byte packets (see README)
    CardDataUtils.initialized = true;
    new ReaderTasks(callback, context);
  }

  private FramedReader usb() {
    ReaderTasks.core.switchMode(25);
    FramedReader reader = new FramedReader();
    UsbReaderDriver driver = EmvTerminal.usbSession.driver;
    driver.usbManager = new UsbReaderStandIn(reader, driver.product).host(context);
    ReaderTasks.core.registerReceivers();
    return reader;
  }

  private SppReaderStandIn bluetoothClassic() {
    ReaderTasks.core.switchMode(10);
    SppReaderStandIn reader = new SppReaderStandIn();
    SerialLink link = (SerialLink) ReaderTasks.core.primaryLink.controller;
    // the RFCOMM socket is open: its streams lead to the reader
    link.inputStream = reader.input;
    link.outputStream = reader.output;
    SerialLink.ready = true;
    ReaderTasks.core.registerReceivers();
    context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
    shadowOf(Looper.getMainLooper()).idle();
    return reader;
  }

  private FramedReader bluetoothLe() {
    ReaderTasks.core.switchMode(28);
    FramedReader reader = new FramedReader();
    GattReaderStandIn radio = new GattReaderStandIn(reader);
    BluetoothLeController le = (BluetoothLeController) ReaderTasks.core.secondaryLink.controller;
    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
    BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(device);
    shadowOf(gatt).setGattCallback(radio);
    shadowOf(gatt).addDiscoverableService(radio.service);
    shadowOf(gatt).allowCharacteristicNotification(radio.data);
    radio.attach(gatt, le.gattCallback);
    le.gatt = gatt;
    BluetoothLeController.device = device;
    radio.connect();
    ReaderTasks.core.registerReceivers();
    return reader;
  }

  private SerialReaderStandIn serialPort() {
    // the internal reader answers in the layout the serial link reads without the flag
    CardDataUtils.initialized = false;
    ReaderTasks.core.switchMode(21);
    ReaderTasks.core.registerReceivers();
    return SerialReaderStandIn.open("/dev/ttyHSL3");
  }

  private TransactionData nextTransaction() throws InterruptedException {
    TransactionData data = transactions.poll(10, TimeUnit.SECONDS);
    assertNotNull("no transaction data", data);
    return data;
  }

  private static String tag(TransactionData data, String tag) {
    return CardDataUtils.bytesToHex((byte[]) data.tagValues.get(tag));
  }

  @Test
  public void connectsOverUsb() {
    usb();
    assertTrue(ReaderTasks.core.isConnected());
    assertEquals(1, connected.get());

    UsbDevice device = EmvTerminal.usbSession.driver.usbManager.getDeviceList().values().iterator().next();
    context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, disconnected.get());
  }

  @Test
  public void connectsOverBluetoothClassic() {
    bluetoothClassic();
    assertTrue(ReaderTasks.core.isConnected());
    assertEquals(1, connected.get());
  }

  @Test
  public void connectsOverBluetoothLe() {
    bluetoothLe();
    assertTrue(ReaderTasks.core.isConnected());
    assertTrue(connected.get() >= 1);
  }

  /** Discovery that finds device kind 2's second module type (UART service with RX and TX) reports connected once. */
  @Test
  public void secondModuleTypeIsReportedConnectedOnce() {
    bluetoothLe();
    BluetoothLeController le = (BluetoothLeController) ReaderTasks.core.secondaryLink.controller;
    le.gatt.getService(BluetoothLeController.altServiceUuid).addCharacteristic(new BluetoothGattCharacteristic(
        BluetoothLeController.altTxUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
    BluetoothLeController.deviceType = 2;    // the kind mode 24 sets
    int before = connected.get();
    le.gatt.discoverServices();
    assertEquals(before + 1, connected.get());
  }

  /** A link broadcast that comes before the LE link is ready returns at once; the link then reports connected. */
  @Test
  public void bluetoothLeRelinkIsReportedOnceReady() throws Exception {
    bluetoothLe();
    BluetoothLeController le = (BluetoothLeController) ReaderTasks.core.secondaryLink.controller;
    ActionReceiver receiver = new ActionReceiver(9, le);
    receiver.onReceive(context, new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
    assertEquals(1, disconnected.get());
    int before = connected.get();
    Thread broadcast = new Thread(() -> receiver.onReceive(context, new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)));
    broadcast.start();
    broadcast.join(1000);
    assertFalse(broadcast.isAlive());
    le.onServicesReady();
    for (int i = 0; i < 100 && connected.get() == before; i++) {
      Thread.sleep(100);
    }
    assertEquals(before + 1, connected.get());
  }

  @Test
  public void connectsOverAudioJack() {
    ReaderTasks.core.registerReceivers();
    assertTrue(ReaderTasks.core.isConnected());
    context.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, connected.get());

    ReaderTasks.release();
    assertFalse(ReaderTasks.core.isConnected());
  }

  @Test
  public void connectsOverSerialPort() {
    serialPort();
    assertTrue(ReaderTasks.core.isConnected());
    assertEquals(1, connected.get());

    ReaderTasks.release();
    assertFalse(ReaderTasks.core.isConnected());
  }

  @Test
  public void readsDeviceInfo() {
    FramedReader usbReader = usb();
    StringBuilder usbInfo = new StringBuilder();
    assertEquals(0, ReaderTasks.core.readDeviceInfo(usbInfo));
    assertEquals(usbReader.firmwareVersion, usbInfo.toString());

    freshTerminal();
    SppReaderStandIn sppReader = bluetoothClassic();
    StringBuilder sppInfo = new StringBuilder();
    assertEquals(0, ReaderTasks.core.readDeviceInfo(sppInfo));
    assertEquals(sppReader.firmwareVersion, sppInfo.toString());

    freshTerminal();
    SerialReaderStandIn serialReader = serialPort();
    StringBuilder serialInfo = new StringBuilder();
    assertEquals(0, ReaderTasks.core.readDeviceInfo(serialInfo));
    assertEquals(serialReader.firmwareVersion, serialInfo.toString());
  }

  @Test
  public void approvedOfflineTransaction() throws Exception {
    usb();
    assertEquals(0, ReaderTasks.core.runPaymentDefault(12.34, 0, 30, null));
    TransactionData data = nextTransaction();
    assertEquals(2, data.resultCode);
    assertEquals("000000001234", tag(data, "9F02"));
    assertEquals("4761739001010119", tag(data, "5A"));

    freshTerminal();
    serialPort().outcome = 2;
    ReaderTasks.core.runPaymentDefault(12.34, 0, 30, null);
    TransactionData serialData = nextTransaction();
    assertEquals(2, serialData.resultCode);
    assertEquals("000000001234", tag(serialData, "9F02"));
    // the reader's prompt while it waited for the card
    assertEquals("3 4EPRESENT CARD", displayed.poll());
  }

  @Test
  public void pollKeepsPollingUntilACardIsPresented() throws Exception {
    SerialReaderStandIn reader = serialPort();
    ReaderTasks.runPollingTask();                    // a poll runs once the last stop has finished
    Thread poll = new Thread(ReaderTasks::pollDevice);
    poll.start();
    Thread.sleep(500);
    assertTrue(poll.isAlive());
    reader.cardPresent = true;
    poll.join(1000);
    assertFalse(poll.isAlive());
    long polls = reader.received.stream().filter(f -> f.startsWith("6016", 20)).count();
    assertTrue(polls > 1 && polls < EmvTerminal.TRY_24_TIMES);
  }

  @Test
  public void readsTagsOfTheLastTransaction() throws Exception {
    usb();
    ReaderTasks.core.runPaymentDefault(12.34, 0, 30, null);
    nextTransaction();
    HashMap read = new HashMap();
    ReaderTasks.core.readTags(CardDataUtils.hexToBytes("9F025A"), read);
    Map tags = (Map) read.get("tags");
    assertEquals(2, tags.size());
    assertEquals("000000001234", CardDataUtils.bytesToHex((byte[]) tags.get("9F02")));
  }

  @Test
  public void cardStatusAndEndOfSession() throws Exception {
    SppReaderStandIn reader = bluetoothClassic();
    reader.cardPresent = true;
    a_2 status = new a_2(1);
    assertEquals(0, ReaderTasks.core.readCardState(status));
    assertTrue(status.d);

    // the session ends once the card is taken out
    Thread end = new Thread(() -> ReaderTasks.core.endSession(3));
    end.start();
    Thread.sleep(500);
    assertTrue(end.isAlive());
    reader.cardPresent = false;
    end.join(5000);
    assertFalse(end.isAlive());
    assertEquals("7246200001F4", reader.received.get(reader.received.size() - 1));

    // with the link down the card state can't be read: the session ends without waiting
    SerialLink.ready = false;
    Thread unlinked = new Thread(() -> ReaderTasks.core.endSession(3));
    unlinked.start();
    unlinked.join(5000);
    assertFalse(unlinked.isAlive());
  }

  @Test
  public void onlineTransaction() throws Exception {
    FramedReader reader = bluetoothLe();
    ReaderTasks.core.runPaymentDefault(120.00, 0, 30, null);
    assertEquals(4, nextTransaction().resultCode);
    assertTrue(reader.awaitingHost());

    ReaderTasks.sendTransactionData(new byte[]{'0', '0'}, null);
    TransactionData data = nextTransaction();
    assertEquals(2, data.resultCode);
    assertEquals("000000012000", tag(data, "9F02"));

    // Bluetooth classic: the host's answer goes to the reader, which completes the transaction
    freshTerminal();
    SppReaderStandIn spp = bluetoothClassic();
    ReaderTasks.core.runPaymentDefault(120.00, 0, 30, null);
    assertEquals(4, nextTransaction().resultCode);
    ReaderTasks.sendTransactionData(new byte[]{'0', '0'}, null);
    assertEquals("724603008A023030", spp.received.get(spp.received.size() - 1));
    assertEquals(Boolean.TRUE, spp.hostApproved);
    // and the reader's completion outcome reaches the app
    TransactionData completed = nextTransaction();
    assertEquals(2, completed.resultCode);
    assertEquals("000000012000", tag(completed, "9F02"));
    // an answer the reader no longer waits for is refused, and the refusal reaches the app
    ReaderTasks.sendTransactionData(new byte[]{'0', '0'}, null);
    assertEquals(20517, nextTransaction().resultCode);
  }

  @Test
  public void swipe() throws Exception {
    usb();
    EmvTerminal.readTimeout = 5;
    ReaderTasks.core.sendStartTransaction();
    TransactionData data = nextTransaction();
    assertEquals("4761739001010119D22122011758928889", tag(data, "57"));
    assertNotNull(data.card.rawData);
  }

  @Test
  public void cancelDropsTheTransactionWaitingForTheHost() throws Exception {
    FramedReader reader = usb();
    ReaderTasks.core.runPaymentDefault(120.00, 0, 30, null);
    assertEquals(4, nextTransaction().resultCode);

    ReaderTasks.cancelTransaction(new ApduResponse());
    assertFalse(reader.awaitingHost());
    int sent = reader.received.size();
    ReaderTasks.sendTransactionData(new byte[]{'0', '0'}, null);
    assertEquals(sent, reader.received.size());
    assertEquals(null, transactions.poll(500, TimeUnit.MILLISECONDS));

    // the next transaction takes the host's answer again
    ReaderTasks.core.runPaymentDefault(120.00, 0, 30, null);
    assertEquals(4, nextTransaction().resultCode);
    ReaderTasks.sendTransactionData(new byte[]{'0', '0'}, null);
    assertEquals(2, nextTransaction().resultCode);
  }

  @Test
  public void crcIsCcittWithTheDeviceCheckingIt() {
    assertEquals(0x29B1, CardDataUtils.crc16("123456789".getBytes(), 0, 9));
    usb();
    byte[] frame = CardDataUtils.buildCrcFrame((byte) 0x29, (byte) 0, new byte[0]);
    ApduResponse good = new ApduResponse();
    assertEquals(0, ReaderTasks.core.toResultCode(
        ReaderTasks.core.transmit(CardDataUtils.bytesToHex(frame), 0, good), good));

    frame[frame.length - 1] ^= 1;
    ApduResponse nak = new ApduResponse();
    assertEquals(0xEE02, ReaderTasks.core.toResultCode(
        ReaderTasks.core.transmit(CardDataUtils.bytesToHex(frame), 0, nak), nak));
  }

  @Test
  public void oversizedCommandsAreRefusedBeforeSending() {
    FramedReader reader = usb();
    StringBuilder hex = new StringBuilder();
    while (hex.length() <= 4064) {
      hex.append("00");
    }
    assertEquals(27392, ReaderTasks.core.sendApdu("0102", false, hex.toString(), new ApduResponse()));
    assertEquals(27392, ReaderTasks.core.runPaymentDefault(1.00, 0, 30, new byte[2033]));
    assertEquals(0, reader.received.size());
  }

  @Test
  public void tagsThatDoNotParseStillSendTheAmount() throws Exception {
    usb();
    assertEquals(0, ReaderTasks.core.runPaymentDefault(12.34, 0, 30, new byte[]{(byte) 0x9F, 0x02}));
    assertEquals("000000001234", tag(nextTransaction(), "9F02"));
  }

  @Test
  public void silentReaderTimesOut() {
    FramedReader reader = usb();
    reader.silent = true;
    assertEquals(3, ReaderTasks.core.readDeviceInfo(new StringBuilder()));
  }

  /** A serial port that fails (the reader gone) ends the wait at the timeout instead of spinning. */
  @Test
  public void failingSerialPortTimesOut() throws Exception {
    serialPort();
    ReaderTasks.core.contactlessSession.serialLink.input = new FileInputStream(new FileDescriptor()) {
      @Override
      public int available() throws IOException {
        throw new IOException("device gone");
      }
    };
    AtomicInteger result = new AtomicInteger(-1);
    Thread info = new Thread(() -> result.set(ReaderTasks.core.readDeviceInfo(new StringBuilder())));
    info.setDaemon(true);
    info.start();
    info.join(10000);
    assertEquals(3, result.get());
    ReaderTasks.release();
  }

  /** A reset in the jack's usual mode, then in mode 8 (the fixed frame), ends and frees the manager. */
  @Test
  public void aResetEndsAndFreesTheManager() throws Exception {
    TaskManager manager = new TaskManager(callback, null);
    CardCommandGateway gateway = new CardCommandGateway();
    for (int mode : new int[] {3, 8}) {
      EmvTerminal.deviceMode = mode;
      manager.state = 2;
      Thread reset = new Thread(new ResetTask(manager, new AudioJackReader(gateway), false, new x0_2(null, 0)));
      reset.setDaemon(true);
      reset.start();
      reset.join(10000);
      assertFalse(reset.isAlive());
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(1, manager.state);
    }
    assertEquals("5555", CardDataUtils.bytesToHex(gateway.lastPlayed).substring(0, 4));
  }

  /** A reader not yet permitted can't be opened; once the user grants it, it connects. */
  @Test
  public void usbReaderConnectsOncePermitted() {
    ReaderTasks.core.switchMode(25);
    UsbReaderDriver driver = EmvTerminal.usbSession.driver;
    UsbReaderStandIn reader = new UsbReaderStandIn(new FramedReader(), driver.product);
    AtomicBoolean permitted = new AtomicBoolean();
    driver.usbManager = new UsbManager(context, null) {
      @Override
      public HashMap<String, UsbDevice> getDeviceList() {
        HashMap<String, UsbDevice> devices = new HashMap<>();
        devices.put(reader.device.getDeviceName(), reader.device);
        return devices;
      }

      @Override
      public boolean hasPermission(UsbDevice device) {
        return permitted.get();
      }

      @Override
      public void requestPermission(UsbDevice device, PendingIntent pi) {
      }

      @Override
      public UsbDeviceConnection openDevice(UsbDevice device) {
        if (!permitted.get()) {
          throw new SecurityException("User has not given permission to device");
        }
        return reader;
      }
    };
    ReaderTasks.core.registerReceivers();
    assertFalse(ReaderTasks.core.isConnected());

    permitted.set(true);
    context.sendBroadcast(new Intent("com.idtechproducts.usbhid.USB_PERMISSION").setPackage(context.getPackageName())
        .putExtra(UsbManager.EXTRA_DEVICE, reader.device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ReaderTasks.core.isConnected());
  }

  /** Mode 26: the HID swipe reader's checked frame reaches swipeMSRData; one failing its checks, timeout(103). */
  @Test
  public void hidSwipeAndMisread() throws Exception {
    ReaderTasks.core.switchMode(26);
    UsbReaderDriver driver = EmvTerminal.usbSession.driver;
    HidSwipeReaderStandIn reader = new HidSwipeReaderStandIn(driver.product);
    driver.usbManager = reader.host(context);
    ReaderTasks.core.registerReceivers();
    assertEquals(1, connected.get());

    reader.swipe();
    CardData card = swipes.poll(5, TimeUnit.SECONDS);
    assertNotNull(card);
    String text = new String(card.data, 3, card.data.length - 6, "US-ASCII");
    assertEquals(reader.track1 + reader.track2, text);

    reader.noisyLine = true;
    reader.swipe();
    assertEquals(Integer.valueOf(103), timeouts.poll(5, TimeUnit.SECONDS));
    assertEquals(null, swipes.poll(300, TimeUnit.MILLISECONDS));
    driver.cancel();
  }
}
