package app.audio;

import app.ota.OtaController;
import app.switchmap.CancelReason;
import app.switchmap.CapkInfo;
import app.switchmap.CardDetectionState;
import app.switchmap.CardReadResultType;
import app.switchmap.CheckCardMode;
import app.switchmap.DeviceCallbacks;
import app.switchmap.DeviceError;
import app.switchmap.DisplayMessage;
import app.switchmap.ImageQualityType;
import app.switchmap.OperationResult;
import app.switchmap.PinEntryMode;
import app.switchmap.PinEntryResult;
import app.switchmap.PinResult;
import app.switchmap.PrinterStatus;
import app.switchmap.ReaderState;
import app.switchmap.ResultCode;
import app.switchmap.SessionInitError;
import app.switchmap.TlvStatus;
import app.switchmap.ToneType;
import app.switchmap.TransactionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Adapts the reader's device callbacks to the EmvSwipeController. Most results are posted to
 * EmvSwipeController.handler rather than handled on the calling thread, so the controller sees
 * them in the handler's order. A few callbacks call the controller directly instead.
 */
public final class ReaderCallbackAdapter implements DeviceCallbacks {
    public final DefaultKeys controller;
    /**
     * Set true by onPrompt, onUsbConnected and onTimeout. It is never cleared in this class, not
     * even on USB disconnect, so it only records that one of those callbacks has arrived.
     */
    public boolean connected = false;

    public ReaderCallbackAdapter(DefaultKeys controller) {
        this.controller = controller;
    }

    @Override
    public void onPrompt() { connected = true; }

    @Override
    public void onUsbConnected() {
        connected = true;
        // The number passed with the controller and handler picks which controller event is
        // raised. Each callback that uses this helper passes a different number, so changing one
        // sends the notification to a different event.
        kotlin.text.b0_2.s(controller, 8, DefaultKeys.handler);
    }

    @Override
    public void onUsbDisconnected() {
        // The disconnect teardown order is: clear the static connection flag, drop cached card
        // data, reset the controller state to 1, then close the channel. The USB error cases in
        // onReturnKeyInfo repeat the same four steps.
        DefaultKeys.isConnected = false;
        DefaultKeys.cardData = null;
        controller.state = 1;
        DefaultKeys.closeChannel();
        // Report the disconnect to the OTA controller
        if (ReaderController.libraryLoaded) {
            // Any Throwable, including an Error, is swallowed. A failure in reporting must not
            // stop the disconnect notification below from being posted.
            try {
                OtaController.getInstance(null, null).reportCommError("USB disconnected", true);
            } catch (Throwable ignored) {}
        }
        kotlin.text.b0_2.s(controller, 9, DefaultKeys.handler);
    }

    @Override
    public void onTimeout() { connected = true; }

    @Override
    public void onReturnCheckCardResult(boolean cardOk, Hashtable<String, String> checkCardResult) {
        // This needs "atrLength" to be present and numeric. A missing or non-numeric value makes
        // Integer.parseInt throw, and the notification is never sent. Unlike onReturnApduResult,
        // there is no fallback here.
        String atr = checkCardResult.get("atr");
        int atrLength = Integer.parseInt(checkCardResult.get("atrLength"));
        // The value under key "ksn" is what gets passed to notifyDialog as the card type.
        String cardType = checkCardResult.get("ksn");
        controller.notifyDialog(cardOk, cardType, atr, atrLength);
    }

    @Override
    public void onReturnMessage(String message) {
        // The trailing integer on these task objects selects which handler-side action runs. Tasks
        // of the same class are told apart only by this number.
        DefaultKeys.handler.post(new ControllerStringTask(controller, message, 7));
    }

