/*
 * Drives a card reader attached through the audio jack or, when usbMode is set, through a
 * BBDeviceController channel. The constructor builds the audio controller, recorder and parser,
 * registers a headset-plug receiver and runs loadSettings, which picks the audio signal settings
 * from the device model and from cardData. Commands go through sendCommand into commLink's queue.
 * Replies come back through onCardData, onTagResult and onFinalResult, and every result, status
 * and error is posted to handler as a task object. Almost all state is static, so a new instance
 * replaces the state shared with the previous one, and awaitCardData blocks on lock until
 * onCardData or a COMM_ERROR report wakes it.
 */
package app.audio;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Objects;

import app.ota.OtaController;
import app.switchmap.BBDeviceController;
import app.switchmap.ConnectionType;
import logging.DeviceLogger;

public final class DefaultKeys {
   public static Context context;
   /**
    * Set false by the constructor; nothing shown here sets it true.
    */
   public static boolean ready = false;
   /**
    * Bytes delivered by onCardData. They stay null until then, and loadSettings compares them
    * against a minimum byte sequence.
    */
   public static byte[] cardData = null;
   /**
    * Chooses the path for each operation: true goes through channel, false through commLink,
    * audioPlayer and the headset check.
    */
   public static boolean usbMode = false;
   /**
    * When true, stopTransaction skips the OtaController report and, on the audio path, leaves
    * state at 2.
    */
   public static boolean cancelled = false;
   /**
    * Transaction state: 1 is the value startTransaction treats as idle, and 2 is set while a
    * transaction runs. checkNotDeleted also resets it to 1.
    */
   public int state = 1;
   /**
    * Built on the thread that runs the constructor, so every callback posted here runs on that
    * thread's looper.
    */
   public static Handler handler;
   public static AudioController commLink;
   public static AudioRecorder audioPlayer;
   public static BBDeviceController channel;
   /**
    * STREAM_MUSIC volume read when the constructor runs.
    */
   public static int originalVolume = 0;
   public static boolean started = false;
   public static String amount = "0";
   public static String cashback = "0";
   public static String reference = "";
   /**
    * restartPolling branches on whether this is zero.
    */
   public static int menuIndex = 0;
   /**
    * Index of the next 240-byte piece of responseData or sendData. The piece starts at chunkIndex
    * * 240.
    */
   public static int chunkIndex = 0;
   /**
    * When non-null, sendNextPiece continues this buffer through sendChunk instead of sendData.
    */
   public static byte[] responseData;
   public static byte[] sendData;
   /**
    * sendNextTag only continues the tag run while this is non-null.
    */
   public static Hashtable pendingTags;
   public static boolean aborted = false;
   /**
    * Monitor shared by awaitCardData (wait), onCardData and reportError (notify).
    */
   public static final Object lock = new Object();
   public static final byte[] reservedBytes = {67, 66, 47, 78, 111, 80, 97};
   public static final byte[] token = new byte[]{(byte)-30, (byte)-104, (byte)-30, (byte)49};
   public static String[] tagNames;
   /**
    * Keys for results. Entry tagIndex receives the next value from onTagResult.
    */
   public static int[] tags;
   /**
    * Only its length is used here: it sets how many onTagResult calls make up one run.
    */
   public static String[] tagValues;
   public static int tagIndex;
   /**
    * Position in tagNames that sendNextTag tests to decide whether another tag command is sent.
    */
   public static int tagNameIndex;
   /**
    * Values collected by tag key. notifyResult hands it over as is, even when it is null.
    */
   public static Hashtable results;
   public static DeviceListener settings;
   public static MessageParser transactionHandler;
   public static HeadsetReceiver headsetReceiver;

   /**
    * Every assignment here writes a static field, so constructing a second instance resets the
    * session for all holders.
    */
   public DefaultKeys(Context baseContext, DeviceListener listener) {
      context = baseContext.getApplicationContext();
      settings = listener;
      // loadSettings runs before this instance's commLink and audioPlayer exist. Any applySettings
      // it triggers reaches whatever those static fields already hold, and is skipped if they are
      // null.
      this.loadSettings(false);
      ByteUtil.device = this;
      this.handler = new Handler();
      this.commLink = new AudioController(this, baseContext);
      this.audioPlayer = new AudioRecorder(this);
      this.transactionHandler = new MessageParser(this);
      // These resets come after loadSettings, which therefore still saw the previous cardData.
      this.cardData = null;
      this.usbMode = false;
      this.started = false;
      this.ready = false;
      this.amount = "";
      this.cashback = "";
      this.reference = "";
      this.menuIndex = 0;
      this.responseData = null;
      this.chunkIndex = 0;
      this.aborted = false;
      this.pendingTags = null;
      this.tagNames = null;
      this.tags = null;
      this.tagValues = null;
      this.tagIndex = 0;
      this.tagNameIndex = 0;
      this.results = null;
      // Publishes this instance and its audio objects through AudioConfig's static fields.
      AudioConfig.controller = this;
      AudioConfig.audioController = commLink;
      AudioConfig.audioRecorder = audioPlayer;
      AudioConfig.context = baseContext;
      // A receiver left by an earlier instance is unregistered first, so only the new one stays
      // registered. Android throws if the receiver is not registered, which is why exceptions are
      // ignored here.
      if(headsetReceiver != null) {
         try {
            context.unregisterReceiver(headsetReceiver);
         } catch (Exception ignored) {
         }
      }

      // Saves the music volume before adjustVolume changes it.
      AudioManager audioManager = (AudioManager)context.getSystemService("audio");
      originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      DeviceLogger.log("[BBDeviceController] [Audio] originalVolume : " + originalVolume);
      IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
      // startReading, sendNextTag and restartPolling read headsetReceiver.headsetPlugged, and
      // checkNotDeleted treats a null receiver as deleted.
      this.headsetReceiver = new HeadsetReceiver(this, this);
      context.registerReceiver(this.headsetReceiver, filter);
   }

