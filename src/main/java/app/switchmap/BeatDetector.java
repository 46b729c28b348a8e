/*
 * Turns a stream of 16-bit samples into a two-level signal, times the gaps between its level
 * changes, and turns groups of those gaps into symbols written to a SignalMonitor. processSample
 * is the per-sample entry point. It stores the sample in 64-slot rings addressed through
 * sampleIndex and the lag fields, and filters and thresholds it according to mode. It then detects
 * a change between the two saturated levels and steps a phase machine kept in the monitor.
 * recordPeak, pushInterval and updateThresholds adapt the thresholds from collected extremes,
 * while beatHistory and emitSymbol decode intervals once phase 3 is reached. All state sits in
 * public mutable fields with no synchronization, so calls are expected one sample at a time, in
 * order.
 */
package app.switchmap;

public final class BeatDetector {
   public final int mode;
   public final SignalMonitor monitor;
   public final int sampleRate;
   public final int options;
   /**
    * 24-slot rings of filtered extremes written by recordPeak (lowIndex/highIndex are their write
    * positions); updateThresholds averages every slot, including slots still zero.
    */
   public final double[] highPeaks;
   public final double[] lowPeaks;
   /**
    * Thresholds on the filtered value: at or above highLimit the level becomes 32767, at or below
    * lowLimit it becomes -32768, and anything between holds the previous level. resetState sets
    * them to 300 and -300.
    */
   public int highLimit;
   public int lowLimit;
   public int highIndex;
   public int lowIndex;
   public int sampleIndex = 0;
   /**
    * Two-level output ring; each slot holds 32767, -32768, or a value copied from a neighbouring
    * slot.
    */
   public int[] levels;
   /**
    * Index compared with previousHead to derive trend; it advances one slot per sample, in step
    * with sampleIndex.
    */
   public int head;
   public long tickCount;
   public int stallCount;
   /**
    * 1 means the level at head is unchanged, 2 means it rose from previousHead, 3 means it fell.
    */
   public int trend;
   public int trendMode;
   /**
    * Ticks between the last two level changes; 99999 marks that none has been measured yet.
    */
   public int beatInterval;
   public long lastBeatTick;
   public int lastTrend;
   public int lastInterval;
   /**
    * Counts in-range level changes seen in phase 2; phase 3 needs at least 48.
    */
   public int quietCount;
   /**
    * Symbol values handed to the monitor: emitSymbol flips 0 and 1, and 2 is the starting value,
    * which it keeps.
    */
   public byte currentChoice;
   public byte lastChoice;
   /**
    * 20-slot ring of phase-3 intervals: historyIndex is the next slot to fill, writeIndex the
    * first one not yet turned into symbols.
    */
   public final int[] beatHistory;
   public int historyIndex;
   public int writeIndex;
   public int windowStart;
   public int secondIndex;
   public int thirdIndex;
   public int spanCount;
   /**
    * 48-slot ring behind averageInterval; intervalSum is kept equal to the sum of its slots.
    */
   public final int[] intervals;
   public int ringIndex;
   public int intervalSum;
   public double averageInterval;
   public double[] samples;
   public double[] filtered;
   public double[] filteredAlt;
   public int[] diffs;
   public int[] absDiffs;
   public int[] flags;
   public int[] weighted;
   public int[] accumulated;
   /**
    * Tick of the last level toggle in mode 2.
    */
   public long lastEventTick;
   /**
    * Modes 4 and 5: sign, ring slot and tick of the most recent flagged peak, used to drop an
    * earlier same-sign peak.
    */
   public int lastSign;
   public int lastSignIndex;
   public long lastSignTick;
   /**
    * Sample counters that block new peak detection: cooldown in mode 2, refractory in modes 4 and
    * 5.
    */
   public int cooldown;
   public int refractory;
   /**
    * In mode 1 without option bit 2, a nonzero value forces filtering even in phase 1. It is set
    * to 150 on entering phase 2 and counted down once per filtered sample.
    */
   public int settleCount;
   /**
    * Ring indices of earlier samples: after the first eleven calls, lagN holds the sampleIndex
    * used N calls before, because processSample shifts lag1 into lag2 and so on each call.
    */
   public int lag1;
   public int lag2;
   public int lag3;
   public int lag4;
   public int lag5;
   public int lag6;
   public int lag7;
   public int lag8;
   public int lag9;
   public int lag10;
   public int lag11;
   public int previousHead;

