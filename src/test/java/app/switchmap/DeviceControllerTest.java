package app.switchmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.view.menu.k;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceControllerTest {
  private final List<String> calls = new ArrayList<>();

  private final k listener = new k() {
    public void onConnected() { calls.add("connected"); }
    public void onDisconnected() { calls.add("disconnected"); }
    public void invokeCommand(String[] a) { calls.add("command:" + a); }
    public void invokeEvent(String[] a) { calls.add("event:" + a); }
    public void onWaitingForCard() { calls.add("waiting"); }
    public void onTimeout() { calls.add("timeout"); }
    public void onCardRemoved() { calls.add("removed"); }
    public void onDeviceHere(boolean r) { calls.add("here:" + r); }
    public void onReturnUpdateCAPKResult(boolean r) { calls.add("capk:" + r); }
    public void onReturnAmountConfirmResult(boolean r) { calls.add("amount:" + r); }
    public void onReturnCancelCheckCardResult(boolean r) { calls.add("cancel:" + r); }
    public void onReturnDisableAccountSelectionResult(boolean r) { calls.add("noAccount:" + r); }
    public void onReturnDisableInputAmountResult(boolean r) { calls.add("noInput:" + r); }
    public void onReturnEnableAccountSelectionResult(boolean r) { calls.add("account:" + r); }
    public void onReturnEnableInputAmountResult(boolean r) { calls.add("input:" + r); }
    public void onReturnSetDetecting(boolean r) { calls.add("detecting:" + r); }
    public void onReturnSetVolume(boolean r) { calls.add("volume:" + r); }
    public void onReturnClearDisplay() { calls.add("clear"); }
    public void onReturnPowerOffIccResult(boolean r) { calls.add("powerOff:" + r); }
    public void onReturnControlLEDResult(boolean r, String t) { calls.add("led:" + r + ":" + t); }
    public void onReturnCommandResult(String t, boolean r) { calls.add("result:" + t + ":" + r); }
    public void onReturnEmvCardDataResult(boolean r, String t) { calls.add("card:" + r + ":" + t); }
    public void onReturnEmvCardNumber(boolean r, String t) { calls.add("pan:" + r + ":" + t); }
  };

  @Test
  public void resultsReachTheListenerOnTheMainThread() {
    DeviceController controller = new DeviceController(listener);
    controller.mainHandler.post(new StateNotifyTask(controller, null, 0));
    controller.mainHandler.post(new ResultDispatchTask(controller, true, 4));
    controller.mainHandler.post(new ResultDispatchTask(controller, false, 99));
    controller.mainHandler.post(new StringResultDispatchTask(controller, true, "9000", 1));
    controller.mainHandler.post(new DeviceCallTask(controller, 0));
    controller.mainHandler.post(new StateNotifyTask(controller, null, 1));
    assertEquals(0, calls.size());

    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("[connected, here:true, powerOff:false, result:9000:true, command:null, disconnected]",
        calls.toString());
  }
}