   /**
    * Delivers a result table on the handler thread through DeviceDataCallbackTask kind 2. It is
    * used for both complete and early-ended tag runs.
    */
   public static void notifyResult(Hashtable result) {
      Objects.toString(result);
      handler.post(new DeviceDataCallbackTask(result, 2));
   }

   /**
    * Clears the recorder sequence and the aborted and started flags before queuing. A false return
    * from enqueue is reported as DEVICE_BUSY by awaitCardData.
    */
   public static boolean sendCommand(DeviceCommand command) {
      audioPlayer.sequence = 0;
      aborted = false;
      started = false;
      return commLink.enqueue(command);
   }

   /**
    * Sets every AudioConfig signal field, then derives streamType and pushes the changes to the
    * recorder and controller. The old baud rate and reverseOutput are captured first, so only
    * those that actually change trigger applySettings.
    */
   public static void loadSettings(boolean forceDefaults) {
      int previousBaudRate = AudioConfig.baudRate;
      boolean previousReverseOutput = AudioConfig.reverseOutput;
      // Custom values win unless forceDefaults is true. skipDelay is always false on this path.
      if (AudioConfig.useCustomSettings && !forceDefaults) {
         AudioConfig.reverseOutput = AudioConfig.customReverseOutput;
         AudioConfig.outputFrequency = AudioConfig.customOutputFrequency;
         AudioConfig.outputMode = AudioConfig.customOutputMode;
         AudioConfig.volumeOffset = AudioConfig.customVolumeOffset;
         AudioConfig.skipDelay = false;
         AudioConfig.levelPercent = AudioConfig.customLevelPercent;
         AudioConfig.gainPercent = AudioConfig.customGainPercent;
         AudioConfig.baudRate = AudioConfig.customBaudRate;
         AudioConfig.altEncoding = AudioConfig.customAltEncoding;
         AudioConfig.repeatCount = AudioConfig.customRepeatCount;
         AudioConfig.signalOption = AudioConfig.customSignalOption;
         AudioConfig.timingOption = AudioConfig.customTimingOption;
      } else {
         // Default path: every model test below uses equalsIgnoreCase against Build.MODEL.
         AudioConfig.reverseOutput = false;
         // outputFrequency is 11025.0 only when the model matches none of the names and every
         // AudioConfig flag tested is false. One extra name is matched as an uppercase substring.
         // Any match gives 3000.0.
         String model = Build.MODEL;
         // Models listed here use the lower output frequency
         AudioConfig.outputFrequency = !model.equalsIgnoreCase("5860E") && !model.equalsIgnoreCase("7260A")
                 && !model.equalsIgnoreCase("along82_tb_jb5") && !model.equalsIgnoreCase("C6603")
                 && !model.equalsIgnoreCase("C771") && !model.equalsIgnoreCase("Che1-CL10")
                 && !model.equalsIgnoreCase("Che1-CL20") && !model.equalsIgnoreCase("Coolpad 7290")
                 && !model.equalsIgnoreCase("Coolpad 8017") && !model.equalsIgnoreCase("Coolpad 8970L")
                 && !model.equalsIgnoreCase("DROID X2") && !model.equalsIgnoreCase("E5670")
                 && !model.equalsIgnoreCase("F-05E") && !model.equalsIgnoreCase("GN151") && !model.equalsIgnoreCase("GN800")
                 && !model.equalsIgnoreCase("GT-I8160") && !model.equalsIgnoreCase("GT-I8250")
                 && !model.equalsIgnoreCase("GT-I9208") && !model.equalsIgnoreCase("GT-S6102")
                 && !model.equalsIgnoreCase("HTC6435LVW") && !model.equalsIgnoreCase("HTC 5088")
                 && !model.equalsIgnoreCase("HTC 603e") && !model.equalsIgnoreCase("HTC 7088")
                 && !model.equalsIgnoreCase("HTC M8St") && !model.equalsIgnoreCase("HTC One S")
                 && !model.equalsIgnoreCase("HTC One X") && !model.equalsIgnoreCase("HTC Z560e")
                 && !model.equalsIgnoreCase("HUAWEI G6-C00") && !model.equalsIgnoreCase("HUAWEI G630-T00")
                 && !model.equalsIgnoreCase("HUAWEI MT1-U06") && !model.equalsIgnoreCase("HUAWEI T8300")
                 && !model.equalsIgnoreCase("HUAWEI U8815") && !model.equalsIgnoreCase("HUAWEI U8825D")
                 && !model.equalsIgnoreCase("HUAWEI Y320-U151") && !model.equalsIgnoreCase("HUAWEI-M835")
                 && !model.equalsIgnoreCase("Huawei-U8665") && !model.equalsIgnoreCase("K-Touch Tou ch3")
                 && !model.equalsIgnoreCase("K-Touch U81t") && !model.equalsIgnoreCase("Lenovo A298t")
                 && !model.equalsIgnoreCase("Lenovo A320t") && !model.equalsIgnoreCase("Lenovo A360")
                 && !model.equalsIgnoreCase("Lenovo A65") && !model.equalsIgnoreCase("Lenovo A690")
                 && !model.equalsIgnoreCase("Lenovo A710e") && !model.equalsIgnoreCase("Lenovo A765e")
                 && !model.equalsIgnoreCase("Lenovo A788t") && !model.equalsIgnoreCase("Lenovo A828t")
                 && !model.equalsIgnoreCase("Lenovo K30-T") && !model.equalsIgnoreCase("Lenovo K800")
                 && !model.equalsIgnoreCase("Lenovo K860") && !model.equalsIgnoreCase("Lenovo S850t")
                 && !model.equalsIgnoreCase("Lenovo S880i") && !model.equalsIgnoreCase("Lenovo S899T")
                 && !model.equalsIgnoreCase("Lenovo S930") && !model.equalsIgnoreCase("LG-F240L")
                 && !model.equalsIgnoreCase("LT18i") && !model.equalsIgnoreCase("LT22i") && !model.equalsIgnoreCase("MI 2S")
                 && !model.equalsIgnoreCase("MI 2SC") && !model.equalsIgnoreCase("MOTWX435KT")
                 && !model.equalsIgnoreCase("Mswipe") && !model.equalsIgnoreCase("MT620") && !model.equalsIgnoreCase("MT865")
                 && !model.equalsIgnoreCase("MX4 Pro") && !model.equalsIgnoreCase("MyPhone Rio Craze 3G")
                 && !model.equalsIgnoreCase("PAP3400DUO") && !model.equalsIgnoreCase("Prism")
                 && !model.equalsIgnoreCase("R819T") && (!model.equalsIgnoreCase("SGH-T679")
                 && (!model.equalsIgnoreCase("SM-T111M") && !model.equalsIgnoreCase("SM-T331")
                 && !model.equalsIgnoreCase("T9200") && !model.equalsIgnoreCase("TC55") && !model.equalsIgnoreCase("TCLW989")
                 && !model.equalsIgnoreCase("T-Mobile myTouch 3G Slide") && (!model.equalsIgnoreCase("TOOKY T1982")
                 && !model.equalsIgnoreCase("U8510") && !model.equalsIgnoreCase("U9500")
                 && !model.equalsIgnoreCase("vivo S7t") && !model.equalsIgnoreCase("vivo X710L")
                 && !model.equalsIgnoreCase("vivo Y1") && !model.equalsIgnoreCase("vivo Y15T")
                 && (!model.equalsIgnoreCase("XT882") && !model.equalsIgnoreCase("ZTE Grand S")
                 && !model.equalsIgnoreCase("ZTE N9120") && !model.equalsIgnoreCase("ZTE Q505T")
                 && !model.equalsIgnoreCase("ZTE Q705U") && !model.equalsIgnoreCase("ZTE U788+")
                 && !model.equalsIgnoreCase("ZTE U807") && !model.equalsIgnoreCase("ZTE U817")
                 && !model.equalsIgnoreCase("ZTE U880F1") && !model.equalsIgnoreCase("ZTE U880s")
                 && !model.equalsIgnoreCase("ZTE U970") && !model.equalsIgnoreCase("ZTE V988")
                 && !model.equalsIgnoreCase("ZTE-T U812") && !model.equalsIgnoreCase("V.35")
                 && (!model.equalsIgnoreCase("XT1008")
                 && (!model.equalsIgnoreCase("HTC 8088") && !model.equalsIgnoreCase("HTC M8Sw")))))
                 && (!model.equalsIgnoreCase("HTC M9pw") && !model.equalsIgnoreCase("HTC D826d")
                 && !model.equalsIgnoreCase("YQ601") && !model.equalsIgnoreCase("Lenovo Z90-7")
                 && !model.equalsIgnoreCase("8681-M02") && !model.equalsIgnoreCase("PRO 5")
                 && !model.equalsIgnoreCase("ASUS_Z007") && !model.equalsIgnoreCase("SAMSUNG-SGH-I547")
                 && !model.equalsIgnoreCase("Lenovo A2010-a") && !model.equalsIgnoreCase("HUAWEI TAG-AL00")
                 && !model.equalsIgnoreCase("LG-H860") && !model.equalsIgnoreCase("ZUK Z2131")
                 && !model.equalsIgnoreCase("HTC M10u") && !model.equalsIgnoreCase("GN8003") && !model.equalsIgnoreCase("MX6")
                 && !model.equalsIgnoreCase("M1 E") && !model.equalsIgnoreCase("LG-F600L")
                 && !model.equalsIgnoreCase("Redmi Pro") && !model.equalsIgnoreCase("MI MAX")
                 && (!model.equalsIgnoreCase("Redmi Note 4") && !model.equalsIgnoreCase("SM-T713")
                 && !model.equalsIgnoreCase("PRO 6s") && !model.equalsIgnoreCase("Pixel XL"))
                 && (!model.equalsIgnoreCase("Pixel") && (!model.equalsIgnoreCase("DX686")
                 && !model.equalsIgnoreCase("LF5017") && !model.equalsIgnoreCase("LG-SU660")
                 && !model.equalsIgnoreCase("IM-100S") && (!model.equalsIgnoreCase("LG-F240S")
                 && !model.equalsIgnoreCase("LG-F650S") && !model.equalsIgnoreCase("LG-F200S"))
                 && (!model.equalsIgnoreCase("LGM-K121S") && !model.equalsIgnoreCase("SHV-E140S")
                 && (!model.equalsIgnoreCase("TG-L800S") && (!model.equalsIgnoreCase("LG-F510S")
                 && !model.equalsIgnoreCase("IM-A900S") && !model.equalsIgnoreCase("SHV-E120S")
                 && !model.equalsIgnoreCase("SM-A710S") && !model.equalsIgnoreCase("IM-A760S")
                 && !model.equalsIgnoreCase("SM-J500N0") && !model.equalsIgnoreCase("LG-H320")))
                 && (!model.equalsIgnoreCase("HTC Desire 826 dual sim") && !AudioConfig.forceLowFrequency
                 && !AudioConfig.lowFrequencyVariant && !AudioConfig.lowFrequencyFamily && !AudioConfig.lowFrequencySeries
                 && !AudioConfig.tunedModel && !AudioConfig.tunedVariant && !AudioConfig.tunedFamily && !AudioConfig.tunedSeries
                 && !model.toUpperCase(Locale.ENGLISH).contains("SC-01D"))))))))
                 ? 11025.0 : 3000.0;
         // outputMode is 0 unless the model is listed or one of the three altOutput flags is set,
         // which gives 1. One name counts only together with a given manufacturer string.
         AudioConfig.outputMode = !model.equalsIgnoreCase("A500") && !model.equalsIgnoreCase("ADR6410LVW")
                 && !model.equalsIgnoreCase("Coolpad 5952") && !model.equalsIgnoreCase("DROID2")
                 && !model.equalsIgnoreCase("F-05D") && !model.equalsIgnoreCase("GHONG W100")
                 && !model.equalsIgnoreCase("GT-I8250") && !model.equalsIgnoreCase("GT-S5360B")
                 && !model.equalsIgnoreCase("H30-C00") && !model.equalsIgnoreCase("HM 1SW")
                 && !model.equalsIgnoreCase("HTC 8060") && !model.equalsIgnoreCase("HTC M8t")
                 && !model.equalsIgnoreCase("HTC_M8x") && !model.equalsIgnoreCase("HTC One")
                 && !model.equalsIgnoreCase("HTC X920e") && !model.equalsIgnoreCase("Hyundai H6")
                 && !model.equalsIgnoreCase("K-Touch Tou ch 1") && !model.equalsIgnoreCase("K-Touch U9")
                 && !model.equalsIgnoreCase("Lenovo A278t") && !model.equalsIgnoreCase("Lenovo A288t")
                 && !model.equalsIgnoreCase("Lenovo A360t") && !model.equalsIgnoreCase("Lenovo A520")
                 && !model.equalsIgnoreCase("Lenovo A590") && !model.equalsIgnoreCase("Lenovo A820t")
                 && !model.equalsIgnoreCase("Lenovo B6000-H") && !model.equalsIgnoreCase("Lenovo K900")
                 && !model.equalsIgnoreCase("Lenovo P70") && !model.equalsIgnoreCase("Lenovo S720")
                 && !model.equalsIgnoreCase("LG-P970") && !model.equalsIgnoreCase("LT26i")
                 && !model.equalsIgnoreCase("LT28at") && !model.equalsIgnoreCase("LT30at") && !model.equalsIgnoreCase("M030")
                 && !model.equalsIgnoreCase("M031") && !model.equalsIgnoreCase("MediaPad 7 Youth")
                 && !model.equalsIgnoreCase("MediaPad X1 7.0") && !model.equalsIgnoreCase("MI 4LTE")
                 && !model.equalsIgnoreCase("Milestone 2") && !model.equalsIgnoreCase("MT680")
                 && !model.equalsIgnoreCase("R801") && !model.equalsIgnoreCase("S36h")
                 && !model.equalsIgnoreCase("TOOKY T1982") && !model.equalsIgnoreCase("VS840 4G")
                 && !model.equalsIgnoreCase("VS930 4G") && !model.equalsIgnoreCase("VTAB1008")
                 && !model.equalsIgnoreCase("XM50t") && !model.equalsIgnoreCase("ZTE U985")
                 && !model.equalsIgnoreCase("PMID705GTV") && !model.equalsIgnoreCase("X800+")
                 && (!model.equalsIgnoreCase("KFFOWI") || !Build.MANUFACTURER.equalsIgnoreCase("amzn"))
                 && !model.equalsIgnoreCase("Lenovo TAB 2 A10-70F") && !AudioConfig.altOutputModel
                 && !AudioConfig.altOutputVariant && !AudioConfig.altOutputFamily ? 0 : 1;
         AudioConfig.volumeOffset = AudioConfig.computeVolumeOffset();
         // skipDelay later makes adjustVolume post its volume change after a delay instead of
         // setting it at once.
         AudioConfig.skipDelay = model.equalsIgnoreCase("GT-I8250") || model.equalsIgnoreCase("GT-S5820")
                 || model.equalsIgnoreCase("GT-S6102") || model.equalsIgnoreCase("SPH-D600")
                 || model.equalsIgnoreCase("SPH-M830") || model.equalsIgnoreCase("SPH-M950");
         boolean isHtc603e = model.equalsIgnoreCase("HTC 603e");
         // gain starts at 25, and only three branches below change it: 100 or 75 for two single
         // models, or 50 for the five models in the else-if list.
         int gain = 25;
         // levelPercent tiers: 100 for the first three models, 75 for the next one, 50 for the
         // long list or any tuned flag, 25 for the second list or reducedLevelModel, and otherwise
         // 16. For example, an unlisted model with all flags false gets 16.
         AudioConfig.levelPercent = !isHtc603e && !model.equalsIgnoreCase("2014817") && !model.equalsIgnoreCase("DROID3")
                 ? model.equalsIgnoreCase("M578C") ? 75
                 : !model.equalsIgnoreCase("C771") && !model.equalsIgnoreCase("GT-S6102")
                 && !model.equalsIgnoreCase("HTC 9060") && !model.equalsIgnoreCase("HTC D610t")
                 && !model.equalsIgnoreCase("HTC D816t") && !model.equalsIgnoreCase("HTC D820u")
                 && !model.equalsIgnoreCase("HTC One") && !model.equalsIgnoreCase("HTC X920e")
                 && !model.equalsIgnoreCase("Lenovo K900") && !model.equalsIgnoreCase("M9")
                 && !model.equalsIgnoreCase("MT620") && !model.equalsIgnoreCase("vivo X5V")
                 && !model.equalsIgnoreCase("ZTE-T U880") && !model.equalsIgnoreCase("L823")
                 && !model.equalsIgnoreCase("SM-A8000") && !model.equalsIgnoreCase("2014011")
                 && !model.equalsIgnoreCase("HTC M8d") && !model.equalsIgnoreCase("m2") && !model.equalsIgnoreCase("SM-A5100")
                 && !model.equalsIgnoreCase("m3") && !model.equalsIgnoreCase("Pixel XL") && !model.equalsIgnoreCase("Pixel")
                 && !model.equalsIgnoreCase("SM-N920K") && !model.equalsIgnoreCase("LG-H320") && !AudioConfig.tunedModel
                 && !AudioConfig.tunedVariant && !AudioConfig.tunedFamily && !AudioConfig.tunedSeries
                 ? !model.equalsIgnoreCase("vivo X1") && !model.equalsIgnoreCase("M1") && !model.equalsIgnoreCase("R833T")
                 && !model.equalsIgnoreCase("SCH-i889") && !model.equalsIgnoreCase("SM-A700FD")
                 && !model.equalsIgnoreCase("SM-G5108Q") && !model.equalsIgnoreCase("XT1032")
                 && !model.equalsIgnoreCase("XT1092") && !model.equalsIgnoreCase("MotoE2")
                 && !model.equalsIgnoreCase("HTC M9pw") && !model.equalsIgnoreCase("XT1079")
                 && !model.equalsIgnoreCase("MotoE2") && !model.equalsIgnoreCase("MediaPad 10 Link+")
                 && !model.equalsIgnoreCase("SM-G9300") && !model.equalsIgnoreCase("IM-100S")
                 && !model.equalsIgnoreCase("LG-F240S") && !model.equalsIgnoreCase("LG-F650S")
                 && !model.equalsIgnoreCase("LG-F200S") && !model.equalsIgnoreCase("LGM-K121S")
                 && !model.equalsIgnoreCase("SHV-E140S") && !model.equalsIgnoreCase("TG-L800S")
                 && !model.equalsIgnoreCase("SM-T350") && !AudioConfig.reducedLevelModel ? 16 : 25 : 50 : 100;
         if (model.equalsIgnoreCase("R819T")) {
            gain = 100;
         } else if (model.equalsIgnoreCase("HTC 603e")) {
            gain = 75;
         } else if (!model.equalsIgnoreCase("GT-I9128") && !model.equalsIgnoreCase("HTC One X+")
                 && !model.equalsIgnoreCase("HTC One S") && !model.equalsIgnoreCase("HTC Desire EYE")
                 && !model.equalsIgnoreCase("Lenovo TAB 2 A10-70F")) {
            if (!model.equalsIgnoreCase("2013023") && !model.equalsIgnoreCase("C8800")
                    && !model.equalsIgnoreCase("Che1-CL10") && !model.equalsIgnoreCase("G630-U20")
                    && !model.equalsIgnoreCase("GT-P5210") && !model.equalsIgnoreCase("GT-S6810L")
                    && !model.equalsIgnoreCase("HTC One X") && !model.equalsIgnoreCase("HTC One_M8")
                    && !model.equalsIgnoreCase("HTC S720t") && !model.equalsIgnoreCase("HTC T329t")
                    && !model.equalsIgnoreCase("HTC T528t") && !model.equalsIgnoreCase("HTC6435LVW")
                    && !model.equalsIgnoreCase("HUAWEI Y320-U151") && !model.equalsIgnoreCase("LG-D855")
                    && !model.equalsIgnoreCase("LG-E975") && !model.equalsIgnoreCase("Lenovo A320t")
                    && !model.equalsIgnoreCase("Lenovo A788t") && !model.equalsIgnoreCase("MI 3")
                    && !model.equalsIgnoreCase("SGH-T679") && !model.equalsIgnoreCase("SM-G3502I")
                    && !model.equalsIgnoreCase("vivo X5V") && !model.equalsIgnoreCase("vivo Y15T")
                    && !model.equalsIgnoreCase("SM-E7000") && !model.equalsIgnoreCase("V.35")
                    && !model.equalsIgnoreCase("XT1008") && !model.equalsIgnoreCase("HTC 8088")
                    && !model.equalsIgnoreCase("HTC M8Sw") && !model.equalsIgnoreCase("HTC M9pw")
                    && !model.equalsIgnoreCase("A51") && !model.equalsIgnoreCase("Nexus 6P")
                    && (!model.equalsIgnoreCase("KFFOWI") || !Build.MANUFACTURER.equalsIgnoreCase("Amazon"))
                    && (!model.equalsIgnoreCase("KFFOWI") || !Build.MANUFACTURER.equalsIgnoreCase("amzn"))
                    && !model.equalsIgnoreCase("HM NOTE 1S") && !model.equalsIgnoreCase("ONEPLUS A3000")
                    && !model.equalsIgnoreCase("SM-G530F") && !model.equalsIgnoreCase("SM-J110M")
                    && !model.equalsIgnoreCase("MI MAX") && !model.equalsIgnoreCase("Pixel XL")
                    && !model.equalsIgnoreCase("Pixel") && !model.equalsIgnoreCase("PRO 6 Plus")) {
               String manufacturer = Build.MANUFACTURER;
               if (!manufacturer.equalsIgnoreCase("Huawei") && !manufacturer.equalsIgnoreCase("HTC")
                       && !manufacturer.equalsIgnoreCase("Lenovo")) {
                  manufacturer.equalsIgnoreCase("Xiaomi");
               }
            }
         } else {
            gain = 50;
         }
         AudioConfig.gainPercent = gain;
         // baudRate and altEncoding come from AudioConfig; streamType is derived from both further
         // down.
         AudioConfig.baudRate = AudioConfig.computeBaudRate();
         AudioConfig.altEncoding = AudioConfig.computeAltEncoding();
         // repeatCount is 5 for five listed models and 1 for all others.
         AudioConfig.repeatCount = !model.equalsIgnoreCase("along82_tb_jb5") && !model.equalsIgnoreCase("LT22i")
                 && !model.equalsIgnoreCase("MT27i") && !model.equalsIgnoreCase("ST25i") && !model.equalsIgnoreCase("E2104")
                 ? 1 : 5;
         AudioConfig.signalOption = AudioConfig.computeSignalOption();
         AudioConfig.timingOption = AudioConfig.computeTimingOption();
      }
      // The comparison reads the static cardData. A null value gives -1, so before any card data
      // arrives the fallback below applies.
      byte[] version = cardData;
      byte[] minVersion = HexUtils.fromHex("070963");
      // Byte-wise unsigned comparison of the stored bytes against minVersion; missing bytes count as lower
      int comparison;
      // Result rules: null stored bytes give -1. At the first differing byte, a higher stored byte
      // gives 1 and a lower one gives -1. Running out of stored bytes or of minVersion's with all
      // equal gives 0. For example, bytes 07 09 64 give 1, and bytes 07 08 FF give -1.
      compare: {
         if (version != null) {
            int index = 0;
            while (true) {
               if (index >= version.length || index >= minVersion.length) {
                  comparison = 0;
                  break compare;
               }
               int current = version[index] & 0xff;
               int required = minVersion[index] & 0xff;
               if (current > required) {
                  comparison = 1;
                  break compare;
               }
               if (current < required) {
                  break;
               }
               index++;
            }
         }
         comparison = -1;
      }
      // Below the minimum, or with no data, the output drops to 3000.0 and the baud rate is capped
      // at 4000, except on three listed models. For example, a computed baudRate of 8000 becomes
      // 4000.
      if (comparison < 0) {
         String model = Build.MODEL;
         if (!model.equalsIgnoreCase("Coolpad8720Q") && !model.equalsIgnoreCase("8720") && !model.equalsIgnoreCase("GN9000")) {
            AudioConfig.outputFrequency = 3000.0;
            if (AudioConfig.baudRate > 4000) {
               AudioConfig.baudRate = 4000;
            }
         }
      }
      // streamType table: baud 2000 gives 2, baud 4000 gives 0 and any other rate gives 16, each
      // one higher when altEncoding is set. For example, 4000 with altEncoding gives 1.
      // awaitCardData sends this value as its first payload byte.
      if (AudioConfig.altEncoding) {
         int baudRate = AudioConfig.baudRate;
         if (baudRate == 2000) {
            AudioConfig.streamType = 3;
         } else if (baudRate == 4000) {
            AudioConfig.streamType = 1;
         } else {
            AudioConfig.streamType = 17;
         }
      } else {
         int baudRate = AudioConfig.baudRate;
         if (baudRate == 2000) {
            AudioConfig.streamType = 2;
         } else if (baudRate == 4000) {
            AudioConfig.streamType = 0;
         } else {
            AudioConfig.streamType = 16;
         }
      }
      // Values compared are the ones captured on entry, so unchanged settings cause no reapply.
      if (audioPlayer != null && previousBaudRate != AudioConfig.baudRate) {
         audioPlayer.applySettings();
      }
      if (commLink != null && previousReverseOutput != AudioConfig.reverseOutput) {
         commLink.applySettings();
      }
   }

