/*
 * Declares the callbacks through which reader events and results reach an implementer: link and
 * power changes, requests for input or confirmation, and returned card, key, TLV and configuration
 * data. No method has a body, so all behavior comes from the implementing class, and the caller
 * alone decides which method runs and when. Many results arrive as raw Hashtable, ArrayList or
 * List values, so implementers must cast whatever entries they read.
 */
package app.audio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public interface DeviceListener {

    void onReturnDataList(String[] data);

    void onReturnKeyValue(String value);

    void onRequestCompleted();

    void onDeviceError();

    void onRequestConfirm();

    void onRequestInputPin();

    void onReturnReadAIDResult(Hashtable data);

    void onReturnCAPKLocation(String location);

    void onDeviceClose();

    void onReturnAidInfo(BatteryLevel info);

    void onRequestWait();

    void onRequestRemoveCard();

    void onDeviceOpen();

    void onDeviceHere(boolean here);

    void onReturnTerminalConfig(AspectRatioType config);

    void onReturnAuthResult(String result, boolean success);

    void onPowerDown();

    void onPowerButtonPressed();

    void onReturnEmvCardDataResult(boolean success, String data);

    void onRequestAbort();

    void onRequestClearDisplay();

    void onReturnEncryptPinResult(boolean success, Hashtable data);

    void onReturnNfcDataExchangeResult(boolean success, Hashtable data);

    void onReturnEncryptDataResult(boolean success, Hashtable data);

    void onReturnUpdateCAPKResult(boolean success);

    void onReturnUpdateAIDResult(Hashtable data);

    void onReturnEmvCardNumber(boolean success, String cardNumber);

    void onReturnBatchInfo(Hashtable data);

    void onRequestOnlineProcess(String tlv);

    void onSessionInitialized();

    void onReturnCancelCheckCardResult(boolean success);

    void onReturnEmvReportList(Hashtable data);

    void onReturnMessage(String message);

    void onRequestSelectApplication(ArrayList applications);

    void onReturnReadCardData(CardStatus status, Hashtable data);

    void onReturnTerminalInfo(Hashtable data);

    void onEnterStandbyMode();

    void onRequestFinalConfirm();

    void onReturnDeviceInfo(Hashtable data);

    void onReturnKeyList(String[] keys);

    void onRequestTerminalTime();

    void onReturnTagStatus(TagWriteResult result);

    void onRequestStop();

    void onRequestRetry();

    void onReturnTerminalData(CapkData data);

    void onRequestSetAmount();

    void onUsbDisconnected();

    void onReturnEmvReport(String report);

    void onRequestStartEmv();

    /**
     * Carries the command, an int code and a success flag as three separate values.
     */
    void onReturnCommandResult(String command, int code, boolean success);

    void onReturnBatchData(String data);

    void onRequestCancel();

    void onReturnEncryptResult(TransactionResult2 result, Hashtable data);

    void onReturnKeyInfo(EntryMode mode);

    /**
     * Overloads the single-String onReturnCardInfo further down. A SessionError plus a String
     * binds here and one String binds there, so implementers must handle both.
     */
    void onReturnCardInfo(SessionError error, String message);

    void onReturnReversalData(String data);

    void onReturnTagResult(TagWriteResult result, String data);

    /**
     * The ATR arrives as a string, with its length as a separate int, beside a ksn string and a
     * success flag.
     */
    void onReturnPowerOnIccResult(boolean success, String ksn, String atr, int atrLength);

    void onReturnPinStatus(String status, boolean success);

    void onDeviceReset();

    /**
     * The list is raw, so this signature does not fix its element type.
     */
    void onReturnCAPKList(List capkList);

    void onUsbConnected();

    void onReturnSettings(Hashtable data);

    void onReturnEmvCardData(ErrorCode error, String data);

    void onReturnReadResult(ReadStatus status, Hashtable data);

    void onReturnTagWriteResult(TagWriteResult status, Hashtable data);

    void onReturnPowerOffIccResult(boolean success);

    // Called by app.audio.CommandTask (kinds 0 to 2: no reader, reader plugged, reader unplugged;
    // 15, 17, 20, 23, 24: the reader's requests) and ConfigCallbackTask (kinds 5, 7, 8, 10).
    void onLinkReady();

    void onLinkLost();

    void onLinkIdle();

    void onRequestInput();

    void onRequestProcess();

    void onRequestReview();

    void onRequestAdvice();

    void onRequestCheck();

    void onReturnEmvEnd();

    void onReturnCardInfo(String data);

    void onReturnTransactionEnd(String data);

    void onRequestDataEnd();

    /**
     * Passes the chosen entry's index as a plain int, alongside the result object.
     */
    void onReturnAccountSelectionResult(com.bbpos.bbdevice.l_2 result, int selectedIndex);

    // Called through androidx.browser.browseractions.a_2 (kinds 8 and 11): a VAS read's result
    // and the reader's pass/fail answer to command 0x87.
    void onReturnVasResult(VasResult result, Hashtable data);

    void onReturnBinaryResult(BinaryResult result, String data);
}