   /**
    * Allocates every ring, resets the monitor and sets trend state to neutral before
    * resetState(true), which needs highPeaks and lowPeaks to exist already.
    */
   public BeatDetector(int sampleRate, int mode, int options) {
      this.mode = mode;
      this.monitor = new SignalMonitor(sampleRate);
      this.sampleRate = sampleRate;
      this.options = options;
      this.highPeaks = new double[24];
      this.lowPeaks = new double[24];
      this.intervals = new int[48];
      this.beatHistory = new int[20];
      this.monitor.reset();
      this.sampleIndex = 0;
      this.head = kotlin.text.b0_2.c(this.head, -10, 64, 64, 64);
      this.tickCount = 0L;
      this.stallCount = 0;
      this.trend = 1;
      // 99999 is the no-interval-yet marker, also used for lastInterval.
      this.beatInterval = 99999;
      this.lastBeatTick = 0L;
      this.lastTrend = 1;
      this.lastInterval = 99999;
      this.quietCount = 0;
      this.lastChoice = 2;
      this.currentChoice = 2;
      this.samples = new double[64];
      this.levels = new int[64];
      this.filtered = new double[64];
      this.filteredAlt = new double[64];
      this.diffs = new int[64];
      this.absDiffs = new int[64];
      this.flags = new int[64];
      this.weighted = new int[64];
      this.accumulated = new int[64];
      this.cooldown = 7;
      this.lastEventTick = 0L;
      this.resetState(true);

      for(int i = 0; i < 48; ++i) {
         this.intervals[i] = 0;
      }

      this.ringIndex = 0;
      this.intervalSum = 0;
      this.averageInterval = 0.0;
      this.lag1 = kotlin.text.b0_2.c(this.sampleIndex, -1, 64, 64, 64);
      this.lag2 = kotlin.text.b0_2.c(this.sampleIndex, -2, 64, 64, 64);
      this.lag3 = kotlin.text.b0_2.c(this.sampleIndex, -3, 64, 64, 64);
      this.lag4 = kotlin.text.b0_2.c(this.sampleIndex, -4, 64, 64, 64);
      this.lag5 = kotlin.text.b0_2.c(this.sampleIndex, -5, 64, 64, 64);
      this.lag6 = kotlin.text.b0_2.c(this.sampleIndex, -6, 64, 64, 64);
      this.lag7 = kotlin.text.b0_2.c(this.sampleIndex, -7, 64, 64, 64);
      this.lag8 = kotlin.text.b0_2.c(this.sampleIndex, -8, 64, 64, 64);
      this.lag9 = kotlin.text.b0_2.c(this.sampleIndex, -9, 64, 64, 64);
      this.lag10 = kotlin.text.b0_2.c(this.sampleIndex, -10, 64, 64, 64);
      this.lag11 = kotlin.text.b0_2.c(this.sampleIndex, -11, 64, 64, 64);
      // Java's % keeps the sign of the dividend, so a head of 0 gives -1 here, and adding 64 turns
      // it into 63.
      this.previousHead = (this.head - 1) % 64;
      if (this.previousHead < 0) {
         this.previousHead += 64;
      }

      this.settleCount = 0;
      this.refractory = 8;
      this.lastSign = 0;
      this.lastSignIndex = 0;
      this.lastSignTick = 0L;
      // Three consecutive beatHistory slots starting at writeIndex; each step wraps from 19 back
      // to 0.
      this.windowStart = this.writeIndex;
      this.secondIndex = this.windowStart + 1;
      if (this.secondIndex >= 20) {
         this.secondIndex = 0;
      }

      this.thirdIndex = this.secondIndex + 1;
      if (this.thirdIndex >= 20) {
         this.thirdIndex = 0;
      }

      this.spanCount = 0;
   }

   /**
    * Scans windowSize filtered values backwards from head, wrapping from 0 to 63. When trend is 2
    * it stores the minimum into lowPeaks; when trend is 3 it stores the maximum into highPeaks. It
    * does nothing in mode 3, when monitor.state is 2, or when trend is 1.
    */
   public final void recordPeak() {
      if (this.mode != 3 && this.monitor.state != 2) {
         int index = this.head;
         int i;
         if (this.trend == 2) {
            // The start values are the bounds of a short, so any 16-bit-range value replaces them.
            // If windowSize is 0, the start value itself is stored.
            double minimum = 32767.0;

            for(i = 0; i < (int)this.monitor.windowSize; ++i) {
               if (this.filtered[index] < minimum) {
                  minimum = this.filtered[index];
               }

               --index;
               if (index < 0) {
                  index = 63;
               }
            }

            this.lowPeaks[this.lowIndex] = minimum;
            ++this.lowIndex;
            if (this.lowIndex >= 24) {
               this.lowIndex = 0;
            }
         } else if (this.trend == 3) {
            double maximum = -32768.0;

            for(i = 0; i < (int)this.monitor.windowSize; ++i) {
               if (this.filtered[index] > maximum) {
                  maximum = this.filtered[index];
               }

               --index;
               if (index < 0) {
                  index = 63;
               }
            }

            this.highPeaks[this.highIndex] = maximum;
            ++this.highIndex;
            if (this.highIndex >= 24) {
               this.highIndex = 0;
            }
         }

      }
   }