   /**
    * Settings are reloaded before the waiter wakes, so awaitCardData returns after the version
    * check has been applied to the new data.
    */
   public static void onCardData(byte[] data) {
      cardData = data;
      loadSettings(false);
      synchronized(lock) {
         lock.notify();
      }
   }

   /**
    * Stops whichever mode the channel reports before closing it, then clears the field. A null
    * channel does nothing.
    */
   public static void closeChannel() {
      BBDeviceController current = channel;
      if(current != null) {
         if(current.getCurrentMode() == ConnectionType.AUDIO) {
            channel.stopAudioMode();
         } else if(channel.getCurrentMode() == ConnectionType.USB) {
            channel.stopUsbMode();
         }

         channel.closeController();
         channel = null;
      }
   }

   /**
    * In audio mode with no headset plugged in, nothing is sent and requestNext reports instead.
    * Otherwise CommandTask kind 4 runs on a new thread. checkNotDeleted can throw
    * IllegalStateException first.
    */
   public final void startReading() {
      if(!usbMode) {
         this.checkNotDeleted();
         if(!headsetReceiver.headsetPlugged) {
            this.requestNext();
            return;
         }

      }

      Thread thread = new Thread(new CommandTask(this, 4));
      thread.start();
   }

   /**
    * While pendingTags is set and tagNameIndex is inside tagNames, CommandTask kind 13 sends the
    * next tag, with the same headset gating as startReading. Otherwise the collected results go to
    * notifyResult.
    */
   public final void sendNextTag() {
      if(pendingTags != null) {
         String[] names = tagNames;
         if(names != null && tagNameIndex < names.length) {
            if(!usbMode) {
               this.checkNotDeleted();
               if(!headsetReceiver.headsetPlugged) {
                  this.requestNext();
                  return;
               }

            }

            Thread thread = new Thread(new CommandTask(this, 13));
            thread.start();
            return;
         }
      }

      notifyResult(results);
   }

