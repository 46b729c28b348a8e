/*
 * Sends control, cancel and reply commands to a card reader through one static EmvTerminal held in
 * core, and turns reader status codes into text. The constructor must run first, because every
 * static method reads core. Most commands follow one pattern: set EmvTerminal.finishedWithDevice,
 * call waitWhileBusy, read deviceMode again, send, then clear the flag and pass the return code to
 * toResultCode. Several paths resend the command with short sleeps until bytes 10 and 11 of the
 * reply match a wanted pair or EmvTerminal.TRY_24_TIMES sends are used up. Some branches hand
 * follow-up work to StepTask or TransactionTask threads. runPollingTask sets cancelCompleted on
 * every branch, and pollDevice runs only after that.
 */
package app.emv;

import android.content.Context;

import androidx.fragment.app.x_2;

import app.audio.HeadsetMonitor;
import app.audio.AudioLock;
import app.bluetooth.DeviceConnection;
import app.bluetooth.SerialLink;
import app.routing.AudioRouting;
import app.serial.ContactlessSession;
import usb.reader.ReaderController;
import app.util.StringUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Has no instance state. The instance only exists so its constructor can replace the shared core
 * that all static methods use.
 */
public final class ReaderTasks {
    /**
     * Static and shared by all callers, and replaced by each new ReaderTasks. Before the first
     * construction it is null, so every static method that reads it throws NullPointerException.
     */
    public static EmvTerminal core;

    /**
     * Builds a new EmvTerminal for the given callback and context, stores it in the static core,
     * and switches it to mode 8 at once.
     */
    public ReaderTasks(ReaderCallback librarycallback, Context context) {
        core = new EmvTerminal(librarycallback, context);
        core.switchMode(8);
    }

