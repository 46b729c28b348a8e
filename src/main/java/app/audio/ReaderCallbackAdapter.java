/*
 * Receives reader events through the DeviceCallbacks interface and forwards them to a DefaultKeys
 * controller. Along the way it translates the reader's enums (prompts, card states, read results,
 * VAS results, session errors, check-card modes, transaction outcomes and device errors) into the
 * app's own types, matching them by constant name. Most events are wrapped in a small task object
 * tagged with an integer and posted to the shared DefaultKeys.handler. A few events call the
 * controller directly on the calling thread instead. The shared connection state lives in the
 * DefaultKeys statics (ready, cardData and the channel) and in controller.state, which the USB
 * disconnect path and several onError cases reset together.
 */
package app.audio;

import app.ota.OtaController;
import app.switchmap.AccountKind;
import app.switchmap.AudioState;
import app.switchmap.CardDetectionState;
import app.switchmap.BluetoothState;
import app.switchmap.CheckCardMode;
import app.switchmap.DeviceCallbacks;
import app.switchmap.DeviceError;
import app.switchmap.DisplayMode;
import app.switchmap.MessageKind;
import app.switchmap.ProcessResult;
import app.switchmap.PinEntryMode;
import app.switchmap.ProgressStage;
import app.switchmap.PromptKind;
import app.switchmap.PrinterStatus;
import app.switchmap.ReaderState;
import app.switchmap.ResultCode;
import app.switchmap.ReaderMode;
import app.switchmap.TlvStatus;
import app.switchmap.TerminalSetting;
import app.switchmap.TransactionKind;
import app.switchmap.TransactionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import controller.CapkRequest;

/**
 * Besides the connected flag, every value it reads or writes belongs to the wrapped controller or
 * to static members of DefaultKeys. Every posting callback therefore needs DefaultKeys.handler to
 * be non-null by the time the reader starts calling back.
 */
public final class ReaderCallbackAdapter implements DeviceCallbacks {
    /**
     * Set once by the constructor and never null-checked here, so a null controller fails in the
     * first callback that calls a method on it.
     */
    public final DefaultKeys controller;
    /**
     * Set true by onDeviceReady, onUsbConnected and onSessionTimeout. It is never cleared in this
     * class, not even on USB disconnect, so it only records that one of those callbacks has
     * arrived.
     */
    public boolean connected = false;

    public ReaderCallbackAdapter(DefaultKeys controller) {
        this.controller = controller;
    }

    /**
     * Only sets the flag; unlike onUsbConnected it queues nothing on the handler.
     */
    @Override
    public void onDeviceReady() { connected = true; }

    @Override
    public void onUsbConnected() {
        connected = true;
        // Queues notification 8 for the controller; onUsbDisconnected queues 9 for the matching
        // event after its teardown.
        kotlin.text.b0_2.s(controller, 8, DefaultKeys.handler);
    }

    @Override
    public void onUsbDisconnected() {
        // The disconnect teardown order is: clear the static connection flag, drop cached card
        // data, reset the controller state to 1, then close the channel. The USB error cases in
        // onError repeat the same four steps.
        DefaultKeys.ready = false;
        DefaultKeys.cardData = null;
        controller.state = 1;
        DefaultKeys.closeChannel();
        // Report the disconnect to the OTA controller
        if (ReaderController.libraryLoaded) {
            try {
                // getInstance is called with two null arguments, and any Throwable from it or from
                // reportCommError is swallowed, so the disconnect notification below is still
                // queued.
                OtaController.getInstance(null, null).reportCommError("USB disconnected", true);
            } catch (Throwable ignored) {}
        }
        // Posted last, after the teardown has finished, so whatever the handler runs later already
        // sees ready false, no card data and state 1.
        kotlin.text.b0_2.s(controller, 9, DefaultKeys.handler);
    }

    /**
     * A session timeout sets the same flag as a ready device, so connected cannot tell these two
     * events apart.
     */
    @Override
    public void onSessionTimeout() { connected = true; }

    @Override
    public void onReturnKeyResult(boolean cardOk, Hashtable checkCardResult) {
        // A null result table throws NullPointerException here. Whatever is stored under the key
        // ksn is passed on as the card type.
        String atr = (String) checkCardResult.get("atr");
        // A missing or non-numeric atrLength makes Integer.parseInt throw NumberFormatException,
        // and nothing here catches it; for example "12" becomes 12.
        int atrLength = Integer.parseInt((String) checkCardResult.get("atrLength"));
        String cardType = (String) checkCardResult.get("ksn");
        // Runs on the calling thread rather than being posted to the handler.
        controller.emitTaggedMessage(cardOk, cardType, atr, atrLength);
    }