   /**
    * Blocks the caller until card data is present. It returns false at once if the command cannot
    * be queued, and after a COMM_ERROR wake-up it returns false because cardData is still null.
    */
   public final boolean awaitCardData() {
      if(cardData == null) {
         // Three-byte payload led by streamType, sent with command code 80.
         byte[] payload = new byte[]{AudioConfig.streamType, (byte)0, (byte)-6};
         DeviceCommand command = new DeviceCommand(payload, (byte)80);
         synchronized(lock) {
            // Sending inside the synchronized block means onCardData or reportError cannot notify
            // before this thread is waiting, since both need the lock to notify.
            if(!sendCommand(command)) {
               this.reportError(ErrorCode.DEVICE_BUSY, "");
               return false;
            }

            try {
               // An interrupt just ends the wait, and the result falls back to the cardData check
               // below.
               lock.wait();
            } catch (InterruptedException ignored) {
            }
         }
      }

      boolean received;
      if(cardData != null) {
         received = true;
      } else {
         received = false;
      }

      return received;
   }

   /**
    * A non-zero menuIndex resends through CommandTask kind 21 when the headset is plugged in, or
    * falls back to requestNext. A zero menuIndex goes to b0_2.s with kind 22.
    */
   public final void restartPolling() {
      if(menuIndex != 0) {
         if(!headsetReceiver.headsetPlugged) {
            this.requestNext();
         } else {
            Thread thread = new Thread(new CommandTask(this, 21));
            thread.start();
         }
      } else {
         kotlin.text.b0_2.s(this, 22, handler);
      }

   }