    /**
     * Stops ongoing reader activity. It asks the serial link to stop, wakes waiters on the audio
     * routing lock, shuts down the NFC reader in some states, and then sends a stop command chosen
     * by EmvTerminal.deviceMode. Every branch ends with EmvTerminal.cancelCompleted set to true,
     * which pollDevice requires before it does anything.
     */
    public static void runPollingTask() {
        DeviceConnection connection = core.primaryLink;
        if (connection != null) {
            SerialLink link = (SerialLink) connection.controller;
            // The stop request is only raised on a link that reports itself connected. A
            // disconnected or missing link is left alone.
            if (link != null && link.connected) {
                link.stopRequested = true;
            }
        }
        // Set before any command is sent. Later failure branches clear it, and the retry branch
        // clears it only when core was not initialized.
        EmvTerminal.permissionGranted = true;
        // The 500 ms pause only happens when core.initialized is set. Otherwise the NFC state is
        // read at once.
        if (core.initialized) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        int taskMode = core.nfcReader.state;
        // Only NFC states 2, 4, 5, 6, 7 and 10 trigger the wake-up and shutdown. Any other state
        // skips straight to the device-mode dispatch.
        if (taskMode == 2 || taskMode == 4 || taskMode == 5 || taskMode == 6 || taskMode == 7 || taskMode == 10) {
            // Wake up whoever is waiting on the audio routing lock
            AudioRouting routing = core.headsetMonitor.routing;
            // notifyAll must run while holding the lock's monitor, or Java throws
            // IllegalMonitorStateException. Hence the synchronized block, which is skipped when
            // the routing has no lock object.
            Object lock = routing.lock;
            if (lock != null) {
                synchronized (lock) {
                    routing.lock.notifyAll();
                }
            }
            // Runs after the waiters are woken, so threads blocked on the routing lock are
            // released before the reader is shut down.
            core.nfcReader.shutdown();
        }
        int deviceMode = EmvTerminal.deviceMode;
        // Device modes 2 and 3 send nothing. They only set cancelCompleted in the else branch at
        // the end.
        if (deviceMode != 3 && deviceMode != 2) {
            ApduResponse response = new ApduResponse();
            // Claims the device before sending. Setting finishedWithDevice and then waiting makes
            // any transfer already in progress finish first.
            EmvTerminal.finishedWithDevice = true;
            EmvTerminal.waitWhileBusy();
            // deviceMode is read again after the wait, so the command chosen matches the mode at
            // send time rather than at entry.
            int mode = EmvTerminal.deviceMode;
            // Mode 4 sends its one command and marks the cancel done without calling toResultCode,
            // so no result code is reported on this branch.
            if (mode == 4) {
                core.transmit("05", 0, response);
                EmvTerminal.finishedWithDevice = false;
                EmvTerminal.cancelCompleted = true;
            } else if (mode != 8 && mode != 9 && mode != 14 && mode != 15 && mode != 16 && mode != 17 && mode != 18
                    && mode != 19 && mode != 20 && mode != 22 && mode != 23 && mode != 24 && mode != 25 && mode != 28
                    && mode != 21) {
                // Reached for any mode other than 4, 8, 9, 14 through 25, and 28. Each such mode
                // sends one fixed command chosen below and then reports its return code.
                int rc;
                if (mode != 10 && mode != 11) {
                    if (mode == 12) {
                        rc = core.transmit("02531A01300379", 0, response);
                    } else if (mode == 13) {
                        // Mode 13 sends the same command a second time when the first call returns
                        // 1 and the first reply byte is 21. For example, firstRc 1 with data {21,
                        // ...} resends. firstRc 1 with data {6} keeps firstRc. The second return
                        // code replaces the first.
                        int firstRc = core.transmit("7353011A0130", 0, response);
                        rc = firstRc == 1 && response.data != null && response.data.length > 0 && response.data[0] == 21
                                ? core.transmit("7353011A0130", 0, response) : firstRc;
                    } else {
                        rc = core.transmit("734619", 0, response);
                    }
                } else {
                    rc = core.transmit("7346E131", 0, response);
                }
                EmvTerminal.finishedWithDevice = false;
                EmvTerminal.cancelCompleted = true;
                // rc is the return code of the last send in this branch, and response holds the
                // reply that send left.
                core.toResultCode(rc, response);
            } else {
                // Modes 8, 9, 14 through 25 and 28 poll the reader in a loop, but only while core
                // reports a connection. With no connection, the flags at the end of this branch
                // are cleared without sending anything.
                if (core.isConnected()) {
                    // status starts at 9, which ends the loop by itself. If the first call returns
                    // anything but 1 or 7, status stays 9 and only one attempt is made.
                    byte status = 9;
                    int retries = 0;
                    byte subCode = 0;
                    int rc;
                    do {
                        // The return code of this x_2.g call decides the path. 7 forces a retry, 1
                        // means the reply bytes are read, and any other value leaves status and
                        // subCode as they were.
                        rc = x_2.g((byte) 0x05, (byte) 0x01, new byte[0], core, 0, response);
                        retries++;
                        // Return code 7 waits 500 ms and sets status to 21, which the loop
                        // condition treats as retry. The 100 ms pause below is added on top,
                        // giving 600 ms between tries.
                        if (rc == 7) {
                            try {
                                Thread.sleep(500L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            status = 21;
                        }
                        if (rc == 1) {
                            byte[] data = response.data;
                            // A null reply ends at once with every flag cleared and
                            // permissionGranted false. toResultCode is not called on this path.
                            if (data == null) {
                                EmvTerminal.permissionGranted = false;
                                EmvTerminal.finishedWithDevice = false;
                                EmvTerminal.cancelCompleted = true;
                                return;
                            }
                            // A one-byte zero reply retries. In a do-while, continue jumps to the
                            // loop condition, and status 0 with subCode 0 satisfies it, so the
                            // next send follows at once without the 100 ms pause.
                            if (data.length == 1 && data[0] == 0) {
                                // Once the retry count reaches TRY_24_TIMES, a zero-byte reply
                                // ends the method like a null reply: permissionGranted is cleared
                                // and no result code is reported.
                                if (retries < EmvTerminal.TRY_24_TIMES) {
                                    status = 0;
                                    subCode = 0;
                                    continue;
                                }
                                EmvTerminal.permissionGranted = false;
                                EmvTerminal.finishedWithDevice = false;
                                EmvTerminal.cancelCompleted = true;
                                return;
                            }
                            // Byte 11 of the reply is the status and byte 10 the sub-code. Any
                            // nonzero status is folded to 9, which stops the loop. A reply of 11
                            // bytes or fewer also gives 9.
                            if (data.length > 11) {
                                status = data[11];
                                subCode = data[10];
                                if (status != 0) {
                                    status = 9;
                                }
                            } else {
                                status = 9;
                            }
                        }
                        // Keep polling while the reader reports status 0 with a sub-code other
                        // than 5, or after a return code of 7. For example, bytes 10 and 11 equal
                        // to 3 and 0 pause 100 ms and retry. Values 5 and 0 stop. A status of 9
                        // stops as well.
                        if (retries < EmvTerminal.TRY_24_TIMES && (status == 0 && subCode != 5 || status == 21)) {
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                            }
                        }
                    } while (retries < EmvTerminal.TRY_24_TIMES && (status == 0 && subCode != 5 || status == 21));
                    // When core was initialized, only the initialized flag is dropped and
                    // permissionGranted stays true. Otherwise permissionGranted is cleared
                    // instead.
                    if (core.initialized) {
                        core.initialized = false;
                    } else {
                        EmvTerminal.permissionGranted = false;
                    }
                    EmvTerminal.finishedWithDevice = false;
                    EmvTerminal.cancelCompleted = true;
                    // Reports the return code of the last x_2.g call, after the retry limit or a
                    // stopping status.
                    core.toResultCode(rc, response);
                    return;
                }
                EmvTerminal.permissionGranted = false;
                EmvTerminal.finishedWithDevice = false;
                EmvTerminal.cancelCompleted = true;
            }
        } else {
            // Modes 2 and 3 only mark the cancel done. finishedWithDevice is never touched on this
            // branch.
            EmvTerminal.cancelCompleted = true;
        }
    }

    /**
     * Maps a status code to a fixed text. Only the low 16 bits are used, and any value without a
     * case yields its four-digit hex form followed by ": Unknown error code.".
     */
    public static String StatusCmdResponse(int error) {
        // Masking drops higher bits and sign. For example, 65541 (0x10005) becomes 5 and gives the
        // 0x0005 text, and -1 becomes 65535, which has no case and gives "0xFFFF: Unknown error
        // code.".
        int error2 = error & 0xffff;
        // 27136 is 0x6A00 and 27137 is 0x6A01. These two are tested before the switch, so the
        // switch never needs cases for them.
        if (error2 == 27136) {
            return "0x6A00:\tUnsupported Command - Protocol and task ID are right, but command is invalid.";
        }
        if (error2 == 27137) {
            return "0x6A01:\tUnsupported Command - Protocol and task ID are right, but command is invalid\u2013 In this State.";
        }
        switch (error2) {
            case 0:
                return "0x0000: Succeeded, beginning task .";
            case 1:
                return "0x0001: Not connected with reader.";
            case 2:
                return "0x0002: Invalid response data.";
            case 3:
                return "0x0003:\tTime out for task or CMD.";
            case 4:
                return "0x0004:\tWrong parameter.";
            case 5:
                return "0x0005:\tSDK is doing MSR task .";
            case 6:
                return "0x0006:\tSDK is doing PINPad task.";
            case 7:
                return "0x0007:\tSDK is doing EMV Level2 task.";
            case 8:
                return "0x0008:\tSDK is doing Notify Response task.";
            case 9:
                return "0x0009:\tUnknown error.";
            case 10:
                return "0x000A:\tDeclined/Terminated/Failed/NACK.";
            case 16:
                return "0x0010:\tSDK is doing Auto Config task.";
            case 17:
                return "0x0011:\tNo Configuration XML file loaded.";
            case 18:
                return "0x0012:\tThe reader not attached.";
            case 19:
                return "0x0013:\tSDK is busy.";
            case 20:
                return "0x0014:\tThe API is not supported.";
            case 21:
                return "0x0015:\tNo Response from the reader.";
            case 22:
                return "0x0016: Volume not in control";
            case 23:
                return "0x0017: Timeout: Connection";
            case 24:
                return "0x0018: Timeout: MSR Swipe";
            case 25:
                return "0x0019: Timeout: AutoConfig";
            case 32:
                return "0x0020: Timeout: Activate Transaction";
            case 131:
                return "0x0083: Fallback to Contact";
            case 768:
                return "0x0300:\tKey Type(TDES) of Session Key is not same as the related Master Key.";
            case 1024:
                return "0x0400:\tRelated Key was not loaded.";
            case 1794:
                return "0x0702:\tPAN is Error Key.";
            case 3328:
                return "0x0D00:\tThis Key had been loaded.";
            case 3584:
                return "0x0E00:\tBase Time was loaded..";
            case 3840:
                return "0x0F00:\tEncryption Or Decryption Failed";
            case 4096:
                return "0x1000:\tBattery Low Warning (It is High Priority Response while Battery is Low.)";
            case 6144:
                return "0x1800:\tCancel enter from Keyboard by sending command.";
            case 6400:
                return "0x1900:\tCancel enter from Keyboard by pressing Cancel button in Keyboard.";
            case 11270:
                return "0x2C06:\tNo card seated to request ATR.";
            case 11521:
                return "0x2D01:\tCard Not Supported.";
            case 11523:
                return "0x2D03:\tCard Not Supported, wants CRC.";
            case 12288:
                return "0x3000:\tSecurity Chip is deactivation & Device is In Removal Legally State.";
            case 12543:
                return "0x30ff:\tSecurity Chip is not connect.";
            case 12545:
                return "0x3101:\tSecurity Chip is activation & Device is In Removal Legally State.";
            case 21775:
                return "0x550F:\tOther Error.";
            case 24576:
                return "0x6000:\tSave or Config Failed / Or Read Config Error.";
            case 25088:
                return "0x6200:\tNo Serial Number.";
            case 26880:
                return "0x6900:\tInvalid Command - Protocol is right, but task ID is invalid.";
            case 26893:
                return "0x690D:\tWithout ICC Supported.";
            case 27392:
                return "0x6B00:\tUnknown parameter in command - Protocol task ID and command are right, but parameter is invalid.";
            case 27648:
                return "0x6C00:\tUnknown length in command \u2013 Protocol task ID and command are right, but length is out of the requirement.";
            case 29184:
                return "0x7200:\tDevice is suspend (MKSK suspend or press password suspend).";
            case 29440:
                return "0x7300:\tPIN DUKPT is STOP (21 bit 1).";
            case 29696:
                return "0x7400:\tDevice is Busy.";
            case 33024:
                return "0x8100:\tTime Out.";
            case 33280:
                return "0x8200:\tInvalid TS character received.";
            case 33536:
                return "0x8300:\tNo Card Data.";
            case 33792:
                return "0x8400:\tTriMagII no Response.";
            case 34048:
                return "0x8500:\tPps confirmation error.";
            case 34304:
                return "0x8600:\tUnsupported F, D, or combination of F and D.";
            case 34560:
                return "0x8700:\tProtocol not supported EMV TD1 out of range.";
            case 34816:
                return "0x8800:\tPower not at proper level.";
            case 35072:
                return "0x8900:\tATR length too long.";
            case 35607:
                return "0x8B17:\tEMV TC1/TB3 conflict*.";
            case 35616:
                return "0x8B20:\tEMV TD2 out of range must be T=1.";
            case 35840:
                return "0x8C00:\tTCK error.";
            case 53506:
                return "0xD102:\tIndex is not exist.";
            case 57600:
                return "0xE100:\tCan not enter sleep mode.";
            case 57856:
                return "0xE200:\tFile has existed.";
            case 58368:
                return "0xE400:\tOpen File Error.";
            case 58624:
                return "0xE500:\tSmart Card Error.";
            case 58880:
                return "0xE600:\tMSR Card Data Error.";
            case 59136:
                return "0xE700:\tCommand time out.";
            case 59392:
                return "0xE800:\tFile read or write is error.";
            case 59904:
                return "0xEA00:\tLoad bootloader error.";
            case 60160:
                return "0xEB00:\tPicture is not exist.";
            // Codes 60928 to 61092 (0xEE00 to 0xEEA4) carry texts labelled with only their low
            // byte. For example, 61088 is 0xEEA0 and reads "0xA0". Callers cannot tell these apart
            // from two-byte codes by the label alone.
            case 61088:
                return "0xA0: Check Phone.";
            case 61168:
                return "0xF0: Power off.";
            case 61184:
                return "0xEF00:\tProtocol Error- STX or ETX or check error.";
            case 61455:
                return "0xF00F:\tICC Card Seated and Highest Priority, disable MSR work request.";
            case 21760:
                return "0x5500:\tNo Admin DUKPT Key. ";
            case 21761:
                return "0x5501:\tAdmin DUKPT Key STOP.";
            case 21762:
                return "0x5502:\tAdmin DUKPT Key KSN is Error.";
            case 21763:
                return "0x5503:\tGet Authentication Code1 Failed.";
            case 21764:
                return "0x5504:\tValidate Authentication Code Error.";
            case 21765:
                return "0x5505:\tEncrypt or Decrypt data failed.";
            case 21766:
                return "0x5506:\tNot Support the New Key Type.";
            case 21767:
                return "0x5507:\tNew Key Index is Error.";
            case 21768:
                return "0x5508:\tStep is error.";
            case 21769:
                return "0x5509:\tKSN is error.";
            case 21770:
                return "0x550A:\tMAC Error.";
            case 21771:
                return "0x550B:\tKey Usage Error.";
            case 21772:
                return "0x550C:\tMode Of Use Error.";
            case 60993:
                return "0x41: Module-specific errors for Key Manager.";
            case 60994:
                return "0x42: Module-specific errors for Key Manager.";
            case 60995:
                return "0x43: Module-specific errors for Key Manager.";
            case 60996:
                return "0x44: Module-specific errors for Key Manager.";
            case 60997:
                return "0x45: Module-specific errors for Key Manager.";
            case 60998:
                return "0x46: Module-specific errors for Key Manager.";
            case 60999:
                return "0x47: Module-specific errors for Key Manager.";
            case 61000:
                return "0x48: Module-specific errors for Key Manager.";
            case 61001:
                return "0x49: Module-specific errors for Key Manager.";
            case 61002:
                return "0x4A: Module-specific errors for Key Manager.";
            case 61003:
                return "0x4B: Module-specific errors for Key Manager.";
            case 61004:
                return "0x4C: Module-specific errors for Key Manager.";
            case 61005:
                return "0x4D: Module-specific errors for Key Manager.";
            case 61006:
                return "0x4E: Module-specific errors for Key Manager.";
            case 61007:
                return "0x4F: Module-specific errors for Key Manager.";
            case 61008:
                return "0x50: Auto-Switch OK.";
            case 61009:
                return "0x51: Auto-Switch failed.";
            case 61024:
                return "0x60: Data not exist.";
            case 61025:
                return "0x61: Data Full.";
            case 61026:
                return "0x62: Write Flash Error.";
            case 61027:
                return "0x63: Ok and Have Next Command.";
            case 61072:
                return "0x90: Account DUKPT Key not exist.";
            case 61073:
                return "0x91: Account DUKPT Key KSN exhausted.";
            case 61091:
                return "0xA3: Card Inserted.";
            case 61092:
                return "0xA4: Burst mode off Auto poll on.";
            case 61442:
                return "0xF002:\tICC communication timeout.";
            case 61443:
                return "0xF003:\tICC communication Error.";
            case 61952:
                return "0xF200:\tAID List / Application Data is not exist.";
            case 61953:
                return "0xF201:\tTerminal Data is not exist.";
            case 61954:
                return "0xF202:\tTLV format is error.";
            case 61955:
                return "0xF203:\tAID List is full.";
            case 61956:
                return "0xF204:\tAny CA Key is not exist.";
            case 61957:
                return "0xF205:\tCA Key RID is not exist.";
            case 61958:
                return "0xF206:\tCA Key Index it not exist.";
            case 61959:
                return "0xF207:\tCA Key is full.";
            case 61960:
                return "0xF208:\tCA Key Hash Value is Error.";
            case 61961:
                return "0xF209:\tTransaction  format error.";
            case 61962:
                return "0xF20A:\tThe command will not be processing.";
            case 61963:
                return "0xF20B:\tCRL is not exist.";
            case 61964:
                return "0xF20C:\tCRL number  exceed max number.";
            case 61965:
                return "0xF20D:\tAmount,Other Amount,Trasaction Type  are  missing.";
            case 61966:
                return "0xF20E:\tThe Identification of algorithm is mistake.";
            case 61967:
                return "0xF20F:\tNo Financial Card.";
            case 61968:
                return "0xF210:\tIn Encrypt Result state, TLV total Length is greater than Max Length.";
            case 53248:
                return "0xD000:\tData is not exist.";
            case 53249:
                return "0xD001:\tData access error.";
            case 53760:
                return "0xD200:\tExceeded Maximum.";
            case 53761:
                return "0xD201:\tHash error.";
            case 53764:
                return "0xD204:\tOther error.";
            case 53765:
                return "0xD205:\tSystem is busy.";
            case 58112:
                return "0xE300:\tFile has not existed.";
            case 58113:
                return "0xE301:\tICC error after session start.";
            case 59648:
                return "0xE900:\tActive 1850 error.";
            case 59649:
                return "0xE901:\tTLV format error.";
            case 60928:
                return "0x00: Command Successful.";
            case 60929:
                return "0x01: Incorrect Header Tag.";
            case 60930:
                return "0x02: Unknown Command.";
            case 60931:
                return "0x03: Unknown Sub-Command.";
            case 60932:
                return "0x04: CRC Error in Frame.";
            case 60933:
                return "0x05: Incorrect Parameter.";
            case 60934:
                return "0x06: Parameter Not Supported.";
            case 60935:
                return "0x07: Mal-formatted Data.";
            case 60936:
                return "0x08: Timeout.";
            case 60938:
                return "0x0A: Failed / NACK.";
            case 60939:
                return "0x0B: Command not Allowed.";
            case 60940:
                return "0x0C: Sub-Command not Allowed.";
            case 60941:
                return "0x0D: Buffer Overflow (Data Length too large for reader buffer).";
            case 60942:
                return "0x0E: User Interface Event.";
            case 60944:
                return "0x10: Need clear firmware(apply in boot loader only).";
            case 60945:
                return "0x11: Communication type not supported, VT-1, burst, etc..";
            case 60946:
                return "0x12: Secure interface is not functional or is in an intermediate state..";
            case 60947:
                return "0x13: Data field is not mod 8.";
            case 60948:
                return "0x14: Pad 0x80 not found where expected.";
            case 60949:
                return "0x15: Specified key type is invalid.";
            case 60950:
                return "0x16: Could not retrieve key from the SAM (InitSecureComm).";
            case 60951:
                return "0x17: Hash code problem.";
            case 60952:
                return "0x18: Could not store the key into the SAM (InstallKey).";
            case 60953:
                return "0x19: Frame is too large.";
            case 60954:
                return "0x1A: Unit powered up in authentication state but POS must resend the InitSecureComm command.";
            case 60955:
                return "0x1B: The EEPROM may not be initialized because SecCommInterface does not make sense.";
            case 60956:
                return "0x1C: Problem encoding APDU.";
            case 60960:
                return "0x20: Unsupported Index (ILM). SAM Transceiver error \u2013 problem communicating with the SAM (Key Mgr).";
            case 60961:
                return "0x21: Unexpected Sequence Counter in multiple frames for single bitmap (ILM). Length error in data returned from the SAM (Key Mgr).";
            case 60962:
                return "0x22: Improper bit map (ILM).";
            case 60963:
                return "0x23: Request Online Authorization.";
            case 60964:
                return "0x24: ViVOCard3 raw data read successful.";
            case 60965:
                return "0x25: Message index not available (ILM). ViVOcomm activate transaction card type (ViVOcomm).";
            case 60966:
                return "0x26: Version Information Mismatch (ILM).";
            case 60967:
                return "0x27: Not sending commands in correct index message index (ILM).";
            case 60968:
                return "0x28: Time out or next expected message not received (ILM).";
            case 60969:
                return "0x29: ILM languages not available for viewing (ILM).";
            case 60970:
                return "0x2A: Other language not supported (ILM).";
            case 257:
                return "0x0101: Timeout: Remote Key Injection";
            case 258:
                return "0x0102: Failed to initialize Remote Key Injection";
            case 259:
                return "0x0103: Failed to authenticate Remote Key Injection";
            case 260:
                return "0x0104: RKI TR31 Key block error";
            case 261:
                return "0x0105: Not online; failed to connect to server.";
            case 1280:
                return "0x0500:\tKey is the same.";
            case 1281:
                return "0x0501:\tKey is all zero.";
            case 1282:
                return "0x0502:\tTR-31 format error.";
            case 35585:
                return "0x8B01:\tEMV invalid TA1 byte value.";
            case 35586:
                return "0x8B02:\tEMV TB1 required.";
            case 35587:
                return "0x8B03:\tEMV Unsupported TB1 only 00 allowed.";
            case 35588:
                return "0x8B04:\tEMV Card Error, invalid BWI or CWI.";
            case 35590:
                return "0x8B06:\tEMV TB2 not allowed in ATR.";
            case 35591:
                return "0x8B07:\tEMV TC2 out of range.";
            case 35592:
                return "0x8B08:\tEMV TC2 out of range.";
            case 35593:
                return "0x8B09:\tPer EMV96 TA3 must be > 0xF.";
            case 35600:
                return "0x8B10:\tICC error on power-up.";
            case 35601:
                return "0x8B11:\tEMV T=1 then TB3 required.";
            case 35602:
                return "0x8B12:\tCard Error, invalid BWI or CWI.";
            case 35603:
                return "0x8B13:\tCard Error, invalid BWI or CWI.";
            case 41732:
                return "0xA304:\tConnector has no voltage setting .";
            case 41733:
                return "0xA305:\tICC error on power-up invalid (SBLK(IFSD) exchange.";
            // Locale.US keeps the hex digits in ASCII whatever the device locale. %04X pads to
            // four uppercase digits, so 300 prints as 0x012C.
            default:
                return String.valueOf(String.format(Locale.US, "0x%04X", Integer.valueOf(error2))).concat(": Unknown error code.");
        }
    }

    /**
     * Cancels a running transaction. Nothing happens unless EmvTerminal.isSupportedMode is true
     * and deviceMode is neither 5 nor 6. The modes listed below poll the reader with a retry loop.
     * Every other mode sends one fixed cancel command, and mode 13 restarts a TransactionTask
     * afterwards. Both paths end by passing the return code to toResultCode and unwrapping the
     * response with kind 0.
     */
    public static void cancelTransaction(ApduResponse response) {
        if (EmvTerminal.isSupportedMode()) {
            int deviceMode = EmvTerminal.deviceMode;
            if (deviceMode != 5 && deviceMode != 6) {
                EmvTerminal.finishedWithDevice = true;
                EmvTerminal.waitWhileBusy();
                int mode = EmvTerminal.deviceMode;
                int rc;
                // This list is narrower than the one in runPollingTask. Modes 16, 17 and 22 are
                // not in it, so they take the single-command path here.
                if (mode == 8 || mode == 9 || mode == 14 || mode == 15 || mode == 18 || mode == 19 || mode == 20 || mode == 23
                        || mode == 24 || mode == 25 || mode == 28 || mode == 21) {
                    // Raised before polling starts. sendTransactionData checks this flag and
                    // returns without sending in the modes that retry.
                    EmvTerminal.transactionCancelled = true;
                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    byte status = 9;
                    int retries = 0;
                    byte subCode = 0;
                    // Unlike runPollingTask, this loop keeps retrying on any status other than 0
                    // with sub-code 5. A reply with status 9, or a return code other than 1 that
                    // leaves status at 9, still retries every 100 ms until TRY_24_TIMES sends are
                    // used.
                    do {
                        rc = x_2.g((byte) 0x05, (byte) 0x01, new byte[0], core, 0, response);
                        retries++;
                        if (rc == 7) {
                            try {
                                Thread.sleep(500L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            status = 21;
                        }
                        if (rc == 1) {
                            byte[] data = response.data;
                            // A null reply returns at once with permissionGranted and
                            // finishedWithDevice cleared. toResultCode and unwrapResponse are
                            // skipped on this path.
                            if (data == null) {
                                EmvTerminal.permissionGranted = false;
                                EmvTerminal.finishedWithDevice = false;
                                return;
                            }
                            // Status 0 with sub-code 0 fails the stop test, so continue goes
                            // straight to the next send with no 100 ms pause, until the retry
                            // limit is reached.
                            if (data.length == 1 && data[0] == 0) {
                                if (retries < EmvTerminal.TRY_24_TIMES) {
                                    subCode = 0;
                                    status = 0;
                                    continue;
                                }
                                EmvTerminal.permissionGranted = false;
                                EmvTerminal.finishedWithDevice = false;
                                return;
                            }
                            // Byte 11 is the status and byte 10 the sub-code. A nonzero status
                            // becomes 9 and replies of 11 bytes or fewer count as 9. Only the
                            // exact pair 0 and 5 ends the loop early.
                            if (data.length > 11) {
                                status = data[11];
                                subCode = data[10];
                                if (status != 0) {
                                    status = 9;
                                }
                            } else {
                                status = 9;
                            }
                        }
                        if (retries < EmvTerminal.TRY_24_TIMES && (status != 0 || subCode != 5)) {
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                            }
                        }
                    } while (retries < EmvTerminal.TRY_24_TIMES && (status != 0 || subCode != 5));
                } else {
                    // In mode 13, pauseListening is raised first and the method then waits in 250
                    // ms steps until listenerBusy clears, so the cancel does not overlap the
                    // listener's own traffic.
                    if (mode == 13) {
                        // Hold the listener until it is idle before sending the command
                        core.pauseListening = true;
                        while (core.listenerBusy) {
                            try {
                                Thread.sleep(250L);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    rc = core.transmit("724606", 0, response);
                    // Checks the live deviceMode again. If it is still 13, listening resumes and a
                    // new TransactionTask starts on its own thread with argument 0.
                    if (EmvTerminal.deviceMode == 13) {
                        core.pauseListening = false;
                        new Thread(new TransactionTask(core, 0)).start();
                    }
                }
                // Reports the last return code, then unwraps the reply with kind 0. Both paths of
                // this method reach here unless a null or zero-byte reply returned early.
                core.toResultCode(rc, response);
                EmvTerminal.unwrapResponse(response, 0);
                // In mode 13, finishedWithDevice stays true after this method returns, while the
                // restarted TransactionTask runs.
                if (EmvTerminal.deviceMode != 13) {
                    EmvTerminal.finishedWithDevice = false;
                }
            }
        }
    }

    /**
     * Sends the host's reply for an ongoing transaction. tags must hold exactly two bytes, and
     * tlvData may be null or at most 2032 bytes. The payload is built as hex text: a mode prefix,
     * an 8A item with the tags, an optional 91 item with the data, and an optional fixed tag list.
     * It is sent in a way that depends on deviceMode. The result reaches the listener directly,
     * through StepTask, or through processCardResponse.
     */
    public static void sendTransactionData(byte[] tags, byte[] tlvData) {
        byte[] data = tlvData;
        int deviceMode = EmvTerminal.deviceMode;
        // The prefix is "00" for modes 10, 11, 25 and 28 and "01" for every other mode. It is
        // chosen from deviceMode before the supported-mode check and before waiting for the
        // device.
        String hexStr = deviceMode != 10 && deviceMode != 11 && deviceMode != 25 && deviceMode != 28 ? "01" : "00";
        if (EmvTerminal.isSupportedMode()) {
            int mode = EmvTerminal.deviceMode;
            // Nothing is sent unless the mode is supported, not 5 or 6, and core reports a
            // connection.
            if (mode != 5 && mode != 6 && core.isConnected()) {
                EmvTerminal.finishedWithDevice = true;
                EmvTerminal.waitWhileBusy();
                ApduResponse response = new ApduResponse();
                // Mode 13 raises pauseListening here. The mode 13 branch below also waits for
                // listenerBusy to clear before sending.
                if (EmvTerminal.deviceMode == 13) {
                    core.pauseListening = true;
                }
                // Any tag length other than two releases the device and sends nothing. No result
                // code is reported in that case.
                if (tags.length != 2) {
                    EmvTerminal.finishedWithDevice = false;
                } else {
                    // null data is treated as empty, so the 91 item is left out. Data over 2032
                    // bytes releases the device and returns without sending.
                    if (tlvData == null) {
                        data = new byte[0];
                    } else if (tlvData.length > 2032) {
                        EmvTerminal.finishedWithDevice = false;
                        return;
                    }

                    byte[] tagDFA2 = new byte[0];
                    byte[] newRef82 = new byte[0];
                    // tags.length is always 2 here, so this item always encodes as "8A02" followed
                    // by the two tag bytes in hex.
                    byte[] tag8A = new byte[]{(byte) 0x8A, (byte) tags.length};

                    hexStr = hexStr + CardDataUtils.bytesToHex(tag8A);

                    hexStr = hexStr + CardDataUtils.bytesToHex(tags);
                    if (data.length > 0) {
                        // The 91 block is left out entirely for empty data. Lengths up to 255 use
                        // a single length byte; longer data uses the 82 two-byte length form.
                        byte[] tag91 = data.length > 255
                                ? new byte[]{(byte) 0x91, (byte) 0x82, (byte) (data.length >> 8), (byte) data.length}
                                : new byte[]{(byte) 0x91, (byte) data.length};
                        hexStr = hexStr + CardDataUtils.bytesToHex(tag91);
                        hexStr = hexStr + CardDataUtils.bytesToHex(data);
                    }

                    if (tagDFA2.length > 0) {
                        hexStr = hexStr + CardDataUtils.bytesToHex(tagDFA2);
                    }

                    if (newRef82.length > 0) {
                        String reference82 = CardDataUtils.bytesToHex(newRef82);
                        if (EmvTerminal.FIXEDPINBLOCK && reference82.contains("DFEF510101")) {
                            reference82 = reference82.replace("DFEF510101", "");
                            EmvTerminal.FIXEDPINBLOCKReady = true;
                        }

                        hexStr = hexStr + reference82;
                    }
                    if (EmvTerminal.FIXEDPINBLOCK) {
                        // Appended last, after the 91 item. It is only present when
                        // EmvTerminal.FIXEDPINBLOCK is set.
                        hexStr = hexStr + "DFEE1A" +
                                "485F2857DF4ADF4C84" +
                                "9F395F349F279F02" +
                                "9F039F349F359F1E" +
                                "9F539F099F41DF4D" +
                                "9F269F10829F369F" +
                                "37959A9C9F339F15" +
                                "DF4FDF4F9F075F25" +
                                "5F24DF4BDFEE23DF" +
                                "EE25DFEE265ADF34";
                    }

                    int txMode = EmvTerminal.deviceMode;
                    int rc;
                    // Modes 10 and 11 use one command built with prefix 724603. Modes 7 and 13 use
                    // one command built with prefix 72460503. Modes 25 and 28 use a CRC frame with
                    // a retry loop and parse the reply here. Every other mode uses a different CRC
                    // frame with a retry loop and continues in a StepTask.
                    if (txMode != 10 && txMode != 11) {
                        if (txMode != 7 && txMode != 13) {
                            if (txMode == 25 || txMode == 28) {
                                // A cancel flagged by cancelTransaction stops the send here.
                                // finishedWithDevice, set earlier, is not cleared on this return.
                                if (EmvTerminal.transactionCancelled) {
                                    return;
                                }
                                byte status = 9;
                                int retries = 0;
                                byte subCode = 0;
                                // The payload hex is turned back into bytes and wrapped by
                                // buildCrcFrame with 0x02 and 0x06. The frame is resent with no
                                // pause until status 0 with sub-code 2 arrives or TRY_24_TIMES
                                // sends are used. A return code other than 1 keeps the previous
                                // status, so a first failure leaves status 9 and retries.
                                do {
                                    rc = core.transmit(CardDataUtils.bytesToHex(CardDataUtils.buildCrcFrame((byte) 0x02,
                                            (byte) 0x06, CardDataUtils.hexToBytesSafe(hexStr))), EmvTerminal.readTimeout, response);
                                    retries++;
                                    if (rc == 1) {
                                        byte[] responseData = response.data;
                                        if (responseData == null) {
                                            EmvTerminal.finishedWithDevice = false;
                                            return;
                                        }
                                        // Unlike the cancel loops, a one-byte zero reply here ends
                                        // the method at once, with nothing reported to the
                                        // listener.
                                        if (responseData.length == 1 && responseData[0] == 0) {
                                            EmvTerminal.finishedWithDevice = false;
                                            return;
                                        }
                                        if (responseData.length > 11) {
                                            status = responseData[11];
                                            subCode = responseData[10];
                                        } else {
                                            status = 9;
                                        }
                                    }
                                } while (retries < EmvTerminal.TRY_24_TIMES && (status != 0 || subCode != 2));
                                EmvTerminal.finishedWithDevice = false;
                                if (response.data == null) {
                                    reportFailure();
                                    return;
                                }
                                TransactionData emvData = new TransactionData();
                                // The result code is taken from the DFEE25 item when the reply
                                // holds it with at least three bytes after the tag. The code is
                                // the second of those bytes masked with 0xFC, times 256, plus the
                                // third. For example, bytes 02 04 05 after the tag give 4 * 256 +
                                // 5 = 1029.
                                int resultTag = CardDataUtils.indexOf(response.data, new byte[]{(byte) 0xDF, (byte) 0xEE, (byte) 0x25});
                                if (resultTag != -1 && resultTag + 5 < response.data.length) {
                                    int offset = resultTag + 3;
                                    byte[] responseData = response.data;
                                    if ((responseData[offset] & 0xff) == 2 && responseData[offset + 1] == 2) {
                                        emvData.resultCode = 0;
                                    }
                                    emvData.resultCode = (responseData[offset + 1] & 0xfc) * 256 + responseData[offset + 2];
                                } else if (status == 0) {
                                    emvData.resultCode = 2;
                                } else {
                                    emvData.resultCode = 3;
                                }
                                byte[] responseData = response.data;
                                // Bytes 12 and 13 give a big-endian length. One is subtracted, and
                                // that many TLV bytes are copied from offset 15. For example, 00
                                // 10 copies 15 bytes. The copy only happens when it fits inside
                                // the reply.
                                if (responseData.length > 18) {
                                    int lengthLow = responseData[13] & 0xff;
                                    int tlvLength = (responseData[12] & 0xff) * 256 + lengthLow - 1;
                                    byte frameType = responseData[14];
                                    if (tlvLength >= 0 && tlvLength <= responseData.length - 15) {
                                        byte[] tlv = new byte[tlvLength];
                                        System.arraycopy(responseData, 15, tlv, 0, tlvLength);
                                        // parseTlv returns a map whose "tags", "encrypted" and
                                        // "masked" entries become tagValues, tagNames and
                                        // tagFlags. When it returns null, the three maps are left
                                        // unset.
                                        HashMap map = CardDataUtils.parseTlv(tlv);
                                        if (map != null) {
                                            emvData.tagValues = (Map) map.get("tags");
                                            emvData.tagNames = (Map) map.get("encrypted");
                                            emvData.tagFlags = (Map) map.get("masked");
                                        }
                                    }
                                    (core.lastResult = new TransactionData()).resultCode = emvData.resultCode;
                                }
                                EmvTerminal.finishedWithDevice = false;
                                // Online data is only built when decoding is enabled. The maps are
                                // then cleared before the listener receives the result, and
                                // toResultCode reports the last frame's return code.
                                if (EmvTerminal.decodeEnabled) {
                                    core.buildOnlineData(emvData);
                                }
                                EmvTerminal.clearTransactionMaps(emvData);
                                core.listener.emvTransactionData(emvData);
                                core.toResultCode(rc, response);
                                return;
                            }
                            if (EmvTerminal.transactionCancelled) {
                                return;
                            }
                            byte status = 9;
                            int retries = 0;
                            byte subCode = 0;
                            // Other modes wrap the payload with buildCrcFrame using 0x60 and 0x12.
                            // They retry every 450 ms until the raw status is 99 with sub-code 96.
                            // Here the status is not folded to 9, so the real byte value is what
                            // is compared.
                            do {
                                String dukptConfig = CardDataUtils.bytesToHex(CardDataUtils.buildCrcFrame((byte) 0x60,
                                        (byte) 0x12, CardDataUtils.hexToBytesSafe(hexStr)));
                                rc = core.transmit(dukptConfig, EmvTerminal.readTimeout, response);
                                retries++;
                                if (rc == 1) {
                                    byte[] responseData = response.data;
                                    if (responseData == null) {
                                        EmvTerminal.finishedWithDevice = false;
                                        return;
                                    }
                                    if (responseData.length == 1 && responseData[0] == 0) {
                                        EmvTerminal.finishedWithDevice = false;
                                        return;
                                    }
                                    if (responseData.length > 11) {
                                        status = responseData[11];
                                        subCode = responseData[10];
                                    } else {
                                        status = 9;
                                    }
                                }
                                if (retries < EmvTerminal.TRY_24_TIMES && (status != 99 || subCode != 96)) {
                                    try {
                                        Thread.sleep(450L);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            } while (retries < EmvTerminal.TRY_24_TIMES && (status != 99 || subCode != 96));
                            // If status 99 never arrived within TRY_24_TIMES sends, the device is
                            // released and the last return code is reported. Otherwise a StepTask
                            // runs step 2 in the background.
                            if (status != 99) {
                                EmvTerminal.finishedWithDevice = false;
                                core.toResultCode(rc, response);
                                return;
                            }
                            // Continue the transaction step by step in the background
                            int timeout = EmvTerminal.readTimeout;
                            // On this path finishedWithDevice stays set while the StepTask runs,
                            // and control falls through to the toResultCode call at the end of the
                            // method.
                            new Thread(new StepTask(core, timeout, 2)).start();
                        } else {
                            // Mode 13 waits in 100 ms steps until listenerBusy clears.
                            // pauseListening was already raised above.
                            if (txMode == 13) {
                                while (core.listenerBusy) {
                                    try {
                                        Thread.sleep(100L);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }
                            // Modes 7 and 13 send a single command with no retry. The error
                            // replies below release the device and report the failure.
                            rc = core.transmit(StringUtil.hexToBytesWithPrefix("72460503", hexStr), EmvTerminal.readTimeout, response);
                            byte[] responseData = response.data;
                            if (responseData == null || responseData.length == 0) {
                                EmvTerminal.finishedWithDevice = false;
                                return;
                            }
                            // For example, a 9-byte reply with 21 at index 3, a 3-byte reply
                            // starting with 21, or any 2-byte reply all count as failures,
                            // whatever rc is.
                            if (responseData.length == 9 && responseData[3] == 21) {
                                EmvTerminal.finishedWithDevice = false;
                                byte statusLow = responseData[5];
                                byte statusHigh = responseData[4];
                                reportFailure();
                                return;
                            }
                            if (responseData.length == 3 && responseData[0] == 21) {
                                EmvTerminal.finishedWithDevice = false;
                                byte statusLow = responseData[2];
                                byte statusHigh = responseData[1];
                                reportFailure();
                                return;
                            }
                            if (responseData.length == 2) {
                                EmvTerminal.finishedWithDevice = false;
                                byte statusLow = responseData[1];
                                byte statusHigh = responseData[0];
                                reportFailure();
                                return;
                            }
                            // A failure code with some other reply shape reads bytes 1 and 2.
                            // Bytes missing from a shorter reply read as 0.
                            if (rc != 1) {
                                EmvTerminal.finishedWithDevice = false;
                                byte statusLow = responseData.length > 2 ? responseData[2] : 0;
                                byte statusHigh = responseData.length > 1 ? responseData[1] : 0;
                                reportFailure();
                                return;
                            }
                            // On success, StepTask runs step 1 on a new thread with the current
                            // read timeout. finishedWithDevice stays set and the return code is
                            // reported at the end of the method.
                            int timeout = EmvTerminal.readTimeout;
                            new Thread(new StepTask(core, timeout, 1)).start();
                        }
                    } else {
                        // Modes 10 and 11 send a single command and use the same reply checks as
                        // above. On success the reader's outcome (the reply's payload, kind 4 of
                        // processCardResponse) is reported at once.
                        rc = core.transmit(StringUtil.hexToBytesWithPrefix("724603", hexStr), EmvTerminal.readTimeout, response);
                        byte[] responseData = response.data;
                        if (responseData == null || responseData.length == 0) {
                            EmvTerminal.finishedWithDevice = false;
                            return;
                        }
                        if (responseData.length == 9 && responseData[3] == 21) {
                            EmvTerminal.finishedWithDevice = false;
                            byte statusLow = responseData[5];
                            byte statusHigh = responseData[4];
                            reportFailure();
                            return;
                        }
                        if (responseData.length == 3 && responseData[0] == 21) {
                            EmvTerminal.finishedWithDevice = false;
                            byte statusLow = responseData[2];
                            byte statusHigh = responseData[1];
                            reportFailure();
                            return;
                        }
                        if (responseData.length == 2) {
                            EmvTerminal.finishedWithDevice = false;
                            byte statusLow = responseData[1];
                            byte statusHigh = responseData[0];
                            reportFailure();
                            return;
                        }
                        if (rc != 1) {
                            EmvTerminal.finishedWithDevice = false;
                            byte statusLow = responseData.length > 2 ? responseData[2] : 0;
                            byte statusHigh = responseData.length > 1 ? responseData[1] : 0;
                            reportFailure();
                            return;
                        }
                        // The reply is unwrapped with kind 1 before processCardResponse reads it,
                        // so the payload is in the form that call expects.
                        EmvTerminal.unwrapResponse(response, 1);
                        core.processCardResponse(EmvTerminal.readTimeout, 4, response);
                    }
                    // Reached after a successful send in every branch except modes 25 and 28,
                    // which report earlier and return.
                    core.toResultCode(rc, response);
                }
            }
        }
    }

    /**
     * Tells the listener that the host's reply did not go through: result 20517, as DispatchTask
     * reports a failed start.
     */
    private static void reportFailure() {
        TransactionData failed = new TransactionData();
        failed.resultCode = 20517;
        // The maps are cleared before delivery, the same step sendTransactionData takes before it
        // passes a parsed result to the listener.
        EmvTerminal.clearTransactionMaps(failed);
        core.listener.emvTransactionData(failed);
    }

    /**
     * Stores a 4-byte notification in core.notificationData and hands it to a StepTask running
     * step 3 on a new thread. For example, notif 0x05 gives 05 01 00 00.
     */
    public static void sendNotification(final byte notif) {
        byte[] notification = new byte[4];
        // The array is filled in before the thread starts, and Thread.start makes those writes
        // visible to the new thread. Filling it after start would race with StepTask.
        core.notificationData = notification;
        notification[0] = notif;
        notification[1] = 1;
        notification[2] = 0;
        notification[3] = 0;
        int timeout = EmvTerminal.readTimeout;
        new Thread(new StepTask(core, timeout, 3)).start();
    }

    /**
     * Polls the reader only when core is enabled and a previous runPollingTask has set
     * cancelCompleted, and only in modes 8, 9, 14, 15, 18 through 21, 23 and 24 while connected.
     * It resends one fixed x_2.g request until the reply reports status 0 with sub-code 96.
     */
    public static void pollDevice() {
        if (core.enabled && EmvTerminal.cancelCompleted) {
            int mode = EmvTerminal.deviceMode;
            if ((mode == 8 || mode == 9 || mode == 19 || mode == 14 || mode == 15 || mode == 18 || mode == 20 || mode == 24
                    || mode == 23 || mode == 21) && core.isConnected()) {
                ApduResponse response = new ApduResponse();
                EmvTerminal.finishedWithDevice = true;
                EmvTerminal.waitWhileBusy();

                byte commErrorCode = 9;
                int retries = 0;
                byte mappedCommErrorCode = 0;
                int mp100Tap;
                do {
                    // The x_2.g call gets 0x60, 0x16 and a one-byte payload of 0x05. Its return
                    // code is kept in mp100Tap and reported after the loop.
                    mp100Tap = x_2.g((byte) 0x60, (byte) 0x16,
                            new byte[]{(byte) 0x05}, core, 0, response);
                    retries += 1;
                    if (mp100Tap == 1) {
                        // A null or one-byte zero reply releases the device and returns without
                        // calling toResultCode.
                        if (response.data == null) {
                            EmvTerminal.finishedWithDevice = false;
                            return;
                        }
                        if (response.data.length == 1 && response.data[0] == 0) {
                            EmvTerminal.finishedWithDevice = false;
                            return;
                        }
                        // Byte 11 is the status and byte 10 the sub-code. A nonzero status becomes
                        // 9, which still retries, since only the pair 0 and 96 stops the loop. For
                        // example, 96 and 0 stop, while 96 and 4 retry after 100 ms.
                        if (response.data.length > 11) {
                            commErrorCode = response.data[11];
                            mappedCommErrorCode = response.data[10];
                            if (commErrorCode != 0) {
                                commErrorCode = 9;
                            }
                        } else {
                            commErrorCode = 9;
                        }
                    }
                    if (retries < EmvTerminal.TRY_24_TIMES
                            && (commErrorCode != 0 || mappedCommErrorCode != 96)) {
                        try {
                            Thread.sleep(100L);
                        } catch (final InterruptedException e) {
                        }
                    }
                } while (retries < EmvTerminal.TRY_24_TIMES
                        && (commErrorCode != 0 || mappedCommErrorCode != 96));

                // Reports the last return code even when the retry limit ended the loop without
                // the wanted status.
                core.toResultCode(mp100Tap, response);

                EmvTerminal.finishedWithDevice = false;
                return;
            }
        }
    }

    /**
     * Frees the reader's resources in a fixed order. The headset receiver is unregistered first if
     * it was registered. Then the contactless session is closed, which ends the method. Otherwise
     * exactly one link is disconnected, tried in the order USB session, primary link, secondary
     * link.
     */
    public static void release() {
        HeadsetMonitor audio = core.headsetMonitor;
        if (audio.registered) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException on
            // Android. The registered flag guards against that and is cleared right after.
            audio.context.unregisterReceiver(audio.receiver);
            audio.setMonitoring(false);
            audio.registered = false;
            // The empty synchronized block blocks until any thread holding the AudioLock class
            // monitor lets go, so release does not continue while such a thread is inside that
            // lock.
            synchronized (AudioLock.class) {}
        }
        // When a session is used and exists, closing it returns at once, so no USB or Bluetooth
        // link is disconnected in that case.
        if (core.useSession) {
            ContactlessSession session = core.contactlessSession;
            if (session != null) {
                session.close();
                return;
            }
        }
        ReaderController usbController = EmvTerminal.usbSession;
        // Only the first non-null connection is disconnected. If a USB session exists, the primary
        // and secondary links are left as they are.
        if (usbController != null) {
            usbController.disconnect();
        } else {
            DeviceConnection primary = core.primaryLink;
            if (primary != null) {
                primary.disconnect();
            } else {
                DeviceConnection secondary = core.secondaryLink;
                if (secondary != null) {
                    secondary.disconnect();
                }
            }
        }
    }
}