    @Override
    public void onReturnPrintResult(DisplayMessage result) {
        // This is a one-to-one mapping onto the same-named AspectRatioType constants. A
        // DisplayMessage constant not listed here is silently ignored. A null result throws a
        // NullPointerException at the switch.
        switch (result) {
            case WELCOME: controller.notifyPrompt(AspectRatioType.WELCOME); break;
            case ENTER_AMOUNT: controller.notifyPrompt(AspectRatioType.ENTER_AMOUNT); break;
            case AMOUNT: controller.notifyPrompt(AspectRatioType.AMOUNT); break;
            case AMOUNT_OK_OR_NOT: controller.notifyPrompt(AspectRatioType.AMOUNT_OK_OR_NOT); break;
            case REFER_TO_YOUR_PAYMENT_DEVICE: controller.notifyPrompt(AspectRatioType.REFER_TO_YOUR_PAYMENT_DEVICE); break;
            case CANCEL_OR_ENTER: controller.notifyPrompt(AspectRatioType.CANCEL_OR_ENTER); break;
            case INSERT_CARD: controller.notifyPrompt(AspectRatioType.INSERT_CARD); break;
            case PROCESSING: controller.notifyPrompt(AspectRatioType.PROCESSING); break;
            case REMOVE_CARD: controller.notifyPrompt(AspectRatioType.REMOVE_CARD); break;
            case APPROVED: controller.notifyPrompt(AspectRatioType.APPROVED); break;
            case NOT_ACCEPTED: controller.notifyPrompt(AspectRatioType.NOT_ACCEPTED); break;
            case DECLINED: controller.notifyPrompt(AspectRatioType.DECLINED); break;
            case TRY_AGAIN: controller.notifyPrompt(AspectRatioType.TRY_AGAIN); break;
            case CALL_YOUR_BANK: controller.notifyPrompt(AspectRatioType.CALL_YOUR_BANK); break;
            case CAPK_LOADING_FAILED: controller.notifyPrompt(AspectRatioType.CAPK_LOADING_FAILED); break;
            case PIN_OK: controller.notifyPrompt(AspectRatioType.PIN_OK); break;
            case ONLINE_REQUIRED: controller.notifyPrompt(AspectRatioType.ONLINE_REQUIRED); break;
            case PLEASE_WAIT: controller.notifyPrompt(AspectRatioType.PLEASE_WAIT); break;
            case INCORRECT_PIN: controller.notifyPrompt(AspectRatioType.INCORRECT_PIN); break;
            case LAST_PIN_TRY: controller.notifyPrompt(AspectRatioType.LAST_PIN_TRY); break;
            case ENTER_PIN: controller.notifyPrompt(AspectRatioType.ENTER_PIN); break;
            case PROCESSING_ERROR: controller.notifyPrompt(AspectRatioType.PROCESSING_ERROR); break;
            case USE_CHIP_READER: controller.notifyPrompt(AspectRatioType.USE_CHIP_READER); break;
            case TRY_ANOTHER_INTERFACE: controller.notifyPrompt(AspectRatioType.TRY_ANOTHER_INTERFACE); break;
            case USE_MAG_STRIPE: controller.notifyPrompt(AspectRatioType.USE_MAG_STRIPE); break;
            case CARD_ERROR: controller.notifyPrompt(AspectRatioType.CARD_ERROR); break;
            case AUTHORISING: controller.notifyPrompt(AspectRatioType.AUTHORISING); break;
            case TRANSACTION_TERMINATED: controller.notifyPrompt(AspectRatioType.TRANSACTION_TERMINATED); break;
            case INSERT_OR_TAP_CARD: controller.notifyPrompt(AspectRatioType.INSERT_OR_TAP_CARD); break;
            case PRESENT_ONLY_ONE_CARD: controller.notifyPrompt(AspectRatioType.PRESENT_ONLY_ONE_CARD); break;
            case APPROVED_PLEASE_SIGN: controller.notifyPrompt(AspectRatioType.APPROVED_PLEASE_SIGN); break;
            case TAP_CARD_AGAIN: controller.notifyPrompt(AspectRatioType.TAP_CARD_AGAIN); break;
            case SELECT_ACCOUNT: controller.notifyPrompt(AspectRatioType.SELECT_ACCOUNT); break;
            case INSERT_SWIPE_OR_TRY_ANOTHER_CARD: controller.notifyPrompt(AspectRatioType.INSERT_SWIPE_OR_TRY_ANOTHER_CARD); break;
            case INSERT_OR_SWIPE_CARD: controller.notifyPrompt(AspectRatioType.INSERT_OR_SWIPE_CARD); break;
            case MULTIPLE_CARDS_DETECTED: controller.notifyPrompt(AspectRatioType.MULTIPLE_CARDS_DETECTED); break;
            case TIMEOUT: controller.notifyPrompt(AspectRatioType.TIMEOUT); break;
            case APPLICATION_EXPIRED: controller.notifyPrompt(AspectRatioType.APPLICATION_EXPIRED); break;
            case FINAL_CONFIRM: controller.notifyPrompt(AspectRatioType.FINAL_CONFIRM); break;
            case SHOW_THANK_YOU: controller.notifyPrompt(AspectRatioType.SHOW_THANK_YOU); break;
            case PIN_TRY_LIMIT_EXCEEDED: controller.notifyPrompt(AspectRatioType.PIN_TRY_LIMIT_EXCEEDED); break;
            case NOT_ICC_CARD: controller.notifyPrompt(AspectRatioType.NOT_ICC_CARD); break;
            case CARD_INSERTED: controller.notifyPrompt(AspectRatioType.CARD_INSERTED); break;
            case CARD_REMOVED: controller.notifyPrompt(AspectRatioType.CARD_REMOVED); break;
            case NO_EMV_APPS: controller.notifyPrompt(AspectRatioType.NO_EMV_APPS); break;
        }
    }