   /**
    * Only valid from state 1; any other state reports INVALID_FUNCTION_IN_CURRENT_MODE.
    */
   public final void startTransaction() {
      int current = this.state;
      int idle = 1;
      if(current == idle) {
         // State is set to 2 before anything starts. checkNotDeleted and the catch below both put
         // it back to 1 on failure.
         this.state = 2;
         if(usbMode) {
            channel.startAudioMode();
            return;
         }

         this.checkNotDeleted();
         commLink.restart();

         // If the recorder fails to start, the worker restarted above is stopped again so no
         // half-started session remains.
         try {
            audioPlayer.start2();
         } catch (Exception e) {
            commLink.stopWorker();
            this.state = idle;
            this.reportError(ErrorCode.FAIL_TO_START_AUDIO, "");
         }
      } else {
         this.reportError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
      }
   }

   /**
    * Only valid in state 2; any other state reports INVALID_FUNCTION_IN_CURRENT_MODE.
    */
   public final void stopTransaction() {
      if(this.state == 2) {
         // OtaController failures of any Throwable kind are swallowed so stopping always proceeds.
         if(!cancelled && ReaderController.libraryLoaded) {
            try {
               OtaController.getInstance(null, null).reportCommError("", true);
            } catch (Throwable ignored) {
            }
         }

         if(usbMode) {
            channel.stopAudioMode();
            this.state = 1;
         } else {
            this.checkNotDeleted();
            commLink.stopWorker();
            audioPlayer.stop();
            // When cancelled is set, state stays at 2 after the audio path stops.
            if(!cancelled) {
               this.state = 1;
            }
         }
      } else {
         this.reportError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
      }
   }