    @Override
    public void onReturnCode(String message) {
        // String callbacks post a ConfigCallbackTask with 7 here, 2 for the CAPK location, 3 for
        // the EMV report, 6 for reversal data and 8 for text.
        DefaultKeys.handler.post(new ConfigCallbackTask(controller, message, 7));
    }

    @Override
    public void onPrompt(PromptKind result) {
        // Each case passes the AspectRatioType constant of the same name to notifyPrompt on the
        // calling thread. A PromptKind with no case forwards nothing, and a null argument throws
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

    /**
     * Empty body, so percentage counts never reach the controller.
     */
    @Override
    public void onReturnCount(int percentage) { }
    @Override
    public void onReturnCAPKLocation(String location) {
        DefaultKeys.handler.post(new ConfigCallbackTask(controller, location, 2));
    }

    /**
     * Converts the status with HexUtils.toTagStatus and reports it synchronously, unlike the
     * posted callbacks around it.
     */
    public void onReturnDeviceStatus(TlvStatus status) {
        controller.notifyWriteResult(HexUtils.toTagStatus(status));
    }

    /**
     * Uses the same conversion as onReturnDeviceStatus, with the message passed alongside it to
     * onComplete.
     */
    public void onReturnStatusMessage(TlvStatus status, String message) {
        controller.onComplete(HexUtils.toTagStatus(status), message);
    }

    @Override
    public void onReturnDeviceInfo(Hashtable returnDeviceInfo) {
        // DeviceDataCallbackTask is built from a table and an integer, without the controller. The
        // integers are 0 for device info, 1 for the EMV report list, 3 for status, 4 for settings,
        // 5 for the AID update and 6 for the AID read.
        DefaultKeys.handler.post(new DeviceDataCallbackTask(returnDeviceInfo, 0));
    }

    @Override
    public void onRequestPin() {
        // Each kotlin.text.b0_2.s call here passes the controller, an integer and the shared
        // handler, and no two callbacks use the same integer: 15 here, 17 for a card action and 20
        // for a confirm request.
        kotlin.text.b0_2.s(controller, 15, DefaultKeys.handler);
    }

    @Override
    public void onRequestCardAction() {
        kotlin.text.b0_2.s(controller, 17, DefaultKeys.handler);
    }

    @Override
    public void onRequestConfirm() {
        kotlin.text.b0_2.s(controller, 20, DefaultKeys.handler);
    }

    /**
     * Empty body, like onReturnResult below, so neither the outcome message nor the flag is
     * forwarded.
     */
    @Override
    public void onTransactionOutcomeMessage(TransactionResult result, String version) { }

    @Override
    public void onReturnResult(boolean isKeyBoardOn) { }

    @Override
    public void onReturnLabel(String title, boolean isErrorType) {
        // CallbackRunnable carries a flag, a string and an integer, without the controller. The
        // integers are 1 for labels, 2 for EMV card data and 4 for the EMV card number.
        DefaultKeys.handler.post(new CallbackRunnable(isErrorType, title, 1));
    }

    /**
     * Hands the batch string straight to processRawMessage on the calling thread.
     */
    @Override
    public void onReturnBatchData(String batchData) { controller.processRawMessage(batchData); }

    @Override
    public void onReturnConfigResult(boolean isAccount, Hashtable returnAccount) {
        // PinDataCallbackTask pairs a flag with a table. The integers are 0 for the encrypted PIN,
        // 1 for encrypted data, 2 for the NFC exchange, 3 for this config result and 4 for the
        // update result.
        DefaultKeys.handler.post(new PinDataCallbackTask(isAccount, returnAccount, 3));
    }

    @Override
    public void onReturnSettings(Hashtable settings) {
        // Settings and the AID read result pass through HexUtils.sortedCopy before posting,
        // whereas onReturnStatus and onReturnDeviceInfo post the reader's table unchanged.
        Hashtable<String, String> converted = HexUtils.sortedCopy(settings);
        DefaultKeys.handler.post(new DeviceDataCallbackTask(converted, 4));
    }

    @Override
    public void onReturnStatus(Hashtable terminalInfo) {
        DefaultKeys.handler.post(new DeviceDataCallbackTask(terminalInfo, 3));
    }

    @Override
    public void onReturnEncryptPinResult(boolean isCardPresent, Hashtable result) {
        DefaultKeys.handler.post(new PinDataCallbackTask(isCardPresent, result, 0));
    }

    @Override
    public void onReturnEncryptDataResult(boolean isSuccess, Hashtable result) {
        DefaultKeys.handler.post(new PinDataCallbackTask(isSuccess, result, 1));
    }

    @Override
    public void onReturnEmvCardNumber(boolean isNoPasscode, String title) {
        DefaultKeys.handler.post(new CallbackRunnable(isNoPasscode, title, 4));
    }

    @Override
    public void onReaderStatus(ReaderState status) {
    }

    @Override
    public void onReturnCAPKList(List list) {
        // Builds a new list with one CapkData per element, in the original order. A null list
        // throws NullPointerException, and an element that is not a CapkRequest throws
        // ClassCastException before anything is posted. An empty list posts an empty result.
        ArrayList<CapkData> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            result.add(HexUtils.toCapkData((CapkRequest) list.get(i)));
        }
        // n_2 takes an integer first: 16 for the CAPK list, 15 for the check-card mode and 18 for
        // the item list.
        DefaultKeys.handler.post(new androidx.core.provider.n_2(16, controller, result));
    }

