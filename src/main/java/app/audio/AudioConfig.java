package app.audio;

import android.content.Context;
import android.media.AudioManager;

import app.switchmap.BBDeviceController;

/**
 * The audio path's settings, shared by the audio side (DefaultKeys, AudioController, the tasks in
 * app/audio) and the device controller's audio parts (app/switchmap): the output and decoder
 * values worked out per phone model, the values a configuration string sets (ConfigCallbackTask,
 * each kept twice so a reset can go back to them), and the locks the command threads wait on.
 */
public final class AudioConfig {
    /** Held by a command thread while it waits for the reader's reply. */
    public static final Object config = new Object();
    public static final Object lock = new Object();
    /** Woken when the reader acknowledges a command (MessageParser). */
    public static final Object monitor = new Object();

    public static Context context;
    public static DefaultKeys controller;
    public static DefaultKeys errorHandler;
    public static AudioController audioController;
    public static AudioRecorder audioRecorder;
    public static BBDeviceController device;
    public static app.switchmap.AudioRecorder recorder;

    /** First byte of the commands the audio path sends, and of a chunked data transfer. */
    public static byte commandPrefix;
    public static byte commandHeader;
    /** The payload of the reader's acknowledgement. */
    public static byte[] ackPayload = new byte[0];
    public static byte[] audioMask = new byte[8];
    public static String lastMessage;
    public static boolean configured;
    public static boolean changed;
    public static boolean trackEnabled = true;
    public static boolean volumeThread;
    public static boolean adjustVolumeAsync;

    // Output: what loadSettings works out per model, or the custom values when those are used.
    public static boolean useCustomSettings;
    public static boolean reverseOutput;
    public static double outputFrequency = 11025.0;
    public static int outputMode;
    public static int volumeOffset;
    public static boolean skipDelay;
    public static int levelPercent = 16;
    public static int gainPercent = 25;
    public static int baudRate = 4000;
    public static boolean altEncoding;
    public static int repeatCount = 1;
    public static int signalOption;
    public static int timingOption;
    public static byte streamType;
    public static int mode;
    public static int audioMode;

    public static boolean customReverseOutput;
    public static double customOutputFrequency = 11025.0;
    public static int customOutputMode;
    public static int customVolumeOffset;
    public static int customLevelPercent = 16;
    public static int customGainPercent = 25;
    public static int customBaudRate = 4000;
    public static boolean customAltEncoding;
    public static int customRepeatCount = 1;
    public static int customSignalOption;
    public static int customTimingOption;

    // Model groups that change the defaults above.
    public static boolean forceLowFrequency;
    public static boolean lowFrequencyVariant;
    public static boolean lowFrequencyFamily;
    public static boolean lowFrequencySeries;
    public static boolean tunedModel;
    public static boolean tunedVariant;
    public static boolean tunedFamily;
    public static boolean tunedSeries;
    public static boolean altOutputModel;
    public static boolean altOutputVariant;
    public static boolean altOutputFamily;
    public static boolean reducedLevelModel;

    // A configuration string's values (ConfigCallbackTask), and the saved copies.
    public static boolean flagA;
    public static boolean savedFlagA;
    public static double levelB;
    public static double savedLevelB;
    public static int levelC;
    public static int savedLevelC;
    public static int volume;
    public static int savedVolume;
    public static int rateD;
    public static int savedRateD;
    public static int limitE;
    public static int savedLimitE;
    public static int rangeF;
    public static int savedRangeF;
    public static boolean flagB;
    public static boolean savedFlagB;
    public static int modeCode;
    public static int savedModeCode;
    public static int countH;
    public static int savedCountH;
    public static int indexI;
    public static int savedIndexI;

    // Encoding and decoding.
    public static int sampleRate = 4000;
    public static int frameCount;
    public static int frameSize;
    public static int gain;
    public static int leadInLength;
    public static int leadOutLength;
    public static int volumeStep;
    public static int audioSource = 1;
    public static int detectorThreshold;
    public static int detectorWindowSize;
    public static int detectorSensitivity;

    // The device controller's per-model values (app/switchmap CommandTask).
    public static boolean m1Flag;
    public static boolean m2Flag;
    public static boolean m3Flag;
    public static boolean m4Flag;
    public static boolean m5Flag;
    public static boolean m6Flag;
    public static int m7Flag;
    public static boolean m8Flag;
    public static int m9Flag;
    public static int m10Flag;
    public static String m13Flag;

    private AudioConfig() {
    }

    // No model list is known for the values below, so every model gets the value loadSettings
    // gives the models it does not list.

    public static int computeVolumeOffset() {
        return 0;
    }

    public static int computeBaudRate() {
        return 4000;
    }

    public static boolean computeAltEncoding() {
        return false;
    }

    /** PeakTracker's thresholded filtering (1); its mode 0 decodes nothing. */
    public static int computeSignalOption() {
        return 1;
    }

    public static int computeTimingOption() {
        return 0;
    }

    public static boolean computeFlagA(String model, String manufacturer) {
        return false;
    }

    public static boolean computeFlagB(String model, String manufacturer) {
        return false;
    }

    public static boolean computeFlagC(String model, String manufacturer) {
        return false;
    }

    public static boolean computeFlagD(String model) {
        return false;
    }

    public static boolean computeFlagE(String model, String manufacturer) {
        return false;
    }

    public static boolean computeFlagF(String model, String manufacturer) {
        return false;
    }

    public static int computeSampleRate(String model, String manufacturer) {
        return computeBaudRate();
    }

    public static boolean computeAltMode(String model) {
        return computeAltEncoding();
    }

    public static int computeVariant(String model) {
        return 0;
    }

    public static int computeGainA(String model, String manufacturer) {
        return 0;
    }

    public static int computeGainB(String model, String manufacturer) {
        return 0;
    }

    /** Sets the music stream to its maximum less the model's volume offset. */
    public static void applyDeviceSettings() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - volumeOffset, 0);
    }
}
