/*
 * Declares the void callbacks that one listener object implements to receive events and returned
 * values. Data arrives as enums of this package, strings, string arrays, raw List or Hashtable
 * collections, or primitive flags and counts. Every method returns void, so values flow only from
 * the caller into the implementation. The interface has no default methods.
 */
package app.switchmap;

import app.audio.BatteryLevel;

import java.util.Hashtable;
import java.util.List;

/**
 * No method has a default body, so a class implementing this interface must define every method,
 * and each method added here breaks every existing implementation until it is written.
 */
public interface DeviceCallbacks {
   void onReaderStatus(ReaderState status);

   void onReaderIdle();

   /**
    * The List is a raw type, so its element type is not fixed here; an implementation must cast
    * each element, and a wrong cast fails only at run time with ClassCastException.
    */
   void onReturnItemList(List items);

   /**
    * Hashtable rejects null keys and values, so any map passed here holds only non-null entries;
    * it is also a raw type, so the implementation must cast what it reads.
    */
   void onTransactionOutcome(TransactionResult outcome, Hashtable data);

   void onCardMode(CardDetectionState mode);

   void onError(DeviceError error, String message);

   void onRequestSelection();

   void onProgress(ProgressStage stage, int value);

   void onCheckResult(ProcessResult result, Hashtable data);

   void onRequestConfirm();

   void onRequestDisplay(DisplayMode kind, String text);

   void onBatteryLevel(BatteryLevel level);

   void onCardInserted();

   void onCardRemoved();

   void onRequestSignature();

   void onAudioState(AudioState state);

   void onPrompt(PromptKind prompt);

   void onRequestPin();

   void onTransactionOutcomeMessage(TransactionResult outcome, String message);

   void onDeviceMode(ReaderMode mode);

   void onSessionTimeout();

   void onAudioConnected();

   void onAudioDisconnected();

   void onReturnData(Hashtable data);

   void onBluetoothConnected();

   void onReturnUpdateResult(boolean success, Hashtable data);

   void onBluetoothDisconnected();

   void onBluetoothScanStarted();

   void onTerminalSetting(TerminalSetting setting);

   void onReturnText(String text);

   void onBluetoothScanFinished();

   void onReturnLabel(String label, boolean flag);

   void onRequestAmountEntry();

   void onReturnValues(String[] values);

   void onMessage(MessageKind kind, String message);

   void onReturnCode(String code);

   void onReturnOptions(String[] options);

   void onAccountKind(AccountKind account);

   void onRequestCardAction();

   void onReturnSettings(Hashtable settings);

   void onReturnStatus(Hashtable status);

   void onReturnResult(boolean result);

   void onReturnKeyResult(boolean success, Hashtable data);

   void onDeviceDisplayingPrompt();

   void onDeviceHere(boolean isHere);

   void onDeviceReset();

   void onEnterStandbyMode();

   void onPowerButtonPressed();

   void onPowerDown();

   void onPrintDataCancelled();

   void onPrintDataEnd();

   void onRequestClearDisplay();

   void onRequestFinalConfirm();

   void onRequestKeypadResponse();

   void onRequestOnlineProcess(String tlv);

   void onRequestPrintData(int index, boolean isReprint);

   void onRequestSetAmount();

   void onRequestStartEmv();

   void onRequestTerminalTime();

   void onReturnAmount(Hashtable data);

   void onReturnAmountConfirmResult(boolean success);

   void onReturnApduResult(boolean success, Hashtable data);

   void onReturnBatchData(String tlv);

   void onReturnCAPKList(List capkList);

   void onReturnCAPKLocation(String location);

   void onReturnCancelCheckCardResult(boolean success);

   void onReturnControlLEDResult(boolean success, String message);

   void onReturnDeviceInfo(Hashtable deviceInfo);

   void onReturnDisableAccountSelectionResult(boolean success);

   void onReturnDisableInputAmountResult(boolean success);

   void onReturnEmvCardDataResult(boolean success, String tlv);

   void onReturnEmvCardNumber(boolean success, String cardNumber);

   void onReturnEmvReport(String report);

   void onReturnEmvReportList(Hashtable data);

   void onReturnEnableAccountSelectionResult(boolean success);

   void onReturnEnableInputAmountResult(boolean success);

   void onReturnEncryptDataResult(boolean success, Hashtable data);

   void onReturnEncryptPinResult(boolean success, Hashtable data);

   void onReturnInjectSessionKeyResult(boolean success, Hashtable data);

   void onReturnNfcDataExchangeResult(boolean success, Hashtable data);

   void onReturnPowerOffIccResult(boolean success);

   void onReturnReadAIDResult(Hashtable data);

   void onReturnReadGprsSettingsResult(boolean success, Hashtable data);

   void onReturnReadWiFiSettingsResult(boolean success, Hashtable data);

   void onReturnReversalData(String tlv);

   void onReturnUpdateAIDResult(Hashtable data);

   void onReturnUpdateCAPKResult(boolean success);

   void onReturnUpdateGprsSettingsResult(boolean success, Hashtable data);

   void onReturnUpdateWiFiSettingsResult(boolean success, Hashtable data);

   void onSerialConnected();

   void onSerialDisconnected();

   void onSessionInitialized();

   void onUsbConnected();

   void onUsbDisconnected();

   void onWaitingReprintOrPrintNext();

   void onPrinterState(PrinterStatus state);

   void onRequestInsertCard();

   void onRequestSwipeCard();

   void onRequestTapCard();

   void onReturnCount(int count);

   /**
    * Receives a BluetoothState, so a reported value is one of that enum's seven constants, or
    * null.
    */
   void onLinkEvent(BluetoothState event);

   /**
    * Overloaded with onResult(ResultCode, int) further down; a call whose second argument is the
    * literal null can only resolve to this Hashtable version, since null cannot be an int.
    */
   void onResult(ResultCode result, Hashtable data);

   void onInputMode(PinEntryMode mode);

   void onTransaction(TransactionKind kind, Hashtable data);

   void onRequestRetry();

   void onReturnAvailability(boolean available);

   void onRequestCancel();

   void onDeviceBusy();

   void onDeviceReady();

   void onRequestRemoveCard();

   void onPromptMessage(PromptKind prompt, String message);

   void onReturnConfigResult(boolean success, Hashtable data);

   // Called by the device controller's tasks (CallbackTask, CapkListTask, DispatchTask) and c_2.
   void onReset();

   void onListReceived(List items);

   /**
    * Takes a plain int where the other onResult takes a Hashtable; an Integer argument unboxes
    * into this overload, and a null Integer throws NullPointerException during unboxing.
    */
   void onResult(ResultCode result, int value);

   void onCapkListEnd();

   void onDisplayEnd();

   void onStatusCode(int code);
}