    public void onReturnCapkDetail(CapkRequest capk) {
        // A single CAPK goes through the same toCapkData conversion as the list, but it is posted
        // as a CapkLoadTask with integer 1.
        CapkData capkData = HexUtils.toCapkData(capk);
        DefaultKeys.handler.post(new CapkLoadTask(controller, capkData, 1));
    }

    @Override
    public void onReturnText(String data) {
        DefaultKeys.handler.post(new ConfigCallbackTask(controller, data, 8));
    }

    @Override
    public void onReturnValues(String[] list) {
        // StringTaskRunnable gets the array without the controller, with 0 here and 1 in
        // onReturnOptions.
        DefaultKeys.handler.post(new StringTaskRunnable(list, 0));
    }

    @Override
    public void onReturnOptions(String[] list) {
        DefaultKeys.handler.post(new StringTaskRunnable(list, 1));
    }

    @Override
    public void onBatteryLevel(BatteryLevel result) {
        // Only LOW and CRITICALLY_LOW reach the controller, on the calling thread, and every other
        // level is dropped by the default case. A null level throws NullPointerException at the
        // switch.
        switch (result) {
            case LOW: controller.notifyBatteryLevel(BatteryLevel.LOW); break;
            case CRITICALLY_LOW: controller.notifyBatteryLevel(BatteryLevel.CRITICALLY_LOW); break;
            default: break;
        }
    }

