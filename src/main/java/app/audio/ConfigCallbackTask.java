/*
 * Runnable that dispatches on an action code. Code 0 forwards a message over the USB channel, code
 * 1 decrypts and applies an audio configuration string, and codes 2 to 10 hand the data to a
 * DefaultKeys.settings callback, with any other code going to onRequestCancel. The configuration
 * path builds a 24-byte key from static byte arrays, decrypts the data with it, strips hex-encoded
 * padding and parses eleven comma-separated fields. Only after all fields parse are the values
 * written to both the live and the saved AudioConfig statics. In audio mode the stream volume and
 * modulation mode are then set and a tone and a burst are played, before AudioConfig records the
 * message and is marked configured.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;
import app.security.SecretKeys;

public final class ConfigCallbackTask implements Runnable {
    public final DefaultKeys controller;
    public final String data;
    /**
     * Selects the branch in run: 0 to 10 each have their own handling, and any other value,
     * including negatives, cancels.
     */
    public final int action;

    public ConfigCallbackTask(DefaultKeys controller, String data, int action) {
        this.action = action;
        this.controller = controller;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // When awaitCardData returns false the action is dropped silently; in audio mode
                // the plain message cannot be sent, so CMD_NOT_AVAILABLE is reported instead.
                if (controller.awaitCardData()) {
                    if (DefaultKeys.usbMode) {
                        DefaultKeys.channel.sendMessage(data);
                    } else {
                        controller.reportError(ErrorCode.CMD_NOT_AVAILABLE, "");
                    }
                }
                return;
            case 1:
                // This one error code, with an empty message, is used for every failure in the
                // configuration branch.
                ErrorCode errorCode = ErrorCode.INPUT_INVALID;

                // derive decryption key
                byte[] decryptedKey = new byte[24];
                decryptedKey[0] = (byte) (lib.android.paypal.com.magnessdk.c_2.a[0] ^ AudioConfig.audioMask[0]);
                decryptedKey[1] = (byte) (lib.android.paypal.com.magnessdk.c_2.a[1] ^ AudioConfig.audioMask[1]);
                decryptedKey[2] = (byte) (lib.android.paypal.com.magnessdk.c_2.a[2] ^ AudioConfig.audioMask[2]);
                decryptedKey[3] = (byte) (lib.android.paypal.com.magnessdk.c_2.a[3] ^ AudioConfig.audioMask[3]);
                decryptedKey[4] = (byte) (lib.android.paypal.com.magnessdk.c_2.a[4] ^ AudioConfig.audioMask[4]);
                decryptedKey[5] = (byte) (lib.android.paypal.com.magnessdk.c_2.a[5] ^ AudioConfig.audioMask[5]);
                decryptedKey[6] = (byte) (lib.android.paypal.com.magnessdk.c_2.a[6] ^ AudioConfig.audioMask[6]);
                decryptedKey[7] = (byte) (lib.android.paypal.com.magnessdk.c_2.a[7] ^ AudioConfig.audioMask[7]);
                decryptedKey[8] = (byte) (MacCommand.TRAILER_BYTES[0] ^ SecretKeys.keyBytes[0]);
                decryptedKey[9] = (byte) (MacCommand.TRAILER_BYTES[1] ^ SecretKeys.keyBytes[1]);
                decryptedKey[10] = (byte) (MacCommand.TRAILER_BYTES[2] ^ SecretKeys.keyBytes[2]);
                decryptedKey[11] = (byte) (MacCommand.TRAILER_BYTES[3] ^ SecretKeys.keyBytes[3]);
                decryptedKey[12] = (byte) (MacCommand.TRAILER_BYTES[4] ^ SecretKeys.keyBytes[4]);
                decryptedKey[13] = (byte) (MacCommand.TRAILER_BYTES[5] ^ SecretKeys.keyBytes[5]);
                decryptedKey[14] = (byte) (MacCommand.TRAILER_BYTES[6] ^ SecretKeys.keyBytes[6]);
                decryptedKey[15] = (byte) (MacCommand.TRAILER_BYTES[7] ^ SecretKeys.keyBytes[7]);
                decryptedKey[16] = (byte) (CodecHeader.keyBytes[0] ^ DeviceCommand.SIGNATURE_B[0]);
                decryptedKey[17] = (byte) (CodecHeader.keyBytes[1] ^ DeviceCommand.SIGNATURE_B[1]);
                decryptedKey[18] = (byte) (CodecHeader.keyBytes[2] ^ DeviceCommand.SIGNATURE_B[2]);
                decryptedKey[19] = (byte) (CodecHeader.keyBytes[3] ^ DeviceCommand.SIGNATURE_B[3]);
                decryptedKey[20] = (byte) (CodecHeader.keyBytes[4] ^ DeviceCommand.SIGNATURE_B[4]);
                decryptedKey[21] = (byte) (CodecHeader.keyBytes[5] ^ DeviceCommand.SIGNATURE_B[5]);
                decryptedKey[22] = (byte) (CodecHeader.keyBytes[6] ^ DeviceCommand.SIGNATURE_B[6]);
                decryptedKey[23] = (byte) (CodecHeader.keyBytes[7] ^ DeviceCommand.SIGNATURE_B[7]);

                String decryptedData;
                try {
                    // decrypt data
                    String content = com.microsoft.identity.common.internal.cache.d_2.e(data, HexUtils.toHex(decryptedKey)).substring(16);

                    // get padding count
                    int paddingCount = Integer.parseInt(content.substring(content.length() - 2, content.length()));

                    // remove padding to get config data
                    if (paddingCount > 8) {
                        // Padding counts above 8 abort the configuration, while a count of 0
                        // removes nothing.
                        AudioConfig.errorHandler.reportError(errorCode, "");
                        return;
                    }
                    final String removedPadding = content.substring(0, content.length() - paddingCount * 2);
                    // The remaining hex is converted to bytes and decoded with the platform
                    // default charset.
                    decryptedData = new String(HexUtils.fromHex(removedPadding));
                } catch (Exception e) {
                    AudioConfig.errorHandler.reportError(errorCode, "");
                    return;
                }

                // Entries beyond the eleventh are accepted and ignored; fewer than eleven is an
                // error.
                String[] split = decryptedData.split(",");
                if (split.length < 11) {
                    AudioConfig.errorHandler.reportError(errorCode, "");
                    return;
                }

                // parse configured data
                boolean configFlagA;
                double parsedLevelB;
                int parsedLevelC;
                int parsedVolume;
                boolean flagB;
                int parsedRateD;
                int parsedLimitE;
                int parsedRangeF;
                int parsedModeCode;
                int parsedCountH;
                int parsedIndexI;

                try {
                    // config flag A
                    int parsedA = Integer.parseInt(split[0]);
                    // Flags A and B accept only 0 or 1; any other number aborts the whole
                    // configuration.
                    if (parsedA == 0) {
                        configFlagA = false;
                    } else if (parsedA == 1) {
                        configFlagA = true;
                    } else {
                        AudioConfig.errorHandler.reportError(errorCode, "");
                        return;
                    }
                    // config volume
                    parsedVolume = Integer.parseInt(split[1]);
                    // config flag B
                    int parsedB = Integer.parseInt(split[2]);
                    if (parsedB == 0) {
                        flagB = false;
                    } else if (parsedB == 1) {
                        flagB = true;
                    } else {
                        AudioConfig.errorHandler.reportError(errorCode, "");
                        return;
                    }
                    // config index I
                    parsedIndexI = Integer.parseInt(split[3]);

                    // Fields 4 to 8 are parsed without range checks, and field 6 is the only
                    // decimal value.
                    parsedRateD = Integer.parseInt(split[4]);
                    parsedLimitE = Integer.parseInt(split[5]);
                    parsedLevelB = Double.parseDouble(split[6]);
                    parsedLevelC = Integer.parseInt(split[7]);
                    parsedRangeF = Integer.parseInt(split[8]);
                    // config mode
                    parsedModeCode = !split[9].equals("NORMAL") ?
                            split[9].equals("DiffNew2K") ?
                                    4 :
                                    split[9].equals("DiffNew4K") ?
                                            5 :
                                            1
                            : 1;
                    // config count h
                    parsedCountH = Integer.parseInt(split[10]);
                } catch (Exception e) {
                    AudioConfig.errorHandler.reportError(errorCode, "");
                    return;
                }

                // store configured data
                AudioConfig.flagA = configFlagA;
                AudioConfig.savedFlagA = configFlagA;
                AudioConfig.levelB = parsedLevelB;
                AudioConfig.savedLevelB = parsedLevelB;
                AudioConfig.levelC = parsedLevelC;
                AudioConfig.savedLevelC = parsedLevelC;
                AudioConfig.savedVolume = parsedVolume;
                AudioConfig.volume = parsedVolume;
                AudioConfig.changed = false;
                AudioConfig.rateD = parsedRateD;
                AudioConfig.savedRateD = parsedRateD;
                AudioConfig.limitE = parsedLimitE;
                AudioConfig.savedLimitE = parsedLimitE;
                AudioConfig.savedRangeF = parsedRangeF;
                AudioConfig.rangeF = parsedRangeF;
                AudioConfig.savedFlagB = flagB;
                AudioConfig.flagB = flagB;
                AudioConfig.modeCode = parsedModeCode;
                AudioConfig.savedModeCode = parsedModeCode;
                AudioConfig.countH = parsedCountH;
                AudioConfig.savedCountH = parsedCountH;
                AudioConfig.indexI = parsedIndexI;
                AudioConfig.savedIndexI = parsedIndexI;

                if (!DefaultKeys.usbMode) {
                    final AudioManager audioManager = (AudioManager) AudioConfig.context.getSystemService(Context.AUDIO_SERVICE);

                    // The volume field is an offset below the music stream's maximum; e.g. a
                    // maximum of 15 and a volume of 3 sets the stream to 12, with no flags and so
                    // no UI.
                    int newMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioConfig.volume;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newMaxVolume, 0);

                    AudioConfig.controller.reset();

                    // With flag B set, rangeF 2000 gives mode 3, 4000 gives 1 and any other value
                    // 17; without it the results are 2, 0 and 16. The mode becomes the first byte
                    // of every audio command frame.
                    if (AudioConfig.flagB) {
                        if (AudioConfig.rangeF == 2000) {
                            AudioConfig.mode = 3;
                        } else if (AudioConfig.rangeF == 4000) {
                            AudioConfig.mode = 1;
                        } else {
                            AudioConfig.mode = 17;
                        }
                    } else {
                        if (AudioConfig.rangeF == 2000) {
                            AudioConfig.mode = 2;
                        } else if (AudioConfig.rangeF == 4000) {
                            AudioConfig.mode = 0;
                        } else {
                            AudioConfig.mode = 16;
                        }
                    }


                    // start tone
                    AudioConfig.audioController.startTone();
                    // The tone plays for about 200 ms and is followed by a 200 ms pause;
                    // interruptions are only printed, and the sequence carries on.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    AudioConfig.audioController.stopTone();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The burst plays while DefaultKeys.lock is held, so it cannot overlap other
                    // code synchronized on that lock; its exceptions are swallowed and
                    // configuration still completes.
                    synchronized (DefaultKeys.lock) {
                        // play burst
                        try {
                            AudioConfig.audioController.playBurst();
                        } catch (Exception ignored) {}
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Reached in both modes, and only after a successful parse.
                AudioConfig.lastMessage = data;
                AudioConfig.configured = true;
                return;
            case 2:
                // Actions 2 to 10 pass data through unchanged; actions 5 and 10 call callbacks
                // that take no argument.
                DefaultKeys.settings.onReturnCAPKLocation(data);
                return;
            case 3:
                DefaultKeys.settings.onReturnEmvReport(data);
                return;
            case 4:
                DefaultKeys.settings.onReturnBatchData(data);
                return;
            case 5:
                DefaultKeys.settings.onReturnEmvEnd();
                return;
            case 6:
                DefaultKeys.settings.onReturnReversalData(data);
                return;
            case 7:
                DefaultKeys.settings.onReturnCardInfo(data);
                return;
            case 8:
                DefaultKeys.settings.onReturnTransactionEnd(data);
                return;
            case 9:
                DefaultKeys.settings.onRequestOnlineProcess(data);
                return;
            case 10:
                DefaultKeys.settings.onRequestDataEnd();
                return;
            // Any action not matched above ends in onRequestCancel, and data is not used.
            default:
                DefaultKeys.settings.onRequestCancel();
        }
    }
}