   /**
    * Handles one sample and returns monitor.ready, which this class does not assign. The order
    * matters: store the sample, then apply the mode-specific filter and levels, then trend,
    * crossing handling and the stall check. Last comes the shift of the lag indices and of
    * sampleIndex, head and tickCount. Every lag read above the shift refers to earlier samples
    * only because the shift comes last.
    */
   public final boolean processSample(short sample) {
      // Written in every mode, though only modes 1, 4 and 5 read samples.
      this.samples[this.sampleIndex] = (double)sample;
      if (this.mode == 1) {
         // 8th-order IIR filter over the sample ring, coefficient set chosen by options and sample rate
         if ((this.options & 2) == 2) {
            // Option bit 32 picks the first coefficient set at any rate; otherwise the rate picks
            // one, with the split at 6000. Each set has nine taps on samples and eight on earlier
            // filtered values, so filtered must keep its history across calls.
            if ((this.options & 32) == 32) {
               this.filtered[this.sampleIndex] = this.samples[this.sampleIndex] * 1.2254131636585E-5 + this.samples[this.lag1] * 9.803305309268E-5 + this.samples[this.lag2] * 3.4311568582438E-4 + this.samples[this.lag3] * 6.8623137164876E-4 + this.samples[this.lag4] * 8.5778921456095E-4 + this.samples[this.lag5] * 6.8623137164876E-4 + this.samples[this.lag6] * 3.4311568582438E-4 + this.samples[this.lag7] * 9.803305309268E-5 + this.samples[this.lag8] * 1.2254131636585E-5 - (this.filtered[this.lag1] * -5.082691067292929 + this.filtered[this.lag2] * 11.671939441545106 - this.filtered[this.lag3] * 15.716031988819847 + this.filtered[this.lag4] * 13.515543856388458 - this.filtered[this.lag5] * 7.579335682826081 + this.filtered[this.lag6] * 2.700585579498258 - this.filtered[this.lag7] * 0.557983022920296 + this.filtered[this.lag8] * 0.051109942126294);
            } else if (this.sampleRate < 6000) {
               this.filtered[this.sampleIndex] = this.samples[this.sampleIndex] * 0.00122130219055 + this.samples[this.lag1] * 0.009770417524403 + this.samples[this.lag2] * 0.034196461335411 + this.samples[this.lag3] * 0.068392922670821 + this.samples[this.lag4] * 0.085491153338527 + this.samples[this.lag5] * 0.068392922670821 + this.samples[this.lag6] * 0.034196461335411 + this.samples[this.lag7] * 0.009770417524403 + this.samples[this.lag8] * 0.00122130219055 - (this.filtered[this.lag1] * -2.18280371723522 + this.filtered[this.lag2] * 2.990304913083172 - this.filtered[this.lag3] * 2.530910169286827 + this.filtered[this.lag4] * 1.500195796490402 - this.filtered[this.lag5] * 0.60090342497911 + this.filtered[this.lag6] * 0.160374894400523 - this.filtered[this.lag7] * 0.02545031672786 + this.filtered[this.lag8] * 0.001845385035817);
            } else {
               this.filtered[this.sampleIndex] = this.samples[this.sampleIndex] * 0.015790482894183 + this.samples[this.lag1] * 0.126323863153463 + this.samples[this.lag2] * 0.442133521037121 + this.samples[this.lag3] * 0.884267042074242 + this.samples[this.lag4] * 1.105333802592802 + this.samples[this.lag5] * 0.884267042074242 + this.samples[this.lag6] * 0.442133521037121 + this.samples[this.lag7] * 0.126323863153463 + this.samples[this.lag8] * 0.015790482894183 - (this.filtered[this.lag1] * 0.703089537654633 + this.filtered[this.lag2] * 1.260523059873258 + this.filtered[this.lag3] * 0.553059169732008 + this.filtered[this.lag4] * 0.392799319753115 + this.filtered[this.lag5] * 0.09882634346948 + this.filtered[this.lag6] * 0.030423827492119 + this.filtered[this.lag7] * 0.003366207326548 + this.filtered[this.lag8] * 2.76155609659E-4);
            }
         } else if (this.monitor.getPhase() == 1 && this.settleCount == 0 || (this.options & 1) == 1) {
            this.filtered[this.sampleIndex] = this.samples[this.sampleIndex];
         } else {
            if ((this.options & 32) == 32) {
               this.filtered[this.sampleIndex] = this.samples[this.sampleIndex] * 1.2254131636585E-5 + this.samples[this.lag1] * 9.803305309268E-5 + this.samples[this.lag2] * 3.4311568582438E-4 + this.samples[this.lag3] * 6.8623137164876E-4 + this.samples[this.lag4] * 8.5778921456095E-4 + this.samples[this.lag5] * 6.8623137164876E-4 + this.samples[this.lag6] * 3.4311568582438E-4 + this.samples[this.lag7] * 9.803305309268E-5 + this.samples[this.lag8] * 1.2254131636585E-5 - (this.filtered[this.lag1] * -5.082691067292929 + this.filtered[this.lag2] * 11.671939441545106 - this.filtered[this.lag3] * 15.716031988819847 + this.filtered[this.lag4] * 13.515543856388458 - this.filtered[this.lag5] * 7.579335682826081 + this.filtered[this.lag6] * 2.700585579498258 - this.filtered[this.lag7] * 0.557983022920296 + this.filtered[this.lag8] * 0.051109942126294);
            } else if (this.sampleRate < 6000) {
               this.filtered[this.sampleIndex] = this.samples[this.sampleIndex] * 0.00122130219055 + this.samples[this.lag1] * 0.009770417524403 + this.samples[this.lag2] * 0.034196461335411 + this.samples[this.lag3] * 0.068392922670821 + this.samples[this.lag4] * 0.085491153338527 + this.samples[this.lag5] * 0.068392922670821 + this.samples[this.lag6] * 0.034196461335411 + this.samples[this.lag7] * 0.009770417524403 + this.samples[this.lag8] * 0.00122130219055 - (this.filtered[this.lag1] * -2.18280371723522 + this.filtered[this.lag2] * 2.990304913083172 - this.filtered[this.lag3] * 2.530910169286827 + this.filtered[this.lag4] * 1.500195796490402 - this.filtered[this.lag5] * 0.60090342497911 + this.filtered[this.lag6] * 0.160374894400523 - this.filtered[this.lag7] * 0.02545031672786 + this.filtered[this.lag8] * 0.001845385035817);
            } else {
               this.filtered[this.sampleIndex] = this.samples[this.sampleIndex] * 0.015790482894183 + this.samples[this.lag1] * 0.126323863153463 + this.samples[this.lag2] * 0.442133521037121 + this.samples[this.lag3] * 0.884267042074242 + this.samples[this.lag4] * 1.105333802592802 + this.samples[this.lag5] * 0.884267042074242 + this.samples[this.lag6] * 0.442133521037121 + this.samples[this.lag7] * 0.126323863153463 + this.samples[this.lag8] * 0.015790482894183 - (this.filtered[this.lag1] * 0.703089537654633 + this.filtered[this.lag2] * 1.260523059873258 + this.filtered[this.lag3] * 0.553059169732008 + this.filtered[this.lag4] * 0.392799319753115 + this.filtered[this.lag5] * 0.09882634346948 + this.filtered[this.lag6] * 0.030423827492119 + this.filtered[this.lag7] * 0.003366207326548 + this.filtered[this.lag8] * 2.76155609659E-4);
            }

            // settleCount only counts down on this filtered path, so bypassed samples do not
            // shorten it.
            if (this.settleCount > 0) {
               --this.settleCount;
            }
         }

         // Hysteresis with limits 300 and -300: 500 gives 32767, -400 gives -32768, and 100 copies
         // the previous slot's level.
         double value = this.filtered[this.sampleIndex];
         if (value >= (double)this.highLimit) {
            this.levels[this.sampleIndex] = 32767;
         } else if (value <= (double)this.lowLimit) {
            this.levels[this.sampleIndex] = -32768;
         } else {
            this.levels[this.sampleIndex] = this.levels[this.lag1];
         }

         // remove single-sample glitches between the two levels
         if (this.sampleRate < 6000 && (this.options & 16) != 16) {
            // A pattern of low, high, low across lag2, lag1 and the current slot forces lag1 low,
            // and the mirror pattern forces it high. This runs only below 6000 and when option bit
            // 16 is clear.
            if (this.levels[this.lag2] <= -32768 && this.levels[this.lag1] >= 32767 && this.levels[this.sampleIndex] <= -32768) {
               this.levels[this.lag1] = -32768;
            } else if (this.levels[this.lag2] >= 32767 && this.levels[this.lag1] <= -32768 && this.levels[this.sampleIndex] >= 32767) {
               this.levels[this.lag1] = 32767;
            }
         }

         // remove two-sample glitches at low sample rates
         if (this.sampleRate < 5000) {
            // Below 5000, a two-sample island such as low, high, high, low has both middle slots
            // overwritten.
            if (this.levels[this.lag3] <= -32768 && this.levels[this.lag2] >= 32767 && this.levels[this.lag1] >= 32767 && this.levels[this.sampleIndex] <= -32768) {
               this.levels[this.lag1] = -32768;
               this.levels[this.lag2] = -32768;
            } else if (this.levels[this.lag3] >= 32767 && this.levels[this.lag2] <= -32768 && this.levels[this.lag1] <= -32768 && this.levels[this.sampleIndex] >= 32767) {
               this.levels[this.lag1] = 32767;
               this.levels[this.lag2] = 32767;
            }
         }
      } else if (this.mode == 2) {
         // Mode 2 uses the raw sample and decides about the slot five back, the middle of the
         // eleven slots from lag10 to the current one.
         this.filtered[this.sampleIndex] = (double)sample;
         if (this.cooldown == 0) {
            // The level at lag5 holds the level from six back unless lag5 is at least every other
            // value in the eleven-slot window and at least 7000.
            if (!(this.filtered[this.lag5] >= this.filtered[this.lag10]) || !(this.filtered[this.lag5] >= this.filtered[this.lag9]) || !(this.filtered[this.lag5] >= this.filtered[this.lag8]) || !(this.filtered[this.lag5] >= this.filtered[this.lag7]) || !(this.filtered[this.lag5] >= this.filtered[this.lag6]) || !(this.filtered[this.lag5] >= this.filtered[this.sampleIndex]) || !(this.filtered[this.lag5] >= this.filtered[this.lag1]) || !(this.filtered[this.lag5] >= this.filtered[this.lag2]) || !(this.filtered[this.lag5] >= this.filtered[this.lag3]) || !(this.filtered[this.lag5] >= this.filtered[this.lag4]) || !(this.filtered[this.lag5] >= 7000.0) || !(this.filtered[this.lag5] > 0.0) && !(this.filtered[wrapIndex(this.sampleIndex, 4)] > 0.0)) {
               this.levels[this.lag5] = this.levels[wrapIndex(this.sampleIndex, 6)];
            } else if (this.tickCount - this.lastEventTick > 14L && this.tickCount - this.lastEventTick < 18L) {
               this.levels[this.lag5] = this.levels[wrapIndex(this.sampleIndex, 6)];
            } else {
               // A toggle inverts the level of the slot six back: a nonnegative value becomes
               // -32768, a negative one 32767. Setting cooldown to 7 means the next seven calls
               // only copy and count down, and the eighth can detect again.
               if (this.levels[wrapIndex(this.sampleIndex, 6)] >= 0) {
                  this.levels[this.lag5] = -32768;
               } else {
                  this.levels[this.lag5] = 32767;
               }

               this.cooldown = 7;
               this.lastEventTick = this.tickCount;
            }
         } else {
            this.levels[this.lag5] = this.levels[wrapIndex(this.sampleIndex, 6)];
            if (this.cooldown > 0) {
               --this.cooldown;
            }
         }
      } else if (this.mode == 3) {
         // Mode 3 cleans glitches on the raw copy first, then filters three slots back (inputs
         // lag3 to lag11, feedback lag4 to lag11). The cleaned lag1 and lag2 slots have therefore
         // been settled before they reach the filter window.
         this.filteredAlt[this.sampleIndex] = (double)sample;
         // sample is a short, so sample <= -32768 only matches -32768, and >= 32767 only matches
         // 32767; only fully saturated samples count as glitches here.
         if (this.filteredAlt[this.lag2] <= -32768.0 && this.filteredAlt[this.lag1] >= 32767.0 && sample <= -32768) {
            this.filteredAlt[this.lag1] = -32768.0;
         } else if (this.filteredAlt[this.lag2] >= 32767.0 && this.filteredAlt[this.lag1] <= -32768.0 && sample >= 32767) {
            this.filteredAlt[this.lag1] = 32767.0;
         }

         if (this.filteredAlt[this.lag3] <= -32768.0 && this.filteredAlt[this.lag2] >= 32767.0 && this.filteredAlt[this.lag1] >= 32767.0 && this.filteredAlt[this.sampleIndex] <= -32768.0) {
            this.filteredAlt[this.lag1] = -32768.0;
            this.filteredAlt[this.lag2] = -32768.0;
         } else if (this.filteredAlt[this.lag3] >= 32767.0 && this.filteredAlt[this.lag2] <= -32768.0 && this.filteredAlt[this.lag1] <= -32768.0 && this.filteredAlt[this.sampleIndex] >= 32767.0) {
            this.filteredAlt[this.lag1] = 32767.0;
            this.filteredAlt[this.lag2] = 32767.0;
         }

         this.filtered[this.lag3] = this.filteredAlt[this.lag3] * 0.00122130219055 + this.filteredAlt[this.lag4] * 0.009770417524403 + this.filteredAlt[this.lag5] * 0.034196461335411 + this.filteredAlt[this.lag6] * 0.068392922670821 + this.filteredAlt[this.lag7] * 0.085491153338527 + this.filteredAlt[this.lag8] * 0.068392922670821 + this.filteredAlt[this.lag9] * 0.034196461335411 + this.filteredAlt[this.lag10] * 0.009770417524403 + this.filteredAlt[this.lag11] * 0.00122130219055 - (this.filtered[this.lag4] * -2.18280371723522 + this.filtered[this.lag5] * 2.990304913083172 - this.filtered[this.lag6] * 2.530910169286827 + this.filtered[this.lag7] * 1.500195796490402 - this.filtered[this.lag8] * 0.60090342497911 + this.filtered[this.lag9] * 0.160374894400523 - this.filtered[this.lag10] * 0.02545031672786 + this.filtered[this.lag11] * 0.001845385035817);
         // Same hysteresis as mode 1, applied three slots back and holding from lag4; glitch
         // removal on levels then works on lag3 to lag6.
         if (this.filtered[this.lag3] >= (double)this.highLimit) {
            this.levels[this.lag3] = 32767;
         } else if (this.filtered[this.lag3] <= (double)this.lowLimit) {
            this.levels[this.lag3] = -32768;
         } else {
            this.levels[this.lag3] = this.levels[this.lag4];
         }

         if (this.levels[this.lag5] <= -32768 && this.levels[this.lag4] >= 32767 && this.levels[this.lag3] <= -32768) {
            this.levels[this.lag4] = -32768;
         } else if (this.levels[this.lag5] >= 32767 && this.levels[this.lag4] <= -32768 && this.levels[this.lag3] >= 32767) {
            this.levels[this.lag4] = 32767;
         }

         if (this.levels[this.lag6] <= -32768 && this.levels[this.lag5] >= 32767 && this.levels[this.lag4] >= 32767 && this.levels[this.lag3] <= -32768) {
            this.levels[this.lag4] = -32768;
            this.levels[this.lag5] = -32768;
         } else if (this.levels[this.lag6] >= 32767 && this.levels[this.lag5] <= -32768 && this.levels[this.lag4] <= -32768 && this.levels[this.lag3] >= 32767) {
            this.levels[this.lag4] = 32767;
            this.levels[this.lag5] = 32767;
         }
      } else if (this.mode == 4) {
         // Mode 4 uses its own coefficients; diffs is the filtered change over two samples,
         // truncated to int.
         this.filtered[this.sampleIndex] = this.samples[this.sampleIndex] * 5.6153572214E-5 + this.samples[this.lag1] * 4.49228577710E-4 + this.samples[this.lag2] * 0.001572300021984D + this.samples[this.lag3] * 0.003144600043967D + this.samples[this.lag4] * 0.003930750054959D + this.samples[this.lag5] * 0.003144600043967D + this.samples[this.lag6] * 0.001572300021984D + this.samples[this.lag7] * 4.49228577710E-4 + this.samples[this.lag8] * 5.6153572214E-5 - (this.filtered[this.lag1] * -4.355808286466951 + this.filtered[this.lag2] * 8.818291617321238 - this.filtered[this.lag3] * 10.652441899879769 + this.filtered[this.lag4] * 8.326165573036315 - this.filtered[this.lag5] * 4.286901445233071 + this.filtered[this.lag6] * 1.414001912920507 - this.filtered[this.lag7] * 0.272318832763285 + this.filtered[this.lag8] * 0.023386675551722);
         this.diffs[this.sampleIndex] = (int)(this.filtered[this.sampleIndex] - this.filtered[this.lag2]);
         this.absDiffs[this.sampleIndex] = Math.abs(this.diffs[this.sampleIndex]);
         // lag5 is flagged only when refractory is 0, its absolute diff is at least 100, and it is
         // not below lag1, lag2, lag8, lag9, lag10 or the current slot. Refractory 8 is
         // decremented in this same call, so the next seven samples cannot be flagged.
         this.flags[this.lag5] = 0;
         if (this.refractory == 0) {
            if (this.absDiffs[this.lag5] >= 100 && this.absDiffs[this.lag5] - this.absDiffs[this.lag8] >= 0 && this.absDiffs[this.lag5] - this.absDiffs[this.lag9] >= 0 && this.absDiffs[this.lag5] - this.absDiffs[this.lag10] >= 0 && this.absDiffs[this.lag5] - this.absDiffs[this.lag2] >= 0 && this.absDiffs[this.lag5] - this.absDiffs[this.lag1] >= 0 && this.absDiffs[this.lag5] - this.absDiffs[this.sampleIndex] >= 0) {
               this.flags[this.lag5] = 1;
               this.refractory = 8;
            }
         }

         if (this.refractory > 0) {
            --this.refractory;
         }

         // Nonzero only at a flagged slot, where it carries the signed diff.
         this.weighted[this.lag5] = this.flags[this.lag5] * this.diffs[this.lag5];
         // Clears the slot 31 back so ring slots start at zero. A value written at lag5 in call t
         // is read 30 back in call t+25 and cleared in call t+26.
         this.accumulated[wrapIndex(this.sampleIndex, 31)] = 0;
         long sinceLastSign = this.tickCount - this.lastSignTick;
         // A new peak with the same sign as one within the last 30 ticks zeroes the earlier peak's
         // slot. For positive peaks at ticks 100 and 120, only the one at 120 keeps its value;
         // peaks of opposite sign are both kept.
         if (this.weighted[this.lag5] > 0) {
            this.accumulated[this.lag5] = this.weighted[this.lag5];
            if (this.lastSign > 0 && sinceLastSign <= 30L) {
               this.accumulated[this.lastSignIndex] = 0;
            }

            this.lastSign = this.accumulated[this.lag5];
            this.lastSignIndex = this.lag5;
            this.lastSignTick = this.tickCount;
         } else if (this.weighted[this.lag5] < 0) {
            this.accumulated[this.lag5] = this.weighted[this.lag5];
            if (this.lastSign < 0 && sinceLastSign <= 30L) {
               this.accumulated[this.lastSignIndex] = 0;
            }

            this.lastSign = this.accumulated[this.lag5];
            this.lastSignIndex = this.lag5;
            this.lastSignTick = this.tickCount;
         }

         // After 30 ticks without a peak, lastSign stops suppressing the next peak.
         if (this.tickCount - this.lastSignTick > 30L) {
            this.lastSign = 0;
         }

         // The output level follows the accumulated value 30 slots back: positive sets high,
         // negative sets low, zero holds, so levels trail the input by 30 samples.
         if (this.accumulated[wrapIndex(this.sampleIndex, 30)] > 0) {
            this.levels[this.sampleIndex] = 32767;
         } else if (this.accumulated[wrapIndex(this.sampleIndex, 30)] < 0) {
            this.levels[this.sampleIndex] = -32768;
         } else {
            this.levels[this.sampleIndex] = this.levels[this.lag1];
         }
      } else if (this.mode == 5) {
         // Mode 5 repeats the mode 4 pipeline with other coefficients, a three-sample diff, a peak
         // test against lag2, lag3, lag7 and lag8, and a refractory of 4, which blocks the next
         // three samples.
         this.filtered[this.sampleIndex] = this.samples[this.sampleIndex] * 1.89134728832E-4 + this.samples[this.lag1] * 0.00151307783066 + this.samples[this.lag2] * 0.005295772407309D + this.samples[this.lag3] * 0.010591544814617D + this.samples[this.lag4] * 0.013239431018271D + this.samples[this.lag5] * 0.010591544814617D + this.samples[this.lag6] * 0.005295772407309D + this.samples[this.lag7] * 0.00151307783066 + this.samples[this.lag8] * 1.89134728832E-4 - (this.filtered[this.lag1] * -3.630227895916819 + this.filtered[this.lag2] * 6.428098786417692 - this.filtered[this.lag3] * 6.942983628806667 + this.filtered[this.lag4] * 4.932067023910494 - this.filtered[this.lag5] * 2.335152309910459 + this.filtered[this.lag6] * 0.715004275771348 - this.filtered[this.lag7] * 0.128800362342363 + this.filtered[this.lag8] * 0.01041260145788);
         this.diffs[this.sampleIndex] = (int)(this.filtered[this.sampleIndex] - this.filtered[this.lag3]);
         this.absDiffs[this.sampleIndex] = Math.abs(this.diffs[this.sampleIndex]);
         this.flags[this.lag5] = 0;
         if (this.refractory == 0) {
            if (this.absDiffs[this.lag5] >= 100 && this.absDiffs[this.lag5] - this.absDiffs[this.lag7] >= 0 && this.absDiffs[this.lag5] - this.absDiffs[this.lag8] >= 0 && this.absDiffs[this.lag5] - this.absDiffs[this.lag3] >= 0 && this.absDiffs[this.lag5] - this.absDiffs[this.lag2] >= 0) {
               this.flags[this.lag5] = 1;
               this.refractory = 4;
            }
         }

         if (this.refractory > 0) {
            --this.refractory;
         }

         this.weighted[this.lag5] = this.flags[this.lag5] * this.diffs[this.lag5];
         this.accumulated[wrapIndex(this.sampleIndex, 31)] = 0;
         long sinceLastSign = this.tickCount - this.lastSignTick;
         if (this.weighted[this.lag5] > 0) {
            this.accumulated[this.lag5] = this.weighted[this.lag5];
            if (this.lastSign > 0 && sinceLastSign <= 30L) {
               this.accumulated[this.lastSignIndex] = 0;
            }

            this.lastSign = this.accumulated[this.lag5];
            this.lastSignIndex = this.lag5;
            this.lastSignTick = this.tickCount;
         } else if (this.weighted[this.lag5] < 0) {
            this.accumulated[this.lag5] = this.weighted[this.lag5];
            if (this.lastSign < 0 && sinceLastSign <= 30L) {
               this.accumulated[this.lastSignIndex] = 0;
            }

            this.lastSign = this.accumulated[this.lag5];
            this.lastSignIndex = this.lag5;
            this.lastSignTick = this.tickCount;
         }

         if (this.tickCount - this.lastSignTick > 30L) {
            this.lastSign = 0;
         }

         if (this.accumulated[wrapIndex(this.sampleIndex, 30)] > 0) {
            this.levels[this.sampleIndex] = 32767;
         } else if (this.accumulated[wrapIndex(this.sampleIndex, 30)] < 0) {
            this.levels[this.sampleIndex] = -32768;
         } else {
            this.levels[this.sampleIndex] = this.levels[this.lag1];
         }
      }

      // Trend reads levels at head and previousHead whatever the mode.
      if (this.levels[this.head] > this.levels[this.previousHead]) {
         this.trend = 2;
      } else if (this.levels[this.head] < this.levels[this.previousHead]) {
         this.trend = 3;
      } else {
         this.trend = 1;
      }

      // level crossing: measure the interval since the previous one
      if (this.trend == 2 && this.lastTrend == 3 || this.trend == 3 && this.lastTrend == 2) {
         // The interval runs in ticks from the previous crossing; a crossing also clears
         // stallCount.
         this.beatInterval = (int)(this.tickCount - this.lastBeatTick);
         this.stallCount = 0;
         // Phase 1 moves to phase 2 when the current and previous intervals are both in the fast
         // range and their sum is in the normal range. On success it clears peaks, the interval
         // ring and the counters and sets settleCount to 150; otherwise only the limits and peak
         // indices are reset.
         if (this.monitor.getPhase() == 1) {
            if (this.inNormalRange((double)(this.beatInterval + this.lastInterval)) && this.inFastRange((double)this.beatInterval) && this.inFastRange((double)this.lastInterval)) {
               this.monitor.setPhase(2);
               this.quietCount = 0;
               this.resetState(true);

               for(int i = 0; i < 48; ++i) {
                  this.intervals[i] = 0;
               }

               this.ringIndex = 0;
               this.intervalSum = 0;
               this.averageInterval = 0.0;
               this.settleCount = 150;
            } else {
               this.resetState(false);
            }
         } else if (this.monitor.getPhase() == 2) {
            // Phase 2 moves to 3 when the pair sum is slow, the current interval normal, the
            // previous one fast, at least 48 pairs were counted and averageInterval is within the
            // amplitude bounds. Thresholds are then recomputed from the collected peaks and
            // beatHistory restarts.
            if (this.inSlowRange((double)(this.beatInterval + this.lastInterval)) && this.inNormalRange((double)this.beatInterval) && this.inFastRange((double)this.lastInterval) && this.quietCount >= 48 && this.inAmplitudeRange(this.averageInterval)) {
               this.currentChoice = 1;
               this.monitor.setPhase(3);
               this.updateThresholds();
               this.clearBeatHistory();
            } else if (this.inNormalRange((double)(this.beatInterval + this.lastInterval))) {
               ++this.quietCount;
               this.recordPeak();
               if (this.highIndex == 21) {
                  this.updateThresholds();
               }

               this.pushInterval(this.beatInterval);
            } else {
               this.monitor.setPhase(1);
               this.resetState(false);
            }
         } else if (this.monitor.getPhase() == 3) {
            // Phase 3: the new interval goes in at historyIndex. spanCount counts stored intervals
            // not yet consumed, excluding this one; for historyIndex 2 and windowStart 18 it is 2
            // + 20 - 18 = 4.
            this.beatHistory[this.historyIndex] = this.beatInterval;
            this.windowStart = this.writeIndex;
            this.secondIndex = this.windowStart + 1;
            if (this.secondIndex >= 20) {
               this.secondIndex = 0;
            }

            this.thirdIndex = this.secondIndex + 1;
            if (this.thirdIndex >= 20) {
               this.thirdIndex = 0;
            }

            int fourthIndex = this.thirdIndex + 1;
            if (fourthIndex >= 20) {
               fourthIndex = 0;
            }

            if (this.historyIndex < this.windowStart) {
               this.spanCount = this.historyIndex + 20 - this.windowStart;
            } else {
               this.spanCount = this.historyIndex - this.windowStart;
            }

            // Each branch consumes intervals through writeIndex, which moves 2 per token 0 and 1
            // per token 1. So 0,0 uses four intervals, 0,1 and 1,0 use three, 1,1 uses two, a lone
            // 0 two, and a lone 1 one. The 1,0 branch at 502 skips windowStart and then uses the
            // next two.
            if (this.spanCount >= 5) {
               if (this.inPeakRange((double)(this.beatHistory[this.windowStart] + this.beatHistory[this.secondIndex] + this.beatHistory[this.thirdIndex] + this.beatHistory[fourthIndex]))) {
                  this.emitSymbol(0);
                  this.emitSymbol(0);
               } else if (this.inPeakRange((double)(this.beatHistory[this.windowStart] + this.beatHistory[this.secondIndex] + this.beatHistory[this.thirdIndex])) && this.withinScaledBand((double)this.beatHistory[this.windowStart], 0.2, 0.8) && this.withinScaledBand((double)this.beatHistory[this.secondIndex], 0.2, 0.8) && this.withinScaledBand((double)this.beatHistory[this.thirdIndex], 0.7, 1.3)) {
                  this.emitSymbol(0);
                  this.emitSymbol(1);
               } else if (this.inPeakRange((double)(this.beatHistory[this.windowStart] + this.beatHistory[this.secondIndex] + this.beatHistory[this.thirdIndex])) && this.withinScaledBand((double)this.beatHistory[this.windowStart], 0.7, 1.3) && this.withinScaledBand((double)this.beatHistory[this.secondIndex], 0.2, 0.8) && this.withinScaledBand((double)this.beatHistory[this.thirdIndex], 0.2, 0.8)) {
                  this.emitSymbol(1);
                  this.emitSymbol(0);
               } else if (this.inPeakRange((double)(this.beatHistory[this.windowStart] + this.beatHistory[this.secondIndex])) && this.withinScaledBand((double)this.beatHistory[this.windowStart], 0.7, 1.3) && this.withinScaledBand((double)this.beatHistory[this.secondIndex], 0.7, 1.3)) {
                  this.emitSymbol(1);
                  this.emitSymbol(1);
               } else if (this.inNormalRange((double)(this.beatHistory[this.windowStart] + this.beatHistory[this.secondIndex]))) {
                  this.emitSymbol(0);
               } else if (this.inNormalRange((double)this.beatHistory[this.windowStart])) {
                  this.emitSymbol(1);
               } else if (this.withinScaledBand((double)this.beatHistory[this.windowStart], 0.75, 2.0)) {
                  this.emitSymbol(1);
               } else if (this.inNormalRange((double)(this.beatHistory[this.secondIndex] + this.beatHistory[this.thirdIndex]))) {
                  this.emitSymbol(1);
                  this.emitSymbol(0);
               } else if (this.withinScaledBand((double)this.beatHistory[this.secondIndex], 0.75, 2.0)) {
                  this.emitSymbol(1);
                  this.emitSymbol(1);
               } else {
                  // No pattern matches: decoding stops and the search restarts, and writeIndex
                  // stays where it is.
                  this.monitor.setPhase(1);
                  this.resetState(false);
               }
            }

            // Advanced only after classification, so at least six unconsumed intervals exist
            // whenever a pattern is tried.
            ++this.historyIndex;
            if (this.historyIndex >= 20) {
               this.historyIndex = 0;
            }

            // Peaks keep being recorded in phase 3, so the thresholds keep adapting while
            // decoding.
            this.recordPeak();
            if (this.highIndex == 21) {
               this.updateThresholds();
            }
         }

         this.lastBeatTick = this.tickCount;
         this.lastTrend = this.trend;
         this.lastInterval = this.beatInterval;
      } else if (this.trend != 1 && this.lastTrend == 1) {
         this.lastBeatTick = this.tickCount;
         this.lastTrend = this.trend;
         this.lastInterval = 99999;
         this.monitor.setPhase(1);
         this.resetState(false);
      }

      // stallCount counts samples since the last crossing; passing monitor.stallLimit forces phase
      // 1.
      ++this.stallCount;
      if (this.stallCount > this.monitor.stallLimit) {
         this.stallCount = 0;
         this.monitor.setPhase(1);
         this.resetState(false);
      }

      // advance the ring buffer indices
      this.lag11 = this.lag10;
      this.lag10 = this.lag9;
      this.lag9 = this.lag8;
      this.lag8 = this.lag7;
      this.lag7 = this.lag6;
      this.lag6 = this.lag5;
      this.lag5 = this.lag4;
      this.lag4 = this.lag3;
      this.lag3 = this.lag2;
      this.lag2 = this.lag1;
      // The new lag1 is the slot just written, and sampleIndex wraps from 63 to 0.
      int current = this.sampleIndex;
      this.lag1 = current;
      if (current < 63) {
         this.sampleIndex = current + 1;
      } else {
         this.sampleIndex = 0;
      }

      // previousHead takes the old head, then head advances and wraps at 64, keeping the two
      // adjacent.
      int nextHead = this.head;
      this.previousHead = nextHead;
      ++nextHead;
      this.head = nextHead;
      if (nextHead >= 64) {
         this.head = 0;
      }

      ++this.tickCount;
      return this.monitor.ready;
   }