    @Override
    public void onReturnProgress(int percentage) { }
    @Override
    public void onReturnCAPKLocation(String location) {
        DefaultKeys.handler.post(new ControllerStringTask(controller, location, 2));
    }

    @Override
    public void onReturnDeviceStatus(TlvStatus status) {
        controller.notifyMessage(ByteCodec.convertStatus(status));
    }

    @Override
    public void onReturnStatusMessage(TlvStatus status, String message) {
        controller.notifyStatusMessage(ByteCodec.convertStatus(status), message);
    }

    @Override
    public void onReturnDeviceInfo(Hashtable<String, String> returnDeviceInfo) {
        DefaultKeys.handler.post(new HashtableTask(returnDeviceInfo, 0));
    }

    @Override
    public void onStart() {
        kotlin.text.b0_2.s(controller, 15, DefaultKeys.handler);
    }

    @Override
    public void onDone() {
        kotlin.text.b0_2.s(controller, 17, DefaultKeys.handler);
    }

    @Override
    public void onFinish() {
        kotlin.text.b0_2.s(controller, 20, DefaultKeys.handler);
    }

    @Override
    public void onReturnSoftwareVersion(PinEntryResult result, String version) { }

    @Override
    public void onReturnCardType(boolean isKeyBoardOn) { }

    @Override
    public void onReturnStatus(String title, boolean isErrorType) {
        DefaultKeys.handler.post(new FlagStringTask(isErrorType, title, 1));
    }

    @Override
    public void onReturnBatchData(String batchData) { controller.notifyErrorText(batchData); }

    @Override
    public void onReturnAccountResult(boolean isAccount, Hashtable<String, String> returnAccount) {
        DefaultKeys.handler.post(new FlagHashtableTask(isAccount, returnAccount, 3));
    }

    @Override
    public void onReturnSettings(Hashtable<String, String> settings) {
        // The settings are converted before posting, while terminal info is posted as received.
        Hashtable<String, String> converted = ByteCodec.convertHashtable(settings);
        DefaultKeys.handler.post(new HashtableTask(converted, 4));
    }

    @Override
    public void onReturnTerminalInfo(Hashtable<String, String> terminalInfo) {
        DefaultKeys.handler.post(new HashtableTask(terminalInfo, 3));
    }

    @Override
    public void onReturnEncryptPinResult(boolean isCardPresent, Hashtable<String, String> result) {
        DefaultKeys.handler.post(new FlagHashtableTask(isCardPresent, result, 0));
    }

