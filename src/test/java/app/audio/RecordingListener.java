package app.audio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** Records what the reader's listener receives, one line per call: name and arguments. */
class RecordingListener extends com.bbpos.bbdevice.z0_2 {
  final List<String> calls = new ArrayList<>();

  private void add(String name, Object... args) {
    synchronized (calls) {
      calls.add(name + java.util.Arrays.deepToString(args));
      System.out.println("listener: " + calls.get(calls.size() - 1));
    }
  }

  public void onReturnDataList(String[] data) { add("onReturnDataList", data); }
  public void onReturnKeyValue(String value) { add("onReturnKeyValue", value); }
  public void onRequestCompleted() { add("onRequestCompleted"); }
  public void onDeviceError() { add("onDeviceError"); }
  public void onRequestConfirm() { add("onRequestConfirm"); }
  public void onRequestInputPin() { add("onRequestInputPin"); }
  public void onReturnReadAIDResult(Hashtable data) { add("onReturnReadAIDResult", data); }
  public void onReturnCAPKLocation(String location) { add("onReturnCAPKLocation", location); }
  public void onDeviceClose() { add("onDeviceClose"); }
  public void onReturnAidInfo(BatteryLevel info) { add("onReturnAidInfo", info); }
  public void onRequestWait() { add("onRequestWait"); }
  public void onRequestRemoveCard() { add("onRequestRemoveCard"); }
  public void onDeviceOpen() { add("onDeviceOpen"); }
  public void onDeviceHere(boolean here) { add("onDeviceHere", here); }
  public void onReturnTerminalConfig(AspectRatioType config) { add("onReturnTerminalConfig", config); }
  public void onReturnAuthResult(String result, boolean success) { add("onReturnAuthResult", result, success); }
  public void onPowerDown() { add("onPowerDown"); }
  public void onPowerButtonPressed() { add("onPowerButtonPressed"); }
  public void onReturnEmvCardDataResult(boolean success, String data) { add("onReturnEmvCardDataResult", success, data); }
  public void onRequestAbort() { add("onRequestAbort"); }
  public void onRequestClearDisplay() { add("onRequestClearDisplay"); }
  public void onReturnEncryptPinResult(boolean success, Hashtable data) { add("onReturnEncryptPinResult", success, data); }
  public void onReturnNfcDataExchangeResult(boolean success, Hashtable data) { add("onReturnNfcDataExchangeResult", success, data); }
  public void onReturnEncryptDataResult(boolean success, Hashtable data) { add("onReturnEncryptDataResult", success, data); }
  public void onReturnUpdateCAPKResult(boolean success) { add("onReturnUpdateCAPKResult", success); }
  public void onReturnUpdateAIDResult(Hashtable data) { add("onReturnUpdateAIDResult", data); }
  public void onReturnEmvCardNumber(boolean success, String cardNumber) { add("onReturnEmvCardNumber", success, cardNumber); }
  public void onReturnBatchInfo(Hashtable data) { add("onReturnBatchInfo", data); }
  public void onRequestOnlineProcess(String tlv) { add("onRequestOnlineProcess", tlv); }
  public void onSessionInitialized() { add("onSessionInitialized"); }
  public void onReturnCancelCheckCardResult(boolean success) { add("onReturnCancelCheckCardResult", success); }
  public void onReturnEmvReportList(Hashtable data) { add("onReturnEmvReportList", data); }
  public void onReturnMessage(String message) { add("onReturnMessage", message); }
  public void onRequestSelectApplication(ArrayList applications) { add("onRequestSelectApplication", applications); }
  public void onReturnReadCardData(CardStatus status, Hashtable data) { add("onReturnReadCardData", status, data); }
  public void onReturnTerminalInfo(Hashtable data) { add("onReturnTerminalInfo", data); }
  public void onEnterStandbyMode() { add("onEnterStandbyMode"); }
  public void onRequestFinalConfirm() { add("onRequestFinalConfirm"); }
  public void onReturnDeviceInfo(Hashtable data) { add("onReturnDeviceInfo", data); }
  public void onReturnKeyList(String[] keys) { add("onReturnKeyList", keys); }
  public void onRequestTerminalTime() { add("onRequestTerminalTime"); }
  public void onReturnTagStatus(TagWriteResult result) { add("onReturnTagStatus", result); }
  public void onRequestStop() { add("onRequestStop"); }
  public void onRequestRetry() { add("onRequestRetry"); }
  public void onReturnTerminalData(CapkData data) { add("onReturnTerminalData", data); }
  public void onRequestSetAmount() { add("onRequestSetAmount"); }
  public void onUsbDisconnected() { add("onUsbDisconnected"); }
  public void onReturnEmvReport(String report) { add("onReturnEmvReport", report); }
  public void onRequestStartEmv() { add("onRequestStartEmv"); }
  public void onReturnCommandResult(String command, int code, boolean success) { add("onReturnCommandResult", command, code, success); }
  public void onReturnBatchData(String data) { add("onReturnBatchData", data); }
  public void onRequestCancel() { add("onRequestCancel"); }
  public void onReturnEncryptResult(TransactionResult2 result, Hashtable data) { add("onReturnEncryptResult", result, data); }
  public void onReturnKeyInfo(EntryMode mode) { add("onReturnKeyInfo", mode); }
  public void onReturnCardInfo(SessionError error, String message) { add("onReturnCardInfo", error, message); }
  public void onReturnReversalData(String data) { add("onReturnReversalData", data); }
  public void onReturnTagResult(TagWriteResult result, String data) { add("onReturnTagResult", result, data); }
  public void onReturnPowerOnIccResult(boolean success, String ksn, String atr, int atrLength) { add("onReturnPowerOnIccResult", success, ksn, atr, atrLength); }
  public void onReturnPinStatus(String status, boolean success) { add("onReturnPinStatus", status, success); }
  public void onDeviceReset() { add("onDeviceReset"); }
  public void onReturnCAPKList(List capkList) { add("onReturnCAPKList", capkList); }
  public void onUsbConnected() { add("onUsbConnected"); }
  public void onReturnSettings(Hashtable data) { add("onReturnSettings", data); }
  public void onReturnEmvCardData(ErrorCode error, String data) { add("onReturnEmvCardData", error, data); }
  public void onReturnReadResult(ReadStatus status, Hashtable data) { add("onReturnReadResult", status, data); }
  public void onReturnTagWriteResult(TagWriteResult status, Hashtable data) { add("onReturnTagWriteResult", status, data); }
  public void onReturnPowerOffIccResult(boolean success) { add("onReturnPowerOffIccResult", success); }
  public void onLinkReady() { add("onLinkReady"); }
  public void onLinkLost() { add("onLinkLost"); }
  public void onLinkIdle() { add("onLinkIdle"); }
  public void onRequestInput() { add("onRequestInput"); }
  public void onRequestProcess() { add("onRequestProcess"); }
  public void onRequestReview() { add("onRequestReview"); }
  public void onRequestAdvice() { add("onRequestAdvice"); }
  public void onRequestCheck() { add("onRequestCheck"); }
  public void onReturnEmvEnd() { add("onReturnEmvEnd"); }
  public void onReturnCardInfo(String data) { add("onReturnCardInfo", data); }
  public void onReturnTransactionEnd(String data) { add("onReturnTransactionEnd", data); }
  public void onRequestDataEnd() { add("onRequestDataEnd"); }
  public void onReturnAccountSelectionResult(com.bbpos.bbdevice.l_2 result, int selectedIndex) { add("onReturnAccountSelectionResult", result, selectedIndex); }
  public void onReturnVasResult(VasResult result, Hashtable data) { add("onReturnVasResult", result, data); }
  public void onReturnBinaryResult(BinaryResult result, String data) { add("onReturnBinaryResult", result, data); }
  public void k(boolean result) { add("k", result); }
  public void j(boolean success, Hashtable data) { add("j", success, data); }
  public void f(boolean success, Hashtable data) { add("f", success, data); }
}
