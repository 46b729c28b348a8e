package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import audioreader.AudioReaderStandIn;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class AudioReaderTest {
  static final String TRACK2 = "4761739001010119=25122011143804400000";

  final AudioReaderStandIn reader = new AudioReaderStandIn(4000);
  final RecordingListener listener = new RecordingListener();
  final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> reader.played(data);
  final Context context = RuntimeEnvironment.getApplication();
  final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  EmvSwipeController controller;

  @Before
  public void plugInReader() {
    ShadowAudioTrack.addAudioDataListener(speaker);
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
        return reader.read(buffer, offset, size);
      }
    });
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    EmvSwipeController.instance2 = null;
    controller = EmvSwipeController.getInstance(context, listener);
    context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @After
  public void unplug() {
    if (ReaderController.instance != null) {
      controller.release();
    }
    ShadowAudioTrack.removeAudioDataListener(speaker);
    ShadowAudioRecord.clearSource();
  }

  /** Runs the main looper until the listener got a call starting with prefix; returns it. */
  String await(String prefix) throws InterruptedException {
    for (int i = 0; i < 600; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      synchronized (listener.calls) {
        for (String call : listener.calls) {
          if (call.startsWith(prefix)) {
            return call;
          }
        }
      }
      Thread.sleep(20);
    }
    throw new AssertionError("no " + prefix + " in " + listener.calls);
  }

  /** Waits until the reader heard the frame with this code (a command or the phone's status) times times. */
  void awaitHeard(int code, int times) throws InterruptedException {
    for (int i = 0; i < 600 && count(code) < times; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue(count(code) >= times);
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
  }

  int count(int code) {
    int n = 0;
    synchronized (reader) {
      for (byte[] frame : reader.heard) {
        n += frame[0] == (byte) code ? 1 : 0;
      }
    }
    return n;
  }

  @Test
  public void detectsTheReaderOnTheJackAndStopsDetecting() throws Exception {
    controller.startDetect();
    awaitHeard(12, 1);
    assertTrue(reader.detecting);
    controller.stopDetect();
    awaitHeard(42, 1);
    assertFalse(reader.detecting);
    assertEquals("[]", listener.calls.toString());
  }

  @Test
  public void getVersionReportsDeviceInfoAndBattery() throws Exception {
    reader.batteryMillivolts = 3700;
    controller.getVersion();
    String info = await("onReturnDeviceInfo");
    assertTrue(info, info.contains("firmwareVersion=7.9a"));
    assertTrue(info, info.contains("batteryLevel=3.7"));
    assertTrue(info, info.contains("batteryPercentage=42"));
  }

  Hashtable checkCard(String mode) {
    Hashtable params = new Hashtable();
    params.put("checkCardMode", mode);
    params.put("checkCardTimeout", "30");
    params.put("amount", "12.50");
    params.put("encPinKey", "00000000000000000000000000000000");
    return params;
  }

  @Test
  public void checksSwipedAndInsertedCards() throws Exception {
    reader.swipedTrack2 = TRACK2;
    controller.startCheckCard(checkCard("SWIPE_INSERT"));
    String swiped = await("onReturnReadResult");
    assertTrue(swiped, swiped.startsWith("onReturnReadResult[MCR, {"));
    assertTrue(swiped, swiped.contains("expiryDate=2512"));
    assertTrue(swiped, swiped.contains("ksn=ffff9876543210e00001"));
    assertEquals(30, reader.checkCardTimeout);
    listener.calls.clear();

    reader.cardInserted = true;
    controller.startCheckCard(checkCard("INSERT"));
    assertEquals("onReturnReadResult[INSERTED_CARD, null]", await("onReturnReadResult"));
  }

  @Test
  public void aTappedCardIsReadInTapMode() throws Exception {
    reader.tappedTrack2 = TRACK2;
    controller.startCheckCard(checkCard("TAP"));
    String tapped = await("onReturnReadResult");
    assertTrue(tapped, tapped.startsWith("onReturnReadResult[NFC_TRACK2, {"));
    assertTrue(tapped, tapped.contains("expiryDate=2512"));
  }

  @Test
  public void abortEndsTheWaitForACard() throws Exception {
    controller.startCheckCard(checkCard("SWIPE"));
    awaitHeard(122, 1);
    assertTrue(reader.waitingForCard);
    controller.abort();
    awaitHeard(126, 1);
    assertFalse(reader.waitingForCard);
  }

  @Test
  public void requestDataLoadsACapk() throws Exception {
    CapkData capk = new CapkData();
    capk.location = "01";
    capk.rid = "A000000003";
    capk.index = "92";
    capk.exponent = "03";
    capk.size = "07C0";
    capk.modulus = "99".repeat(248);
    capk.checksum = HexUtils.toHex(java.security.MessageDigest.getInstance("SHA-1")
        .digest(HexUtils.fromHex(capk.rid + capk.index + capk.modulus + capk.exponent)));
    controller.requestData(capk);
    assertEquals("onReturnUpdateCAPKResult[true]", await("onReturnUpdateCAPKResult"));
    assertEquals("[A00000000392]", reader.capks.toString());
    assertEquals(2, count(104));
  }

  @Test
  public void aLongTransferGoesOutPieceByPieceAfterTheReadersStatus() throws Exception {
    controller.loadHexData("0123456789ABCDEF".repeat(40));
    assertEquals("onReturnUpdateCAPKResult[true]", await("onReturnUpdateCAPKResult"));
    assertEquals(2, count(104));
    byte[] last = reader.heard.get(reader.heard.size() - 2);
    assertEquals("680000" + "53" + "000202" + "0123456789abcdef", HexUtils.toHex(last).substring(0, 30));
  }

  @Test
  public void sendDataAndLoadHexDataGoOutAsChunks() throws Exception {
    Hashtable data = new Hashtable();
    data.put("data", "0102030405");
    controller.sendData(data);
    awaitHeard(104, 1);
    controller.loadHexData("00112233445566778899AABBCCDDEEFF");
    awaitHeard(104, 2);
    assertEquals("onReturnUpdateCAPKResult[true]", await("onReturnUpdateCAPKResult"));
    byte[] last = reader.heard.get(reader.heard.size() - 2);
    assertEquals("68000013000101" + "00112233445566778899aabbccddeeff", HexUtils.toHex(last).substring(0, 46));
  }

  @Test
  public void displayTextIsNotAvailableOverAudio() throws Exception {
    controller.displayText("HELLO");
    assertEquals("onReturnEmvCardData[CMD_NOT_AVAILABLE, ]", await("onReturnEmvCardData"));
  }

  @Test
  public void finishTransactionFindsTheReaderHere() throws Exception {
    controller.finishTransaction();
    assertEquals("onDeviceHere[true]", await("onDeviceHere"));
  }

  @Test
  public void releaseRestoresTheVolume() throws Exception {
    assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    controller.release();
    assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    assertEquals(null, ReaderController.instance);
  }

  @Test
  public void batteryPercentFollowsTheVoltage() throws Exception {
    reader.batteryMillivolts = 3300;
    controller.getVersion();
    assertTrue(await("onReturnDeviceInfo").contains("batteryPercentage=0"));
    listener.calls.clear();
    reader.batteryMillivolts = 4200;
    controller.getVersion();
    assertTrue(await("onReturnDeviceInfo").contains("batteryPercentage=100"));
  }

  @Test
  public void aFrameWithABadCheckIsRefusedAndARetransmissionIsHandledOnce() throws Exception {
    controller.finishTransaction();
    await("onDeviceHere");
    reader.sendRaw(new byte[]{105, 0, 0, 1, 0, 0x7f});
    awaitHeard(0xF1, 1);
    assertEquals("f169f2", HexUtils.toHex(reader.heard.get(reader.heard.size() - 1)).substring(0, 6));
    reader.sendRaw(new byte[]{105, 0, 0, 1, 0, 105 ^ 1});
    reader.sendRaw(new byte[]{105, 1, 0, 1, 0, 105 ^ 1 ^ 1});
    awaitHeard(0xF1, 3);
    assertEquals("[onDeviceHere[true], onReturnUpdateCAPKResult[true]]", listener.calls.toString());
  }

  @Test
  public void fragmentsAreJoinedInOrder() throws Exception {
    controller.finishTransaction();
    await("onDeviceHere");
    String list = "FF8241" + "1A" + "FF8242" + "09" + "DF824B" + "01" + "92" + "9F22" + "0192"
        + "FF8242" + "09" + "DF824B" + "01" + "94" + "9F22" + "0194";
    byte[] body = HexUtils.fromHex(list);
    byte[] first = java.util.Arrays.copyOfRange(body, 0, 10);
    byte[] second = java.util.Arrays.copyOfRange(body, 10, body.length);
    reader.sendRaw(frame(97, 2, 2, second));
    awaitHeard(0xF1, 1);
    reader.sendRaw(frame(97, 2, 1, first));
    reader.sendRaw(frame(97, 2, 2, second));
    String capks = await("onReturnCAPKList");
    assertEquals(capks, 2, capks.split("CapkData@").length - 1);
    reader.sendRaw(frame(7, 2, 1, "VISA".getBytes()));
    reader.sendRaw(frame(7, 2, 2, "MAESTRO".getBytes()));
    assertEquals("onRequestSelectApplication[[VISA, MAESTRO]]", await("onRequestSelectApplication"));
  }

  static byte[] frame(int type, int count, int index, byte[] part) {
    byte[] frame = new byte[part.length + 7];
    frame[0] = (byte) type;
    frame[3] = (byte) (part.length + 2);
    frame[4] = (byte) count;
    frame[5] = (byte) index;
    System.arraycopy(part, 0, frame, 6, part.length);
    for (int i = 0; i < frame.length - 1; i++) {
      frame[frame.length - 1] ^= frame[i];
    }
    return frame;
  }

  @Test
  public void anUnansweredCommandIsSentFiveTimesThenTimesOut() throws Exception {
    reader.silent = true;
    controller.getVersion();
    assertEquals("onReturnEmvCardData[TIMEOUT, ]", await("onReturnEmvCardData"));
    assertEquals(5, count(80));
  }
}