   /**
    * The interval ranges are inclusive and share their ends: fast runs from fastLow to normalLow,
    * normal from normalLow to slowLow, slow from slowLow to peakLow and peak from peakLow to
    * peakHigh. A value equal to a shared end passes both neighbouring checks.
    */
   public final boolean inSlowRange(double interval) {
      SignalMonitor monitor = this.monitor;
      return interval >= monitor.slowLow && interval <= monitor.peakLow;
   }

   public final boolean inNormalRange(double interval) {
      SignalMonitor monitor = this.monitor;
      return interval >= monitor.normalLow && interval <= monitor.slowLow;
   }

   public final boolean inFastRange(double interval) {
      SignalMonitor monitor = this.monitor;
      return interval >= monitor.fastLow && interval <= monitor.normalLow;
   }

   /**
    * processSample applies this to averageInterval.
    */
   public final boolean inAmplitudeRange(double amplitude) {
      SignalMonitor monitor = this.monitor;
      return amplitude >= monitor.ampLow && amplitude <= monitor.ampHigh;
   }

   public final boolean inPeakRange(double interval) {
      SignalMonitor monitor = this.monitor;
      return interval >= monitor.peakLow && interval <= monitor.peakHigh;
   }

   /**
    * Intervals outside about 0.35 to 0.65 of windowSize, widened to at least windowSize-2 to
    * windowSize+2, become 9999, which raises averageInterval sharply. For windowSize 10 the
    * computed band is 3 to 6; upper is raised to 12 and lower stays 3, so 3 to 12 is accepted.
    */
   public final void pushInterval(int interval) {
      double windowSize = this.monitor.windowSize;
      int lower = (int)(0.7 * windowSize / 2.0);
      int upper = (int)(1.3 * windowSize / 2.0);
      int lowerBound = (int)windowSize - 2;
      int upperBound = (int)windowSize + 2;
      if (lower > lowerBound) {
         lower = lowerBound;
      }

      if (upper < upperBound) {
         upper = upperBound;
      }

      if (interval < lower || interval > upper) {
         interval = 9999;
      }

      // The outgoing slot is subtracted before it is overwritten. The average always divides by
      // 48, so before 48 pushes the zero slots pull it down: a single push of 10 gives about 0.21.
      this.intervalSum = this.intervalSum - this.intervals[this.ringIndex] + interval;
      this.intervals[this.ringIndex] = interval;
      this.averageInterval = (double)this.intervalSum / 48.0;
      ++this.ringIndex;
      if (this.ringIndex >= 48) {
         this.ringIndex = 0;
      }

   }

