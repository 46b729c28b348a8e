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

  /** Waits until the reader heard n commands (statuses not counted) and has answered them. */
  void awaitHeard(int code, int times) throws InterruptedException {
    for (int i = 0; i < 600 && count(code) < times; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertEquals(times, count(code));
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
    assertEquals(1, count(80));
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
}