   /**
    * Posts a_2 kind 10 with the status and an optional table; notifyStatus passes null for the
    * table.
    */
   public final void notifyStatusTable(ReadStatus status, Hashtable data) {
      Objects.toString(status);
      Objects.toString(data);
      handler.post(new androidx.browser.browseractions.a_2(10, this, status, data));
   }

   /**
    * A COMM_ERROR also cancels pending commands and wakes any thread waiting in awaitCardData,
    * which then returns false.
    */
   public final void reportError(ErrorCode error, String message) {
      Objects.toString(error);
      ErrorCode commError = ErrorCode.COMM_ERROR;
      if(error == commError) {
         commLink.cancelPending();
         synchronized(lock) {
            lock.notify();
         }
      }

      // Five error codes are reported to OtaController with an empty message, while
      // CMD_NOT_AVAILABLE and TIMEOUT each have their own message. Each report happens only when
      // the library is loaded, and failures are swallowed.
      if(ReaderController.libraryLoaded && (error == commError || error == ErrorCode.CRC_ERROR
              || error == ErrorCode.DEVICE_BUSY || error == ErrorCode.INPUT_INVALID || error == ErrorCode.UNKNOWN)) {
         try {
            OtaController.getInstance(null, null).reportCommError("", true);
         } catch (Throwable ignored) {
         }
      }

      if(error == ErrorCode.CMD_NOT_AVAILABLE && ReaderController.libraryLoaded) {
         try {
            OtaController.getInstance(null, null).reportCommError("Device cannot support OTA", true);
         } catch (Throwable ignored) {
         }
      }

      if(error == ErrorCode.TIMEOUT && ReaderController.libraryLoaded) {
         try {
            OtaController.getInstance(null, null).reportCommError("Device timeout", true);
         } catch (Throwable ignored) {
         }
      }

      // The listener is told last, on the handler thread, through a_2 kind 6.
      handler.post(new androidx.browser.browseractions.a_2(6, this, error, message));
   }