    @Override
    public void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> result) {
        DefaultKeys.handler.post(new FlagHashtableTask(isSuccess, result, 1));
    }

    @Override
    public void onReturnEmvCardNumber(boolean isNoPasscode, String title) {
        DefaultKeys.handler.post(new FlagStringTask(isNoPasscode, title, 4));
    }

    @Override
    public void onReturnKeyStatus(ReaderState status) {
    }

    @Override
    public void onReturnCAPKList(List<CapkInfo> list) {
        // The list is copied element by element into CapkData. An empty list posts an empty
        // result, and a null list throws before anything is posted.
        ArrayList<CapkData> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            result.add(ByteCodec.toCapkData(list.get(i)));
        }
        DefaultKeys.handler.post(new androidx.core.provider.n_2(16, controller, result));
    }

    @Override
    public void onReturnCapkDetail(CapkInfo capk) {
        CapkData capkData = ByteCodec.toCapkData(capk);
        DefaultKeys.handler.post(new CapkDataTask(controller, capkData, 1));
    }

    @Override
    public void onReturnData(String data) {
        DefaultKeys.handler.post(new ControllerStringTask(controller, data, 8));
    }

    @Override
    public void onReturnStringList(String[] list) {
        DefaultKeys.handler.post(new StringArrayTask(list, 0));
    }

    @Override
    public void onReturnDeviceList(String[] list) {
        DefaultKeys.handler.post(new StringArrayTask(list, 1));
    }

    @Override
    public void onReturnFirmwareUpdate(PrinterStatus result) {
        // Only the LOW and CRITICALLY_LOW values lead to a notification. Every other value is
        // ignored.
        switch (result) {
            case LOW: controller.notifyBatteryLevel(BatteryLevel.LOW); break;
            case CRITICALLY_LOW: controller.notifyBatteryLevel(BatteryLevel.CRITICALLY_LOW); break;
            default: break;
        }
    }

    @Override
    public void onReturnPinEntryMode(PinEntryMode mode) {
        kotlin.text.b0_2.s(controller, 23, DefaultKeys.handler);
    }
    @Override
    public void onReturnCardResult(boolean isSuccess, Hashtable<String, String> cardResult) {
        DefaultKeys.handler.post(new FlagHashtableTask(isSuccess, cardResult, 4));
    }
    @Override
    public void onReturnNfcDataExchangeResult(boolean isAvailable, Hashtable<String, String> nfcData) {
        DefaultKeys.handler.post(new FlagHashtableTask(isAvailable, nfcData, 2));
    }
    @Override
    public void onReturnEmvCardDataResult(boolean isBigEndian, String available) {
        DefaultKeys.handler.post(new FlagStringTask(isBigEndian, available, 2));
    }
    @Override
    public void onReturnApduResult(boolean apduResponse, Hashtable<String, String> apduData) {
        // When apduData is null the message stays empty and the length is 0. The length otherwise
        // comes from "apduLength". If that key is missing or not numeric, the length falls back to
        // the message length. For example, "9000" with no length gives 4.
        String message = "";
        int length;
        if (apduData == null) {
            length = message.length();
        } else {
            message = apduData.get("apdu");
            if (message == null) message = "";
            try {
                length = Integer.parseInt(apduData.get("apduLength"));
            } catch (Exception ignored) {
                length = message.length();
            }
        }
        DefaultKeys.handler.post(new ApduResultTask(controller, apduResponse, message, length));
    }
    @Override
    public void onReturnPowerOffIccResult(boolean isSuccess) {
        DefaultKeys.handler.post(new ControllerFlagTask(controller, isSuccess, 4));
    }
    @Override
    public void onReturnTlvDataBatch(ImageQualityType data) {
    }
    @Override
    public void onReturnMessageDisplay(CardReadResultType cardType, String ksn) {
    }
    @Override
    public void onReturnTlvData(CardDetectionState cardState, Hashtable<String, String> tlvTags) {
        // A null or unmapped state posts a null CardStatus, but the TLV tags are still delivered.
        CardStatus cs = null;
        if (cardState != null) {
            switch (cardState) {
                case WAITING_FOR_CARD: cs = CardStatus.WAITING_FOR_CARD; break;
                case CARD_DETECTED: cs = CardStatus.CARD_DETECTED; break;
                case WAITING_CARD_REMOVAL: cs = CardStatus.WAITING_CARD_REMOVAL; break;
                case CARD_REMOVED: cs = CardStatus.CARD_REMOVED; break;
                case TIMEOUT: cs = CardStatus.TIMEOUT; break;
                case CARD_NOT_SUPPORTED: cs = CardStatus.CARD_NOT_SUPPORTED; break;
                case MULTIPLE_CARD_DETECTED: cs = CardStatus.MULTIPLE_CARD_DETECTED; break;
            }
        }
        DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(14, controller, cs, tlvTags));
    }
    @Override
    public void onReturnBeep(ResultCode resultCode, int beepTime) {
    }
    @Override
    public void onReturnEnabled(boolean isSwipe) {
        DefaultKeys.handler.post(new ControllerFlagTask(controller, isSwipe, 5));
    }
    @Override
    public void onReturnTransactionResult(CardReadResultType resultType, Hashtable<String, String> result) {
        VolumeController vc = null;
        // Unlike the other mappers, this has no null guard, so a null resultType throws. Unmapped
        // types return early and notify nothing.
        switch (resultType) {
            case NONE: vc = VolumeController.NONE; break;
            case MCR: vc = VolumeController.MCR; break;
            case TAP_CARD_DETECTED: vc = VolumeController.TAP_CARD_DETECTED; break;
            case BAD_SWIPE: vc = VolumeController.BAD_SWIPE; break;
            case MAG_HEAD_FAIL: vc = VolumeController.MAG_HEAD_FAIL; break;
            case MANUAL_PAN_ENTRY: vc = VolumeController.MANUAL_PAN_ENTRY; break;
            case INSERTED_CARD: vc = VolumeController.INSERTED_CARD; break;
            case NOT_ICC: vc = VolumeController.NOT_ICC; break;
            default: return;
        }
        controller.notifyStatusTable(vc, result);
    }
    @Override
    public void onReturnPlainResult(PinResult pinResult, Hashtable<String, String> result) {
        VasResult vasResult = null;
        if (pinResult != null) {
            switch (pinResult) {
                case SUCCESS: vasResult = VasResult.SUCCESS; break;
                case VAS_DATA_NOT_FOUND: vasResult = VasResult.VAS_DATA_NOT_FOUND; break;
                case VAS_DATA_NOT_ACTIVATED: vasResult = VasResult.VAS_DATA_NOT_ACTIVATED; break;
                case USER_INTERVENTION_REQUIRED: vasResult = VasResult.USER_INTERVENTION_REQUIRED; break;
                case INCORRECT_COMMAND_DATA: vasResult = VasResult.INCORRECT_COMMAND_DATA; break;
                case UNSUPPORTED_APP_VERSION: vasResult = VasResult.UNSUPPORTED_APP_VERSION; break;
                case NON_VAS_CARD_DETECTED: vasResult = VasResult.NON_VAS_CARD_DETECTED; break;
            }
        }
        DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(8, controller, vasResult, result));
    }
    @Override
    public void onSessionError(SessionInitError sessionError, String message) {
        SessionError error = null;
        if (sessionError != null) {
            switch (sessionError) {
                case FIRMWARE_NOT_SUPPORTED: error = SessionError.FIRMWARE_NOT_SUPPORTED; break;
                case INVALID_SESSION: error = SessionError.INVALID_SESSION; break;
                case INVALID_VENDOR_TOKEN: error = SessionError.INVALID_VENDOR_TOKEN; break;
                case SESSION_NOT_INITIALIZED: error = SessionError.SESSION_NOT_INITIALIZED; break;
            }
        }
        DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(7, controller, error, message));
    }
    @Override
    public void onReturnCheckCardMode(CheckCardMode mode) {
        EntryMode type = null;
        if (mode != null) {
            switch (mode) {
                case INSERT: type = EntryMode.INSERT; break;
                case INSERT_OR_TAP: type = EntryMode.INSERT_OR_TAP; break;
                case SWIPE: type = EntryMode.SWIPE; break;
                case SWIPE_OR_INSERT: type = EntryMode.SWIPE_OR_INSERT; break;
                case SWIPE_OR_INSERT_OR_TAP: type = EntryMode.SWIPE_OR_INSERT_OR_TAP; break;
                case SWIPE_OR_TAP: type = EntryMode.SWIPE_OR_TAP; break;
                case TAP: type = EntryMode.TAP; break;
                case MANUAL_PAN_ENTRY: type = EntryMode.MANUAL_PAN_ENTRY; break;
                case QR_CODE: type = EntryMode.QR_CODE; break;
            }
        }
        DefaultKeys.handler.post(new androidx.core.provider.n_2(15, controller, type));
    }
    @Override
    public void onTransactionFinished(TransactionResult result) {
        TransactionResult2 emvResult;
        // A null result throws at the switch. Unmapped values post nothing. The posted table is
        // always a new, empty Hashtable.
        switch (result) {
            case APPLICATION_BLOCKED: emvResult = TransactionResult2.APPLICATION_BLOCKED; break;
            case APPROVED: emvResult = TransactionResult2.APPROVED; break;
            case CANCELED_OR_TIMEOUT: emvResult = TransactionResult2.CANCELED_OR_TIMEOUT; break;
            case CAPK_FAIL: emvResult = TransactionResult2.CAPK_FAIL; break;
            case CARD_BLOCKED: emvResult = TransactionResult2.CARD_BLOCKED; break;
            case CARD_NOT_SUPPORTED: emvResult = TransactionResult2.CARD_NOT_SUPPORTED; break;
            case CONDITION_NOT_SATISFIED: emvResult = TransactionResult2.CONDITION_NOT_SATISFIED; break;
            case DECLINED: emvResult = TransactionResult2.DECLINED; break;
            case DEVICE_ERROR: emvResult = TransactionResult2.DEVICE_ERROR; break;
            case ICC_CARD_REMOVED: emvResult = TransactionResult2.ICC_CARD_REMOVED; break;
            case INVALID_ICC_DATA: emvResult = TransactionResult2.INVALID_ICC_DATA; break;
            case MISSING_MANDATORY_DATA: emvResult = TransactionResult2.MISSING_MANDATORY_DATA; break;
            case NOT_ICC: emvResult = TransactionResult2.NOT_ICC; break;
            case NO_EMV_APPS: emvResult = TransactionResult2.NO_EMV_APPS; break;
            case TERMINATED: emvResult = TransactionResult2.TERMINATED; break;
            case CANCELED: emvResult = TransactionResult2.CANCELED; break;
            case TIMEOUT: emvResult = TransactionResult2.TIMEOUT; break;
            default: return;
        }
        Hashtable<String, String> data = new Hashtable<>();
        DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(12, controller, emvResult, data));
    }
    @Override
    public void requestCardInsert() {
    }
    @Override
    public void requestPinEntry() { }
    @Override
    public void requestTipEntry() { }
    @Override
    public void requestAmountEntry() { }
    @Override
    public void requestSignature() { }
    @Override
    public void requestCardRemoval() { }
    @Override
    public void onRequestOnlineProcess(String text) { controller.notifySwitchMode(text); }
    @Override
    public void requestConfirm() { }
    @Override
    public void onRequestRetry() { }
    @Override
    public void onRequestTerminalTime() {
        kotlin.text.b0_2.s(controller, 25, DefaultKeys.handler);
    }

    @Override
    public void onReturnAbort() {
    }

    @Override
    public void onReturnSupportedAids(List list) {
        // This cast needs the incoming list to be an ArrayList, or an ArrayList subclass. Any
        // other List implementation throws ClassCastException. A null list passes the cast and is
        // posted as null.
        ArrayList aids = (ArrayList) list;
        DefaultKeys.handler.post(new androidx.core.provider.n_2(18, controller, aids));
    }

    @Override
    public void onError() {
        controller.notifyClearToast();
    }

    @Override
    public void onReturnCancelCheckCardResult(boolean isKeyBoardOn) {
        DefaultKeys.handler.post(new ControllerFlagTask(controller, isKeyBoardOn, 2));
    }

    @Override
    public void onSerialDisconnected() {

    }

    @Override
    public void onReturnCardTypeInfo(ToneType cardTypeInfo) {

    }

    @Override
    public void onReturnKeyInfo(DeviceError data, String key) {
        // A null error throws at the switch. Unlisted values report nothing. Both variants of the
        // busy and command-not-available errors collapse to a single ErrorCode each.
        switch (data) {
            case DEVICE_BUSY:
            case DEVICE_BUSY_B: controller.reportError(ErrorCode.DEVICE_BUSY, key); break;
            case INPUT_INVALID: controller.reportError(ErrorCode.INPUT_INVALID, key); break;
            case CASHBACK_NOT_SUPPORTED: controller.reportError(ErrorCode.CASHBACK_NOT_SUPPORTED, key); break;
            case CRC_ERROR: controller.reportError(ErrorCode.CRC_ERROR, key); break;
            case COMM_ERROR: controller.reportError(ErrorCode.COMM_ERROR, key); break;
            case TIMEOUT: controller.reportError(ErrorCode.TIMEOUT, key); break;
            case CMD_NOT_AVAILABLE_A:
            case CMD_NOT_AVAILABLE_B:
                controller.reportError(ErrorCode.CMD_NOT_AVAILABLE, key); break;
            case INVALID_FUNCTION_IN_CURRENT_MODE: controller.reportError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, key); break;
            case USB_DEVICE_NOT_FOUND:
                // The USB failure cases tear down the connection before reporting the error, so
                // the controller already sees the disconnected state when it handles the error.
                DefaultKeys.isConnected = false;
                DefaultKeys.cardData = null;
                controller.state = 1;
                DefaultKeys.closeChannel();
                controller.reportError(ErrorCode.USB_DEVICE_NOT_FOUND, key); break;
            case USB_DEVICE_PERMISSION_DENIED:
                DefaultKeys.isConnected = false;
                DefaultKeys.cardData = null;
                controller.state = 1;
                DefaultKeys.closeChannel();
                controller.reportError(ErrorCode.USB_DEVICE_PERMISSION_DENIED, key); break;
            case USB_NOT_SUPPORTED:
                DefaultKeys.isConnected = false;
                DefaultKeys.cardData = null;
                controller.state = 1;
                DefaultKeys.closeChannel();
                controller.reportError(ErrorCode.USB_NOT_SUPPORTED, key); break;
            case COMM_LINK_UNINITIALIZED: controller.reportError(ErrorCode.COMM_LINK_UNINITIALIZED, key); break;
            case PCI_ERROR: controller.reportError(ErrorCode.PCI_ERROR, key); break;
            case UNKNOWN: controller.reportError(ErrorCode.UNKNOWN, key); break;
            case HARDWARE_NOT_SUPPORTED: controller.reportError(ErrorCode.HARDWARE_NOT_SUPPORTED, key); break;
            case TAMPER: controller.reportError(ErrorCode.TAMPER, key); break;
            case VOLUME_WARNING_NOT_ACCEPTED: controller.reportError(ErrorCode.VOLUME_WARNING_NOT_ACCEPTED, key); break;
            case FAIL_TO_START_AUDIO:
                // Unlike the USB cases, an audio start failure keeps the cached card data and
                // leaves the channel open. Only the connection flag and the state are reset.
                DefaultKeys.isConnected = false;
                controller.state = 1;
                controller.reportError(ErrorCode.FAIL_TO_START_AUDIO, key); break;
        }
    }

    @Override
    public void onReturnTrack(Hashtable<String, String> trackData) {
        DefaultKeys.notifyResult(trackData);
    }

    @Override
    public void onReturnControlLEDResult(boolean isNormalQF, String response) {
    }

    @Override
    public void onWaitingReprintOrPrintNext() {
    }

    @Override
    public void onDeviceHere(boolean isAvailable) {
        DefaultKeys.handler.post(new ControllerFlagTask(controller, isAvailable, 0));
    }

    @Override
    public void onReturnCancelReason(CancelReason reason) {
    }

    @Override
    public void onRequestStartEmv() {
        kotlin.text.b0_2.s(controller, 11, DefaultKeys.handler);
    }

    @Override
    public void onReturnEmvReportList(Hashtable<String, String> emvCallBackDetails) {
        DefaultKeys.handler.post(new HashtableTask(emvCallBackDetails, 1));
    }

    @Override
    public void onReturnEmvReport(String returnEmvReportList) {
        DefaultKeys.handler.post(new ControllerStringTask(controller, returnEmvReportList, 3));
    }

    @Override
    public void onReturnUpdateAIDResult(Hashtable<String, TlvStatus> updateAIDResult) {
        Hashtable<String, String> ksnInfo = new Hashtable<String, String>();
        // The keys are sorted so that they are inserted in a fixed order. Each TlvStatus is
        // converted to a string, and a key whose status is null is passed to convertStatus as
        // null.
        Object[] keys = updateAIDResult.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            String k = (String) key;
            ksnInfo.put(k, ByteCodec.convertStatus(updateAIDResult.get(k)));
        }
        DefaultKeys.handler.post(new HashtableTask(ksnInfo, 5));
    }

    @Override
    public void onReturnUpdateCAPKResult(boolean isEmptyFile) {
        DefaultKeys.handler.post(new ControllerFlagTask(controller, isEmptyFile, 3));
    }

    @Override
    public void onReturnReadAIDResult(Hashtable<String, String> readAIDResult) {
        Hashtable<String, String> ksnInfo = ByteCodec.convertHashtable(readAIDResult);
        DefaultKeys.handler.post(new HashtableTask(ksnInfo, 6));
    }

    @Override
    public void onReturnReversalData(String reversalData) {
        DefaultKeys.handler.post(new ControllerStringTask(controller, reversalData, 6));
    }

    @Override
    public void onReturnOperationResult(OperationResult result, Hashtable<String, String> data) {
    }

    @Override
    public void onRequestPrint() {

    }

    @Override
    public void onRequestBluetoothConnect() {

    }

    @Override
    public void onRequestDisplayText() {

    }

    @Override
    public void onRequestSelectAccount() {

    }

    @Override
    public void onRequestConfirmAmount() {

    }

    @Override
    public void onRequestVasData() {

    }

    @Override
    public void onAudioInterrupted() {

    }

    @Override
    public void onSerialConnected() {

    }

    @Override
    public void onReturnPrompt() {

    }

    @Override
    public void onRequestPrintData(int index, boolean isReversal) {

    }

    @Override
    public void onPrintDataCancelled() {

    }

    @Override
    public void onPrintDataEnd() {

    }

    @Override
    public void onRequestKeypadResponse() {

    }

    @Override
    public void onDeviceDisplayingPrompt() {

    }

    @Override
    public void onRequestClearDisplay() {
        kotlin.text.b0_2.s(controller, 26, DefaultKeys.handler);
    }

    @Override
    public void onRequestFinalConfirm() {
        kotlin.text.b0_2.s(controller, 27, DefaultKeys.handler);
    }

    @Override
    public void onRequestSetAmount() {
        controller.notifyAmountRequested();
    }

    @Override
    public void onReturnAmount(Hashtable<String, String> resultAmount) {

    }

    @Override
    public void onReturnAmountConfirmResult(boolean isSuccess) {
    }

    @Override
    public void onReturnDisableAccountSelectionResult(boolean isSuccess) {
    }

    @Override
    public void onReturnDisableInputAmountResult(boolean isSuccess) {
    }

    @Override
    public void onReturnEnableAccountSelectionResult(boolean isSuccess) {
    }

    @Override
    public void onReturnEnableInputAmountResult(boolean isSuccess) {
    }

    @Override
    public void onReturnInjectSessionKeyResult(boolean isSuccess, Hashtable<String, String> resultData) {
    }

    @Override
    public void onReturnReadGprsSettingsResult(boolean isNfcError, Hashtable<String, String> settings) {
    }

    @Override
    public void onReturnReadWiFiSettingsResult(boolean isSuccess, Hashtable<String, String> settings) {
    }

    @Override
    public void onReturnUpdateGprsSettingsResult(boolean isSuccess, Hashtable<String, String> result) {
    }

    @Override
    public void onReturnUpdateWiFiSettingsResult(boolean isSuccess, Hashtable<String, String> result) {
    }

    @Override
    public void onRequestReset() {
    }

    @Override
    public void onEnterStandbyMode() {
        kotlin.text.b0_2.s(controller, 7, DefaultKeys.handler);
    }

    @Override
    public void onPowerButtonPressed() {
        kotlin.text.b0_2.s(controller, 5, DefaultKeys.handler);
    }

    @Override
    public void onPowerDown() {
        kotlin.text.b0_2.s(controller, 3, DefaultKeys.handler);
    }

    @Override
    public void onSessionInitialized() {
        kotlin.text.b0_2.s(controller, 10, DefaultKeys.handler);
    }

    @Override
    public void onDeviceReset() {
        kotlin.text.b0_2.s(controller, 6, DefaultKeys.handler);
    }
}