   /**
    * Limits go back to 300 and -300 and peak writes restart at slot 0. Only full also zeroes the
    * peak values; otherwise old values stay and are averaged in by the next updateThresholds.
    */
   public final void resetState(boolean full) {
      this.highLimit = 300;
      this.lowLimit = -300;
      this.highIndex = 0;
      this.lowIndex = 0;
      if (full) {
         for(int i = 0; i < 24; ++i) {
            this.highPeaks[i] = 0.0;
            this.lowPeaks[i] = 0.0;
         }
      }

   }

   /**
    * Token 0 writes currentChoice unchanged and consumes two history slots. Token 1 flips 0 and 1
    * (anything else becomes 2), writes and keeps the result, and consumes one slot; other tokens
    * do nothing. From currentChoice 1, tokens 1 then 0 write 0 and then 0.
    */
   public final void emitSymbol(int token) {
      SignalMonitor monitor = this.monitor;
      if (token == 0) {
         this.lastChoice = this.currentChoice;
         monitor.writeSymbol(this.lastChoice);
         ++this.writeIndex;
         if (this.writeIndex >= 20) {
            this.writeIndex = 0;
         }

         ++this.writeIndex;
         if (this.writeIndex >= 20) {
            this.writeIndex = 0;
         }
      } else if (token == 1) {
         if (this.currentChoice == 0) {
            this.lastChoice = 1;
         } else if (this.currentChoice == 1) {
            this.lastChoice = 0;
         } else {
            this.lastChoice = 2;
         }

         monitor.writeSymbol(this.lastChoice);
         this.currentChoice = this.lastChoice;
         ++this.writeIndex;
         if (this.writeIndex >= 20) {
            this.writeIndex = 0;
         }
      }

   }