   public final void onComplete(TagWriteResult result, String message) {
      Objects.toString(result);
      handler.post(new androidx.browser.browseractions.a_2(15, this, result, message));
   }

   public final void notifyBatteryLevel(BatteryLevel batteryLevel) {
      Objects.toString(batteryLevel);
      handler.post(new androidx.core.provider.n_2(13, this, batteryLevel));
   }

   /**
    * Amount and PIN prompts are not forwarded; every other prompt is posted as n_2 kind 19.
    */
   public final void notifyPrompt(AspectRatioType prompt) {
      Objects.toString(prompt);
      if(prompt != AspectRatioType.ENTER_AMOUNT && prompt != AspectRatioType.ENTER_PIN) {
         handler.post(new androidx.core.provider.n_2(19, this, prompt));
      }
   }

   public final void notifyWriteResult(TagWriteResult result) {
      Objects.toString(result);
      handler.post(new androidx.core.provider.n_2(17, this, result));
   }

   public final void notifyStatus(ReadStatus status) {
      Objects.toString(status);
      this.notifyStatusTable(status, null);
   }

   /**
    * Starts a sendData transfer from the current chunkIndex.
    */
   public final void sendNextChunk() {
      sendPiece(8);
   }

   /** The piece of sendData at chunkIndex, sent by c_2's kind 8 (the first piece) or 9 (the next). */
   private void sendPiece(int kind) {
      // Pieces are 240 bytes and the last one may be shorter. For example, with 500 bytes and
      // chunkIndex 2 the offset is 480 and the length 20. With chunkIndex 3 the length would be
      // -220, so nothing is sent.
      int offset = chunkIndex * 240;
      int length = 240;
      if(offset + 240 > sendData.length) {
         length = sendData.length - offset;
      }

      if(length > 0) {
         byte[] chunk = new byte[length];
         System.arraycopy(sendData, offset, chunk, 0, length);
         android.support.v4.os.c_2 task = new android.support.v4.os.c_2(this, chunk, length, kind, 0);
         (new Thread(task)).start();
      }
   }

   /**
    * Same 240-byte slicing over responseData, sent by q0_2 kind 1 together with data.
    */
   public final void sendChunk(Hashtable data) {
      int length = 240;
      if(chunkIndex * 240 + 240 > responseData.length) {
         length = responseData.length - chunkIndex * 240;
      }

      if(length > 0) {
         byte[] chunk = new byte[length];
         System.arraycopy(responseData, chunkIndex * 240, chunk, 0, length);
         androidx.appcompat.widget.q0_2 task = new androidx.appcompat.widget.q0_2(this, data, chunk, length, 1);
         (new Thread(task)).start();
      }
   }