    @Override
    public void onInputMode(PinEntryMode mode) {
        // Queues integer 23; the PinEntryMode itself is not part of what is queued.
        kotlin.text.b0_2.s(controller, 23, DefaultKeys.handler);
    }
    @Override
    public void onReturnUpdateResult(boolean isSuccess, Hashtable cardResult) {
        DefaultKeys.handler.post(new PinDataCallbackTask(isSuccess, cardResult, 4));
    }
    @Override
    public void onReturnNfcDataExchangeResult(boolean isAvailable, Hashtable nfcData) {
        DefaultKeys.handler.post(new PinDataCallbackTask(isAvailable, nfcData, 2));
    }
    @Override
    public void onReturnEmvCardDataResult(boolean isBigEndian, String available) {
        DefaultKeys.handler.post(new CallbackRunnable(isBigEndian, available, 2));
    }
    @Override
    public void onReturnApduResult(boolean apduResponse, Hashtable apduData) {
        // The message starts empty and the length is taken from it, so a null table posts "" with
        // length 0.
        String message = "";
        int length;
        if (apduData == null) {
            length = message.length();
        } else {
            // A table without an apdu entry also falls back to the empty string, so the posted
            // message is never null.
            message = (String) apduData.get("apdu");
            if (message == null) message = "";
            try {
                // A missing or unparsable apduLength throws NumberFormatException, which is caught
                // so that the length falls back to the message's character count. For example,
                // apdu "9000" with apduLength "2" posts 2, while apduLength "x" posts 4.
                length = Integer.parseInt((String) apduData.get("apduLength"));
            } catch (Exception ignored) {
                length = message.length();
            }
        }
        DefaultKeys.handler.post(new TaskRunnable(controller, apduResponse, message, length));
    }
    @Override
    public void onReturnPowerOffIccResult(boolean isSuccess) {
        // CallbackTask pairs the controller with a flag and an integer: 0 for device-here, 2 for
        // cancel check card, 3 for the CAPK update, 4 for this power-off result and 5 for
        // availability.
        DefaultKeys.handler.post(new CallbackTask(controller, isSuccess, 4));
    }
    @Override
    public void onAudioState(AudioState data) {
    }
    @Override
    public void onRequestDisplay(DisplayMode cardType, String ksn) {
    }
    public void onReturnTlvData(CardDetectionState cardState, Hashtable tlvTags) {
        // A null or unlisted card state leaves cs null, and the post still happens. onCardMode
        // reaches this path with a null tag table.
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
        // a_2 takes an integer, the controller and two values: 14 here, 8 for VAS results, 7 for
        // session errors and 12 for transaction outcomes.
        DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(14, controller, cs, tlvTags));
    }
    @Override
    public void onProgress(ProgressStage resultCode, int beepTime) {
    }
    @Override
    public void onReturnAvailability(boolean isSwipe) {
        DefaultKeys.handler.post(new CallbackTask(controller, isSwipe, 5));
    }
    public void onReturnTransactionResult(ReadStatus resultType, Hashtable result) {
        ReadStatus vc = null;
        // Each listed case maps to the same ReadStatus constant, so the switch acts as a filter.
        // Any other constant returns before notifying, a null argument throws
        // NullPointerException, and matching values reach notifyStatusTable on the calling thread.
        switch (resultType) {
            case NONE: vc = ReadStatus.NONE; break;
            case MCR: vc = ReadStatus.MCR; break;
            case TAP_CARD_DETECTED: vc = ReadStatus.TAP_CARD_DETECTED; break;
            case BAD_SWIPE: vc = ReadStatus.BAD_SWIPE; break;
            case MAG_HEAD_FAIL: vc = ReadStatus.MAG_HEAD_FAIL; break;
            case MANUAL_PAN_ENTRY: vc = ReadStatus.MANUAL_PAN_ENTRY; break;
            case INSERTED_CARD: vc = ReadStatus.INSERTED_CARD; break;
            case NOT_ICC: vc = ReadStatus.NOT_ICC; break;
            default: return;
        }
        controller.notifyStatusTable(vc, result);
    }
    public void onReturnPlainResult(app.switchmap.VasResult pinResult, Hashtable result) {
        // Maps the app.switchmap.VasResult to this package's VasResult by constant name. A null or
        // unlisted value leaves vasResult null, and it is still posted together with the table.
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
    public void onSessionError(SessionError sessionError, String message) {
        // A null or unlisted error is posted as null along with the message rather than dropped,
        // which differs from onTransactionOutcome.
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
    public void onReturnCheckCardMode(CheckCardMode mode) {
        // Maps CheckCardMode to EntryMode by constant name; a null or unlisted mode posts a null
        // EntryMode.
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
    public void onTransactionOutcome(TransactionResult result, Hashtable outcomeData) {
        TransactionResult2 emvResult;
        // A null result throws at the switch. Unmapped values post nothing. The posted table is
        // the outcome data received from the reader.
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
        // A reference assignment with an unchecked conversion from the raw Hashtable; the entries
        // are not checked to be strings.
        Hashtable<String, String> data = outcomeData;
        DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(12, controller, emvResult, data));
    }
    @Override
    public void onRequestInsertCard() {
    }
    @Override
    public void onBluetoothScanStarted() { }
    @Override
    public void onReaderIdle() { }
    @Override
    public void onRequestAmountEntry() { }
    @Override
    public void onRequestSignature() { }
    @Override
    public void onRequestRemoveCard() { }
    /**
     * The text goes to emitStatusData synchronously.
     */
    @Override
    public void onRequestOnlineProcess(String text) { controller.emitStatusData(text); }
    @Override
    public void onBluetoothScanFinished() { }
    @Override
    public void onRequestRetry() { }
    @Override
    public void onRequestTerminalTime() {
        kotlin.text.b0_2.s(controller, 25, DefaultKeys.handler);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onReturnItemList(List list) {
        // The cast means any List that is not an ArrayList throws ClassCastException here, while a
        // null list passes the cast and is posted as null.
        ArrayList aids = (ArrayList) list;
        DefaultKeys.handler.post(new androidx.core.provider.n_2(18, controller, aids));
    }

    @Override
    public void onDeviceBusy() {
        // Reports DEVICE_BUSY with an empty string, whereas the DEVICE_BUSY case in onError passes
        // the reader's key.
        controller.reportError(ErrorCode.DEVICE_BUSY, "");
    }

    @Override
    public void onReturnCancelCheckCardResult(boolean isKeyBoardOn) {
        DefaultKeys.handler.post(new CallbackTask(controller, isKeyBoardOn, 2));
    }

    @Override
    public void onSerialDisconnected() {

    }

    @Override
    public void onTerminalSetting(TerminalSetting cardTypeInfo) {

    }

    @Override
    public void onError(DeviceError data, String key) {
        // A null error throws at the switch. Unlisted values report nothing. Both
        // command-not-available errors collapse to a single ErrorCode.
        switch (data) {
            case DEVICE_BUSY: controller.reportError(ErrorCode.DEVICE_BUSY, key); break;
            case INPUT_INVALID: controller.reportError(ErrorCode.INPUT_INVALID, key); break;
            case CASHBACK_NOT_SUPPORTED: controller.reportError(ErrorCode.CASHBACK_NOT_SUPPORTED, key); break;
            case CRC_ERROR: controller.reportError(ErrorCode.CRC_ERROR, key); break;
            case COMM_ERROR: controller.reportError(ErrorCode.COMM_ERROR, key); break;
            case TIMEOUT: controller.reportError(ErrorCode.TIMEOUT, key); break;
            case CMD_NOT_AVAILABLE:
            case CMD_NOT_SUPPORT:
                controller.reportError(ErrorCode.CMD_NOT_AVAILABLE, key); break;
            case INVALID_FUNCTION_IN_CURRENT_MODE: controller.reportError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, key); break;
            // Each USB case finishes the teardown before reportError, so the error is reported
            // with ready already false and closeChannel already called.
            case USB_DEVICE_NOT_FOUND:
                DefaultKeys.ready = false;
                DefaultKeys.cardData = null;
                controller.state = 1;
                DefaultKeys.closeChannel();
                controller.reportError(ErrorCode.USB_DEVICE_NOT_FOUND, key); break;
            case USB_DEVICE_PERMISSION_DENIED:
                DefaultKeys.ready = false;
                DefaultKeys.cardData = null;
                controller.state = 1;
                DefaultKeys.closeChannel();
                controller.reportError(ErrorCode.USB_DEVICE_PERMISSION_DENIED, key); break;
            case USB_NOT_SUPPORTED:
                DefaultKeys.ready = false;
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
            // An audio start failure clears ready and resets state to 1, but it keeps cardData and
            // does not call closeChannel.
            case FAIL_TO_START_AUDIO:
                DefaultKeys.ready = false;
                controller.state = 1;
                controller.reportError(ErrorCode.FAIL_TO_START_AUDIO, key); break;
        }
    }

    @Override
    public void onReturnData(Hashtable trackData) {
        // Track data goes to the static DefaultKeys.notifyResult, without the controller or the
        // handler.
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
        DefaultKeys.handler.post(new CallbackTask(controller, isAvailable, 0));
    }

    @Override
    public void onAccountKind(AccountKind reason) {
    }

    @Override
    public void onRequestStartEmv() {
        // Queues integer 11 when the reader asks to start EMV.
        kotlin.text.b0_2.s(controller, 11, DefaultKeys.handler);
    }

    @Override
    public void onReturnEmvReportList(Hashtable emvCallBackDetails) {
        DefaultKeys.handler.post(new DeviceDataCallbackTask(emvCallBackDetails, 1));
    }

    @Override
    public void onReturnEmvReport(String returnEmvReportList) {
        DefaultKeys.handler.post(new ConfigCallbackTask(controller, returnEmvReportList, 3));
    }

    @Override
    public void onReturnUpdateAIDResult(Hashtable updateAIDResult) {
        Hashtable ksnInfo = new Hashtable();
        // The keys are sorted so that they are inserted in a fixed order. Each TlvStatus is
        // converted to a TagWriteResult, and a key whose status is null is passed to toTagStatus
        // as null.
        Object[] keys = updateAIDResult.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            String k = (String) key;
            // Keys are cast to String, so non-String keys throw ClassCastException, which
            // Arrays.sort raises first if the keys cannot be compared with each other.
            ksnInfo.put(k, HexUtils.toTagStatus((TlvStatus) updateAIDResult.get(k)));
        }
        DefaultKeys.handler.post(new DeviceDataCallbackTask(ksnInfo, 5));
    }

    @Override
    public void onReturnUpdateCAPKResult(boolean isEmptyFile) {
        DefaultKeys.handler.post(new CallbackTask(controller, isEmptyFile, 3));
    }

    @Override
    public void onReturnReadAIDResult(Hashtable readAIDResult) {
        Hashtable<String, String> ksnInfo = HexUtils.sortedCopy(readAIDResult);
        DefaultKeys.handler.post(new DeviceDataCallbackTask(ksnInfo, 6));
    }

    @Override
    public void onReturnReversalData(String reversalData) {
        DefaultKeys.handler.post(new ConfigCallbackTask(controller, reversalData, 6));
    }

    @Override
    public void onCheckResult(ProcessResult result, Hashtable data) {
    }

    /**
     * This override and every one after it through onDeviceDisplayingPrompt have empty bodies, so
     * those events reach neither the controller nor the handler.
     */
    @Override
    public void onRequestSwipeCard() {

    }

    @Override
    public void onBluetoothConnected() {

    }

    @Override
    public void onRequestTapCard() {

    }

    @Override
    public void onRequestSelection() {

    }

    @Override
    public void onCardInserted() {

    }

    @Override
    public void onCardRemoved() {

    }

    @Override
    public void onAudioDisconnected() {

    }

    @Override
    public void onSerialConnected() {

    }

    @Override
    public void onAudioConnected() {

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
        // Clear-display and final-confirm requests queue 26 and 27 respectively.
        kotlin.text.b0_2.s(controller, 26, DefaultKeys.handler);
    }

    @Override
    public void onRequestFinalConfirm() {
        kotlin.text.b0_2.s(controller, 27, DefaultKeys.handler);
    }

    @Override
    public void onRequestSetAmount() {
        // Answers the set-amount request by calling restartPolling directly instead of queuing a
        // notification.
        controller.restartPolling();
    }

    /**
     * From here through onBluetoothDisconnected the overrides are empty and forward nothing.
     */
    @Override
    public void onReturnAmount(Hashtable resultAmount) {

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
    public void onReturnInjectSessionKeyResult(boolean isSuccess, Hashtable resultData) {
    }

    @Override
    public void onReturnReadGprsSettingsResult(boolean isNfcError, Hashtable settings) {
    }

    @Override
    public void onReturnReadWiFiSettingsResult(boolean isSuccess, Hashtable settings) {
    }

    @Override
    public void onReturnUpdateGprsSettingsResult(boolean isSuccess, Hashtable result) {
    }

    @Override
    public void onReturnUpdateWiFiSettingsResult(boolean isSuccess, Hashtable result) {
    }

    @Override
    public void onBluetoothDisconnected() {
    }

    @Override
    public void onEnterStandbyMode() {
        // Standby, power button, power down, session initialized and device reset queue 7, 5, 3,
        // 10 and 6 respectively. None of them changes connected or the DefaultKeys statics.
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

    /**
     * Device-controller events that have no counterpart among the audio listener's callbacks
     * (the listener reports card states with their TLV data, so a bare card state goes on
     * without data).
     */
    @Override
    public void onCardMode(CardDetectionState mode) {
        onReturnTlvData(mode, null);
    }

    /**
     * This override and every remaining one to the end of the class have empty bodies, including
     * both onResult overloads.
     */
    @Override
    public void onDeviceMode(ReaderMode mode) {
    }

    @Override
    public void onMessage(MessageKind kind, String message) {
    }

    @Override
    public void onPrinterState(PrinterStatus state) {
    }

    @Override
    public void onLinkEvent(BluetoothState event) {
    }

    @Override
    public void onResult(ResultCode result, Hashtable data) {
    }

    @Override
    public void onTransaction(TransactionKind kind, Hashtable data) {
    }

    @Override
    public void onPromptMessage(PromptKind prompt, String message) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onListReceived(List items) {
    }

    @Override
    public void onResult(ResultCode result, int value) {
    }

    @Override
    public void onCapkListEnd() {
    }

    @Override
    public void onDisplayEnd() {
    }

    @Override
    public void onStatusCode(int code) {
    }
}