   /**
    * Limits are 300 and -300 in mode 3, when monitor.state is 2, or with option bit 8. Otherwise
    * each is the int mean of all 24 slots, halved, or quartered with option bit 4. Slots of 1200
    * sum to 28800, giving 1200 and then 600; integer division truncates toward zero.
    */
   public final void updateThresholds() {
      if (this.mode != 3) {
         if (this.monitor.state != 2) {
            if ((this.options & 8) == 8) {
               this.highLimit = 300;
               this.lowLimit = -300;
               return;
            }

            this.highLimit = 0;
            this.lowLimit = 0;

            for(int i = 0; i < 24; ++i) {
               this.highLimit += (int)this.highPeaks[i];
               this.lowLimit += (int)this.lowPeaks[i];
            }

            if ((this.options & 4) == 4) {
               this.highLimit = this.highLimit / 24 / 4;
               this.lowLimit = this.lowLimit / 24 / 4;
            } else {
               this.highLimit = this.highLimit / 24 / 2;
               this.lowLimit = this.lowLimit / 24 / 2;
            }

            return;
         }
      }

      this.highLimit = 300;
      this.lowLimit = -300;
   }

   /**
    * Also resets both ring positions, so the windows used in phase 3 start at slot 0.
    */
   public final void clearBeatHistory() {
      for(int i = 0; i < 20; ++i) {
         this.beatHistory[i] = 0;
      }

      this.historyIndex = 0;
      this.writeIndex = 0;
   }

   /**
    * Java's % keeps the sign, so index 3 with offset 6 gives -3, corrected to 61.
    */
   public static int wrapIndex(int index, int offset) {
      int wrapped = index - offset;
      wrapped %= 64;
      if (wrapped < 0) {
         wrapped += 64;
      }

      return wrapped;
   }

   /**
    * The bounds scale with windowSize and are inclusive: with windowSize 20 and a band of 0.2 to
    * 0.8, values from about 4 to 16 pass.
    */
   public final boolean withinScaledBand(double value, double low, double high) {
      double windowSize = this.monitor.windowSize;
      return value >= low * windowSize && value <= windowSize * high;
   }
}