   /**
    * After the reader's status for a piece: the next piece of the transfer under way, sendData()'s
    * or loadHexData()'s (responseData, sendChunk) or a CAPK load's (sendData, as c_2's kind 9).
    * chunkIndex was advanced when the last piece went out; past the end nothing is sent.
    */
   public final void sendNextPiece() {
      if(responseData != null) {
         this.sendChunk(null);
         return;
      }
      sendPiece(9);
   }

   public final void restartCardRead() {
      kotlin.text.b0_2.s(this, 24, handler);
   }

   /**
    * Records one tag value. Before the end it starts the next read; after the last value it either
    * ends the run or moves on to the next tag name. It requires results, tags and tagValues to be
    * non-null, with tags at least as long as tagValues.
    */
   public final void onTagResult(String value) {
      results.put(Integer.valueOf(tags[tagIndex]), value);
      ++tagIndex;
      // For example, with two tagValues, the first call stores under tags[0] and reads again; the
      // second stores under tags[1], so tagIndex reaches 2.
      if(tagIndex < tagValues.length) {
         this.startReading();
      }

      if(tagIndex >= tagValues.length) {
         Hashtable collected = results;
         Integer tag = Integer.valueOf(tags[tagIndex - 1]);
         collected.put(tag, value);
         // A value not ending in "9000" ends the run early, and the partial results go to the
         // listener.
         if(!value.endsWith("9000")) {
            notifyResult(results);
            return;
         }

         this.sendNextTag();
      }

   }

   /**
    * With a tag run active, the value replaces the entry for the last tag read, so tagIndex must
    * be at least 1. Without tagNames it goes to ConfigCallbackTask kind 7.
    */
   public final void onFinalResult(String value) {
      if(tagNames != null) {
         results.put(Integer.valueOf(tags[tagIndex - 1]), value);
         if(!value.endsWith("9000")) {
            notifyResult(results);
            return;
         }

         this.sendNextTag();
      } else {
         handler.post(new ConfigCallbackTask(this, value, 7));
      }

   }

   /**
    * Used whenever a read is attempted in audio mode without a headset plugged in.
    */
   public final void requestNext() {
      kotlin.text.b0_2.s(this, 0, handler);
   }

   /**
    * A null headsetReceiver counts as deleted; state returns to 1 before the exception.
    */
   public final void checkNotDeleted() {
      if(this.headsetReceiver == null) {
         this.state = 1;
         throw new IllegalStateException("EmvSwipeController has been deleted already");
      }
   }

   /**
    * Sets the music volume for output. The first check zeroes the volume on one model, whichever
    * branch then runs.
    */
   public final void adjustVolume() {
      AudioManager audioManager = (AudioManager)context.getSystemService("audio");
      if(Build.MODEL.equalsIgnoreCase("MI 1SC")) {
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
      }

      // With skipDelay, VolumeTask kind 0 runs 300 ms later on the handler thread.
      if(AudioConfig.skipDelay) {
         handler.postDelayed(new VolumeTask(this, audioManager, 0), 300L);
      } else if(Build.MODEL.equalsIgnoreCase("vivo S11t")) {
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
         if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
            handler.post(new VolumeTask(this, audioManager, 1));
         }
      } else {
         // Target is the maximum minus volumeOffset. For example, a maximum of 15 and an offset of
         // 2 give 13.
         int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioConfig.volumeOffset;
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
         StringBuilder builder = (new StringBuilder()).append("[BBDeviceController] [Audio] setStreamVolume: ");
         Integer boxedVolume = Integer.valueOf(volume);
         StringBuilder fullBuilder = builder.append(boxedVolume).append(" (6)");
         String message = fullBuilder.toString();
         DeviceLogger.log(message);
         // If the system did not keep the target, c_2 kind 7 is posted with it.
         if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
            android.support.v4.os.c_2 task = new android.support.v4.os.c_2(this, audioManager, volume, 7, 0);
            handler.post(task);
         }
      }

   }

   public static void logInfo(PowerResult result) {
      Objects.toString(result);
   }

   public static void logWarning(PowerResult result) {
      Objects.toString(result);
   }

   /**
    * Queues a MacCommand carrying the byte with code -14.
    */
   public static void sendByte(byte value) {
      commLink.enqueue(new MacCommand(value, (byte)-14));
   }

   /**
    * Like the four text methods below, this hands the text to ConfigCallbackTask on the handler
    * thread, each with its own kind number: 9 here, then 4, 10, 11 and 5.
    */
   public final void emitStatusData(String text) {
      handler.post(new ConfigCallbackTask(this, text, 9));
   }

   public final void processRawMessage(String text) {
      handler.post(new ConfigCallbackTask(this, text, 4));
   }

   /**
    * Posts both strings, the code and the flag together as customtabs.c_2 kind 1.
    */
   public final void emitTaggedMessage(boolean flag, String first, String second, int code) {
      handler.post(new androidx.browser.customtabs.c_2(first, second, code, flag, 1, this));
   }

   public final void notifyNotification(String text) {
      handler.post(new ConfigCallbackTask(this, text, 10));
   }

   public final void notifyEncryptedData(String text) {
      handler.post(new ConfigCallbackTask(this, text, 11));
   }

   public final void parseMessage(String text) {
      handler.post(new ConfigCallbackTask(this, text, 5));
   }

   /**
    * A new configuration was applied (ConfigCallbackTask): the output track is made again and the
    * recorder takes the new settings.
    */
   public final void reset() {
      commLink.resetAudioTrack();
      audioPlayer.applySettings();
   }

   /** Tells the listener that no reader is on the audio jack. */
   public final void reportNoDevice() {
      handler.post(new CallbackTask(this, false, 0));
   }
}
