/*
 * Turns a stream of 16-bit samples into symbols pushed to a DetectorConfig. Each pushSample call
 * first handles the sample according to mode: it filters it, detects peaks in it, or both. It then
 * quantizes the result into a full-scale high or low level, held in 64-slot rings. It also
 * measures how many samples pass between reversals of that level's direction. Those intervals
 * drive a three-state machine kept in the context: state 1 looks for two short intervals, state 2
 * gathers intervals, extremes and adaptive thresholds until a longer pattern appears, and state 3
 * classifies buffered intervals into 0 and 1 symbols through emitSymbol. All ring indexes, lag
 * offsets and counters are shared fields advanced at the end of each pushSample, so samples must
 * be fed one at a time and in order.
 */
package app.audio;

public final class PeakTracker {

    public static final byte[] SIGNATURE_BYTES = {-126, -99, -116, 90};
    /**
     * Write position in symbolIntervals, advanced once per reversal in state 3 and wrapping at 20.
     */
    public int historyPos;
    /**
     * Position in symbolIntervals of the oldest unclassified interval; emitSymbol advances it by
     * one or two slots and clearHistory sets it to 0.
     */
    public int symbolPos;
    /**
     * Quantization thresholds used by pushSample; reset puts them at plus and minus 300, and
     * updateThresholds otherwise derives them from the averaged peaks.
     */
    public int upperThreshold;
    public int lowerThreshold;
    /**
     * Next write slots in upperPeaks and lowerPeaks, wrapping at 24; pushSample recomputes the
     * thresholds when upperPeakPos reaches 21.
     */
    public int upperPeakPos;
    public int lowerPeakPos;
    /**
     * Slot in the 64-sample rings for the current sample; it advances only after the lag fields
     * have been shifted at the end of pushSample.
     */
    public int sampleIndex = 0;
    /**
     * Selects one of five per-sample paths in pushSample, numbered 1 to 5; any other value skips
     * straight to slope tracking without writing a level.
     */
    public final int mode;
    public final DetectorConfig context;
    /**
     * Bits read in this class: 2 forces filtering in mode 1 and 1 bypasses it, 32 selects a
     * coefficient set, 16 turns off single-spike removal, and 8 and 4 change how thresholds are
     * derived.
     */
    public final int flags;
    /**
     * Rings of the last 24 recorded minima and maxima of filtered; updateThresholds sums all 24
     * slots, so slots still at zero pull the average toward 0.
     */
    public double[] upperPeaks;
    public double[] lowerPeaks;
    /**
     * 48-slot ring of intervals behind averageInterval; an out-of-range interval is stored as
     * 9999.
     */
    public int[] intervalHistory;
    /**
     * 20-slot ring of reversal intervals buffered in state 3 until emitSymbol consumes them.
     */
    public final int[] symbolIntervals;
    /**
     * Ring slot whose level is compared with prevHead's to find the slope; it moves in step with
     * sampleIndex.
     */
    public int head;
    /**
     * Running count of samples, used as the clock for every event time and gap.
     */
    public long sampleCount;
    /**
     * Calls since the last reversal; once it exceeds context.getIdleLimit() the state machine
     * restarts.
     */
    public int idleCount;
    /**
     * 2 when the level at head rose, 3 when it fell, and 1 when it stayed the same.
     */
    public int slope;
    /**
     * Samples between the last two reversals; 99999 marks it as not yet measured.
     */
    public int interval;
    public long lastEventTime;
    public int prevSlope;
    public int prevInterval;
    /**
     * Number of middle-band interval pairs seen in state 2; reaching 48 is one of the two ways
     * into state 3.
     */
    public int stableCount;
    /**
     * Symbol values are 0 or 1, with 2 meaning none yet; emitSymbol flips symbolState on each 1
     * symbol.
     */
    public byte lastSymbol;
    public byte symbolState;
    public double[] samples;                 // raw input ring
    public int[] levels;                     // quantized levels
    public double[] filtered;                // filter output
    public double[] secondaryFiltered;       // mode 3: input copy
    public int[] deviations;                 // filtered[i] minus an earlier filtered value
    public int[] magnitudes;                 // abs(deviations[i])
    public int[] hits;                       // 1 where a peak fired, else 0
    public int[] weighted;                   // hits[i] * deviations[i]
    public int[] runs;
    /**
     * Mode 2 calls left before another maximum may be tested; it starts at 7.
     */
    public int cooldown;
    public long lastPeakTime;
    public int intervalPos;
    public int intervalSum;
    public double averageInterval;
    /**
     * Slot indexes from 1 to 11 samples behind sampleIndex; they are shifted by one at the end of
     * each pushSample, so the filters need no modulo arithmetic.
     */
    public int lag1, lag2, lag3, lag4, lag5, lag6, lag7, lag8;
    public int lag9, lag10, lag11;
    public int prevHead;
    /**
     * Counts down only on the last filtered branch of mode 1, and is set to 150 on entry to state
     * 2; while it and phase are 0, state 1 leaves mode 1 unfiltered.
     */
    public int warmup;
    /**
     * Phase 2 with a positive phaseCount lets state 2 enter state 3 without passing the
     * stableCount test.
     */
    public int phase;
    public int phaseCount;
    /**
     * Modes 4 and 5: calls left before another hit may fire; it is set to 8 or 4 after a hit.
     */
    public int refractory;
    /**
     * These three fields record the most recent mark in runs, so a later mark of the same sign
     * within 30 samples can erase it.
     */
    public int lastRunSign;
    public int lastRunIndex;
    public long lastRunTime;
    /**
     * Consecutive symbolIntervals slots starting at symbolPos and wrapping at 20; ringSpan counts
     * the buffered entries from symbolPos up to historyPos.
     */
    public int firstIndex;
    public int secondIndex;
    public int thirdIndex;
    public int ringSpan;

    /**
     * Creates the context from biquadKey and calls its init first; every ring starts zeroed,
     * reset(true) sets the thresholds to plus and minus 300, and since symbolPos is 0 the three
     * symbol slots start at 0, 1 and 2.
     */
    public PeakTracker(int biquadKey, int mode, int flags) {
        this.mode = mode;
        this.context = new DetectorConfig(biquadKey);
        this.flags = flags;
        this.upperPeaks = new double[24];
        this.lowerPeaks = new double[24];
        this.intervalHistory = new int[48];
        this.symbolIntervals = new int[20];

        context.init();

        sampleIndex = 0;
        head = kotlin.text.b0_2.c(head, -10, 64, 64, 64);
        sampleCount = 0;
        idleCount = 0;
        // Because slope and prevSlope start at 1, the first level change in pushSample takes the
        // branch that restarts state 1 rather than the reversal branch.
        slope = 1;
        // 99999 marks interval and prevInterval as not yet measured.
        interval = 99999;
        lastEventTime = 0;
        prevSlope = 1;
        prevInterval = 99999;
        stableCount = 0;
        lastSymbol = 2;
        symbolState = 2;
        samples = new double[64];
        levels = new int[64];
        filtered = new double[64];
        secondaryFiltered = new double[64];
        deviations = new int[64];
        magnitudes = new int[64];
        hits = new int[64];
        weighted = new int[64];
        runs = new int[64];

        cooldown = 7;
        lastPeakTime = 0;
        // reset(true) replaces the peak arrays allocated just above and sets both peak positions
        // to 0.
        reset(true);

        intervalHistory = new int[48];
        intervalPos = 0;
        intervalSum = 0;
        averageInterval = 0;

        // ring offsets behind the current sample index
        int i = sampleIndex;
        lag1  = kotlin.text.b0_2.c(i, -1, 64, 64, 64);
        lag2  = kotlin.text.b0_2.c(i, -2, 64, 64, 64);
        lag3  = kotlin.text.b0_2.c(i, -3, 64, 64, 64);
        lag4  = kotlin.text.b0_2.c(i, -4, 64, 64, 64);
        lag5  = kotlin.text.b0_2.c(i, -5, 64, 64, 64);
        lag6  = kotlin.text.b0_2.c(i, -6, 64, 64, 64);
        lag7  = kotlin.text.b0_2.c(i, -7, 64, 64, 64);
        lag8  = kotlin.text.b0_2.c(i, -8, 64, 64, 64);
        lag9  = kotlin.text.b0_2.c(i, -9, 64, 64, 64);
        lag10 = kotlin.text.b0_2.c(i, -10, 64, 64, 64);
        lag11 = kotlin.text.b0_2.c(i, -11, 64, 64, 64);

        // Wraps head minus one into 0..63; for example, head 0 gives ((−1 % 64) + 64) % 64 = 63.
        prevHead = ((head - 1) % 64 + 64) % 64;

        warmup = 0;
        phase = 0;
        phaseCount = 0;
        refractory = 8;
        lastRunSign = 0;
        lastRunIndex = 0;
        lastRunTime = 0;
        firstIndex = symbolPos;
        // Each next slot wraps from 19 to 0, so symbolPos 0 gives slots 0, 1 and 2, and symbolPos
        // 19 would give 19, 0 and 1.
        secondIndex = (firstIndex + 1 >= 20) ? 0 : firstIndex + 1;
        thirdIndex = (secondIndex + 1 >= 20) ? 0 : secondIndex + 1;
        ringSpan = 0;
    }

    // Records the minimum (falling slope) or maximum (rising slope) of the last symbol period.
    public final void updateExtremes() {
        // Mode 3 and context kind 2 record no peaks; updateThresholds gives these cases fixed
        // thresholds of plus and minus 300.
        if (mode == 3) return;
        if (context.kind == 2) return;
        // Walks back bitPeriod slots of filtered from head, wrapping from 0 to 63. After a rise
        // (slope 2) the minimum goes into lowerPeaks; after a fall (slope 3) the maximum goes into
        // upperPeaks. A bitPeriod of 0 or less stores the starting value of 32767 or −32768.
        if (slope == 2) {
            double min = 32767;
            int idx = head;
            for (int i = 0; i < (int) context.bitPeriod; i++) {
                double v = filtered[idx];
                if (v < min) min = v;
                if (--idx < 0) idx = 63;
            }
            // The write position wraps from 23 back to 0, so only the latest 24 minima are kept.
            lowerPeaks[lowerPeakPos] = min;
            lowerPeakPos = (lowerPeakPos + 1 < 24) ? lowerPeakPos + 1 : 0;
        } else if (slope == 3) {
            double max = -32768;
            int idx = head;
            for (int i = 0; i < (int) context.bitPeriod; i++) {
                double v = filtered[idx];
                if (v > max) max = v;
                if (--idx < 0) idx = 63;
            }
            upperPeaks[upperPeakPos] = max;
            upperPeakPos = (upperPeakPos + 1 < 24) ? upperPeakPos + 1 : 0;
        }
    }

    /**
     * Feeds one sample into the detector.
     *
     * @return the result of {@link DetectorConfig#isDone()}
     */
    public final boolean pushSample(short sample) {
        // The raw sample goes into the ring first, because later calls read it back through
        // samples[lag1..lag8] and the pass-through branches read it from this slot.
        samples[sampleIndex] = sample;

        // Mode 1 runs a recursive filter over the current input, 8 earlier inputs and 8 earlier
        // outputs, then applies hysteresis quantization and spike cleanup.
        if (mode == 1) {
            // Flag 2 forces filtering. Otherwise, state 1 with warmup and phase both at 0 copies
            // the sample through unfiltered, and so does flag 1; only the final branch counts
            // warmup down.
            if ((flags & 2) == 2) {
                // Flag 32 selects the first coefficient set whatever the frequency. Without it, a
                // context frequency below 6000 selects the second set and anything else the third.
                if ((flags & 32) == 32) {
                    filtered[sampleIndex] =
                            (sample * 1.2254131636585e-05
                          + samples[lag1] * 9.803305309268e-05
                          + samples[lag2] * 0.00034311568582438
                          + samples[lag3] * 0.00068623137164876
                          + samples[lag4] * 0.00085778921456095
                          + samples[lag5] * 0.00068623137164876
                          + samples[lag6] * 0.00034311568582438
                          + samples[lag7] * 9.803305309268e-05
                          + samples[lag8] * 1.2254131636585e-05)
                          - (filtered[lag1] * -5.082691067292929
                          + filtered[lag2] * 11.671939441545106
                          - filtered[lag3] * 15.716031988819847
                          + filtered[lag4] * 13.515543856388458
                          - filtered[lag5] * 7.579335682826081
                          + filtered[lag6] * 2.700585579498258
                          - filtered[lag7] * 0.557983022920296
                          + filtered[lag8] * 0.051109942126294);
                } else if (context.getFrequency() < 6000) {
                    filtered[sampleIndex] =
                            (sample * 0.00122130219055
                          + samples[lag1] * 0.009770417524403
                          + samples[lag2] * 0.034196461335411
                          + samples[lag3] * 0.068392922670821
                          + samples[lag4] * 0.085491153338527
                          + samples[lag5] * 0.068392922670821
                          + samples[lag6] * 0.034196461335411
                          + samples[lag7] * 0.009770417524403
                          + samples[lag8] * 0.00122130219055)
                          - (filtered[lag1] * -2.18280371723522
                          + filtered[lag2] * 2.990304913083172
                          - filtered[lag3] * 2.530910169286827
                          + filtered[lag4] * 1.500195796490402
                          - filtered[lag5] * 0.60090342497911
                          + filtered[lag6] * 0.160374894400523
                          - filtered[lag7] * 0.02545031672786
                          + filtered[lag8] * 0.001845385035817);
                } else {
                    filtered[sampleIndex] =
                            (sample * 0.015790482894183
                          + samples[lag1] * 0.126323863153463
                          + samples[lag2] * 0.442133521037121
                          + samples[lag3] * 0.884267042074242
                          + samples[lag4] * 1.105333802592802
                          + samples[lag5] * 0.884267042074242
                          + samples[lag6] * 0.442133521037121
                          + samples[lag7] * 0.126323863153463
                          + samples[lag8] * 0.015790482894183)
                          - (filtered[lag1] * 0.703089537654633
                          + filtered[lag2] * 1.260523059873258
                          + filtered[lag3] * 0.553059169732008
                          + filtered[lag4] * 0.392799319753115
                          + filtered[lag5] * 0.09882634346948
                          + filtered[lag6] * 0.030423827492119
                          + filtered[lag7] * 0.003366207326548
                          + filtered[lag8] * 0.000276155609659);
                }
            } else if (context.getState() == 1 && warmup == 0 && phase == 0) {
                // no filter
                filtered[sampleIndex] = samples[sampleIndex];
            } else if ((flags & 1) == 1) {
                // no filter
                filtered[sampleIndex] = samples[sampleIndex];
            } else {
                // Uses the same three coefficient sets as the flag 2 branch; this copy differs
                // only in being followed by the warmup countdown.
                if ((flags & 32) == 32) {
                    filtered[sampleIndex] =
                            (sample * 1.2254131636585e-05
                          + samples[lag1] * 9.803305309268e-05
                          + samples[lag2] * 0.00034311568582438
                          + samples[lag3] * 0.00068623137164876
                          + samples[lag4] * 0.00085778921456095
                          + samples[lag5] * 0.00068623137164876
                          + samples[lag6] * 0.00034311568582438
                          + samples[lag7] * 9.803305309268e-05
                          + samples[lag8] * 1.2254131636585e-05)
                          - (filtered[lag1] * -5.082691067292929
                          + filtered[lag2] * 11.671939441545106
                          - filtered[lag3] * 15.716031988819847
                          + filtered[lag4] * 13.515543856388458
                          - filtered[lag5] * 7.579335682826081
                          + filtered[lag6] * 2.700585579498258
                          - filtered[lag7] * 0.557983022920296
                          + filtered[lag8] * 0.051109942126294);
                } else if (context.getFrequency() < 6000) {
                    filtered[sampleIndex] =
                            (sample * 0.00122130219055
                          + samples[lag1] * 0.009770417524403
                          + samples[lag2] * 0.034196461335411
                          + samples[lag3] * 0.068392922670821
                          + samples[lag4] * 0.085491153338527
                          + samples[lag5] * 0.068392922670821
                          + samples[lag6] * 0.034196461335411
                          + samples[lag7] * 0.009770417524403
                          + samples[lag8] * 0.00122130219055)
                          - (filtered[lag1] * -2.18280371723522
                          + filtered[lag2] * 2.990304913083172
                          - filtered[lag3] * 2.530910169286827
                          + filtered[lag4] * 1.500195796490402
                          - filtered[lag5] * 0.60090342497911
                          + filtered[lag6] * 0.160374894400523
                          - filtered[lag7] * 0.02545031672786
                          + filtered[lag8] * 0.001845385035817);
                } else {
                    filtered[sampleIndex] =
                            (sample * 0.015790482894183
                          + samples[lag1] * 0.126323863153463
                          + samples[lag2] * 0.442133521037121
                          + samples[lag3] * 0.884267042074242
                          + samples[lag4] * 1.105333802592802
                          + samples[lag5] * 0.884267042074242
                          + samples[lag6] * 0.442133521037121
                          + samples[lag7] * 0.126323863153463
                          + samples[lag8] * 0.015790482894183)
                          - (filtered[lag1] * 0.703089537654633
                          + filtered[lag2] * 1.260523059873258
                          + filtered[lag3] * 0.553059169732008
                          + filtered[lag4] * 0.392799319753115
                          + filtered[lag5] * 0.09882634346948
                          + filtered[lag6] * 0.030423827492119
                          + filtered[lag7] * 0.003366207326548
                          + filtered[lag8] * 0.000276155609659);
                }
                if (warmup > 0) warmup--;
            }

            // level quantization; between the thresholds the previous level is kept
            if (filtered[sampleIndex] >= upperThreshold) {
                // With thresholds of plus and minus 300, an output of 450 gives 32767, −450 gives
                // −32768, and 120 repeats the previous slot's level, so small swings do not flip
                // it.
                levels[sampleIndex] = 32767;
            } else if (filtered[sampleIndex] <= lowerThreshold) {
                levels[sampleIndex] = -32768;
            } else {
                levels[sampleIndex] = levels[lag1];
            }

            // remove single-sample spikes
            if (context.getFrequency() < 6000 && (flags & 0x10) != 16) {
                // The pattern low, high, low across lag2, lag1 and now turns the lone high at lag1
                // low, and the mirror pattern turns a lone low high. A frequency of 6000 or more,
                // or flag 16, skips this pass.
                if (levels[lag2] <= -32768 && levels[lag1] >= 32767 && levels[sampleIndex] <= -32768) {
                    levels[lag1] = -32768;
                } else if (levels[lag2] >= 32767 && levels[lag1] <= -32768 && levels[sampleIndex] >= 32767) {
                    levels[lag1] = 32767;
                }
            }
            // remove two-sample spikes
            if (context.getFrequency() < 5000) {
                // Below 5000, a two-slot excursion with the opposite level on both sides is
                // overwritten the same way; this runs after the single-slot pass.
                if (levels[lag3] <= -32768 && levels[lag2] >= 32767 && levels[lag1] >= 32767 && levels[sampleIndex] <= -32768) {
                    levels[lag1] = -32768;
                    levels[lag2] = -32768;
                } else if (levels[lag3] >= 32767 && levels[lag2] <= -32768 && levels[lag1] <= -32768 && levels[sampleIndex] >= 32767) {
                    levels[lag1] = 32767;
                    levels[lag2] = 32767;
                }
            }
        } else if (mode == 2) {
            // local maximum detection with a cooldown of 7 samples
            filtered[sampleIndex] = sample;
            if (cooldown == 0) {
                // The candidate is lag5, the centre of the 11 slots from lag10 to the current
                // sample, so levels in this mode are written five samples behind; the candidate
                // must also reach 7000.
                double c = filtered[lag5];
                boolean local = c >= filtered[lag10]
                        && c >= filtered[lag9]
                        && c >= filtered[lag8]
                        && c >= filtered[lag7]
                        && c >= filtered[lag6]
                        && c >= sample
                        && c >= filtered[lag1]
                        && c >= filtered[lag2]
                        && c >= filtered[lag3]
                        && c >= filtered[lag4]
                        && c >= 7000;
                if (local && (c > 0 || filtered[wrapIndex(sampleIndex, 4)] > 0)) {
                    // A peak 15 to 17 samples after the last accepted one is not counted: the
                    // level carries forward and cooldown stays as it is. For example, lastPeakTime
                    // 100 and sampleCount 116 give delta 16, which is ignored, while delta 20
                    // toggles the level.
                    long delta = sampleCount - lastPeakTime;
                    if (delta > 14 && delta < 18) {
                        levels[lag5] = levels[wrapIndex(sampleIndex, 6)];
                    } else {
                        // each accepted peak toggles the level
                        levels[lag5] = (levels[wrapIndex(sampleIndex, 6)] >= 0) ? -32768 : 32767;
                        // Nothing decrements cooldown in this call, so the following seven calls
                        // count it down and the next test comes eight samples after this one.
                        cooldown = 7;
                        lastPeakTime = sampleCount;
                    }
                } else {
                    // The slot six behind is the one written as lag5 on the previous call, so
                    // copying it carries the level forward by one slot.
                    levels[lag5] = levels[wrapIndex(sampleIndex, 6)];
                }
            } else {
                levels[lag5] = levels[wrapIndex(sampleIndex, 6)];
                if (cooldown > 0) cooldown--;
            }
        } else if (mode == 3) {
            // Mode 3 copies the raw input into secondaryFiltered, removes spikes from it, then
            // filters and quantizes three slots behind the input. The spike passes only rewrite
            // lag1 and lag2, so the filter reads lag3 to lag11, slots that no later spike pass
            // will change.
            secondaryFiltered[sampleIndex] = sample;
            // remove single-sample spikes from the input
            if (secondaryFiltered[lag2] <= -32768
                    && secondaryFiltered[lag1] >= 32767
                    && secondaryFiltered[sampleIndex] <= -32768) {
                secondaryFiltered[lag1] = -32768;
            } else if (secondaryFiltered[lag2] >= 32767
                    && secondaryFiltered[lag1] <= -32768
                    && secondaryFiltered[sampleIndex] >= 32767) {
                secondaryFiltered[lag1] = 32767;
            }
            // remove two-sample spikes from the input
            if (secondaryFiltered[lag3] <= -32768
                    && secondaryFiltered[lag2] >= 32767
                    && secondaryFiltered[lag1] >= 32767
                    && secondaryFiltered[sampleIndex] <= -32768) {
                secondaryFiltered[lag1] = -32768; secondaryFiltered[lag2] = -32768;
            } else if (secondaryFiltered[lag3] >= 32767
                    && secondaryFiltered[lag2] <= -32768
                    && secondaryFiltered[lag1] <= -32768
                    && secondaryFiltered[sampleIndex] >= 32767) {
                secondaryFiltered[lag1] = 32767; secondaryFiltered[lag2] = 32767;
            }
            // filter runs three samples behind the input
            filtered[lag3] =
                    (secondaryFiltered[lag3] * 0.00122130219055
                  + secondaryFiltered[lag4] * 0.009770417524403
                  + secondaryFiltered[lag5] * 0.034196461335411
                  + secondaryFiltered[lag6] * 0.068392922670821
                  + secondaryFiltered[lag7] * 0.085491153338527
                  + secondaryFiltered[lag8] * 0.068392922670821
                  + secondaryFiltered[lag9] * 0.034196461335411
                  + secondaryFiltered[lag10] * 0.009770417524403
                  + secondaryFiltered[lag11] * 0.00122130219055)
                  - (filtered[lag4] * -2.18280371723522
                  + filtered[lag5] * 2.990304913083172
                  - filtered[lag6] * 2.530910169286827
                  + filtered[lag7] * 1.500195796490402
                  - filtered[lag8] * 0.60090342497911
                  + filtered[lag9] * 0.160374894400523
                  - filtered[lag10] * 0.02545031672786
                  + filtered[lag11] * 0.001845385035817);
            // Applies the same hysteresis as mode 1 to slot lag3, carrying lag4's level when the
            // value lies between the thresholds. The level spike passes that follow work one slot
            // further back, on lag3 to lag6, and have no frequency or flag conditions.
            if (filtered[lag3] >= upperThreshold)      levels[lag3] = 32767;
            else if (filtered[lag3] <= lowerThreshold) levels[lag3] = -32768;
            else                                        levels[lag3] = levels[lag4];
            if (levels[lag5] <= -32768 && levels[lag4] >= 32767 && levels[lag3] <= -32768) {
                levels[lag4] = -32768;
            } else if (levels[lag5] >= 32767 && levels[lag4] <= -32768 && levels[lag3] >= 32767) {
                levels[lag4] = 32767;
            }
            if (levels[lag6] <= -32768
                    && levels[lag5] >= 32767
                    && levels[lag4] >= 32767
                    && levels[lag3] <= -32768) {
                levels[lag4] = -32768; levels[lag5] = -32768;
            } else if (levels[lag6] >= 32767
                    && levels[lag5] <= -32768
                    && levels[lag4] <= -32768
                    && levels[lag3] >= 32767) {
                levels[lag4] = 32767; levels[lag5] = 32767;
            }
        } else if (mode == 4) {
            // Mode 4 filters the sample, takes a two-sample difference, and turns peaks in its
            // magnitude into signed marks in runs; levels then follow the marks from 30 slots
            // back.
            filtered[sampleIndex] =
                    ((sample * 5.6153572214e-05)
                    + (samples[lag1] * 0.00044922857771)
                    + (samples[lag2] * 0.001572300021984)
                    + (samples[lag3] * 0.003144600043967)
                    + (samples[lag4] * 0.003930750054959)
                    + (samples[lag5] * 0.003144600043967)
                    + (samples[lag6] * 0.001572300021984)
                    + (samples[lag7] * 0.00044922857771)
                    + (samples[lag8] * 5.6153572214e-05))
                    - ((filtered[lag1] * -4.355808286466951)
                    + (filtered[lag2] * 8.818291617321238)
                    - (filtered[lag3] * 10.652441899879769)
                    + (filtered[lag4] * 8.326165573036315)
                    - (filtered[lag5] * 4.286901445233071)
                    + (filtered[lag6] * 1.414001912920507)
                    - (filtered[lag7] * 0.272318832763285)
                    + (filtered[lag8] * 0.023386675551722));

            // The deviation is the filtered value now minus the one two samples ago, truncated to
            // int; for example, 1250.7 − 900.2 gives 350.
            deviations[sampleIndex] = (int)(filtered[sampleIndex] - filtered[lag2]);

            magnitudes[sampleIndex] = Math.abs(deviations[sampleIndex]);

            // The hit at lag5 is cleared on every call. It is set only outside the refractory
            // period, when the magnitude is at least 100 and not below the magnitudes at lag8,
            // lag9, lag10, lag2, lag1 and the current slot.
            hits[lag5] = 0;
            if (refractory == 0) {
                int v = magnitudes[lag5];
                if (v >= 100
                        && (v - magnitudes[lag8]) >= 0
                        && (v - magnitudes[lag9]) >= 0
                        && (v - magnitudes[lag10]) >= 0
                        && (v - magnitudes[lag2]) >= 0
                        && (v - magnitudes[lag1]) >= 0
                        && (v - magnitudes[sampleIndex]) >= 0) {
                    hits[lag5] = 1;
                    // refractory is decremented later in this same call, so the next hit can be
                    // tested eight samples after this one.
                    refractory = 8;
                }
            }
            if (refractory > 0) refractory--;

            weighted[lag5] = hits[lag5] * deviations[lag5];

            // Clearing the slot 31 behind on each call empties every ring slot once per 64 calls,
            // one call after its level was read from 30 behind, so old marks cannot resurface.
            runs[wrapIndex(sampleIndex, 31)] = 0;

            // within 30 samples, a new mark of the same sign replaces the previous one
            long gap = sampleCount - lastRunTime;
            // A positive mark zeroes the previous positive mark if that one was set at most 30
            // samples earlier, so nearby marks of one sign collapse to the latest; negative marks
            // below mirror this.
            if (weighted[lag5] > 0) {
                runs[lag5] = weighted[lag5];
                if (lastRunSign > 0 && gap <= 30) {
                    runs[lastRunIndex] = 0;
                }
                lastRunSign = runs[lag5];
                lastRunIndex = lag5;
                lastRunTime = sampleCount;
            } else if (weighted[lag5] < 0) {
                runs[lag5] = weighted[lag5];

                if (lastRunSign < 0 && gap <= 30) {
                    runs[lastRunIndex] = 0;
                }
                lastRunSign = runs[lag5];
                lastRunIndex = lag5;
                lastRunTime = sampleCount;
            }
            // gap was measured before lastRunTime was updated, so a mark set in this call after
            // more than 30 quiet samples leaves lastRunSign at 0.
            if (gap > 30) {
                lastRunSign = 0;
            }


            // A level takes its sign from the mark 30 slots back, that is, 25 samples after the
            // mark was placed at lag5; with no mark there, the previous level is kept.
            if (runs[wrapIndex(sampleIndex, 30)] > 0) {
                levels[sampleIndex] = 32767;
            } else if (runs[wrapIndex(sampleIndex, 30)] < 0) {
                levels[sampleIndex] = -32768;
            } else {
                levels[sampleIndex] = levels[lag1];
            }
        } else if (mode == 5) {
            // Mode 5 repeats mode 4 with other coefficients, a three-sample difference, fewer
            // neighbour checks and a refractory period of 4.
            filtered[sampleIndex] =
                    ((sample * 0.000189134728832)
                    + (samples[lag1] * 0.00151307783066)
                    + (samples[lag2] * 0.005295772407309)
                    + (samples[lag3] * 0.010591544814617)
                    + (samples[lag4] * 0.013239431018271)
                    + (samples[lag5] * 0.010591544814617)
                    + (samples[lag6] * 0.005295772407309)
                    + (samples[lag7] * 0.00151307783066)
                    + (samples[lag8] * 0.000189134728832))
                    - ((filtered[lag1] * -3.630227895916819)
                    + (filtered[lag2] * 6.428098786417692)
                    - (filtered[lag3] * 6.942983628806667)
                    + (filtered[lag4] * 4.932067023910494)
                    - (filtered[lag5] * 2.335152309910459)
                    + (filtered[lag6] * 0.715004275771348)
                    - (filtered[lag7] * 0.128800362342363)
                    + (filtered[lag8] * 0.01041260145788));

            // For example, filtered values of 800 now and 1100 three samples ago give a deviation
            // of −300 and a magnitude of 300.
            deviations[sampleIndex] = (int)(filtered[sampleIndex] - filtered[lag3]);

            magnitudes[sampleIndex] = Math.abs(deviations[sampleIndex]);

            hits[lag5] = 0;
            if (refractory == 0) {
                int v = magnitudes[lag5];
                if (v >= 100
                        && (v - magnitudes[lag7]) >= 0
                        && (v - magnitudes[lag8]) >= 0
                        && (v - magnitudes[lag3]) >= 0
                        && (v - magnitudes[lag2]) >= 0) {
                    hits[lag5] = 1;
                    // Counting the decrement in this same call, a new hit can be tested four
                    // samples later.
                    refractory = 4;
                }
            }
            if (refractory > 0) refractory--;

            weighted[lag5] = hits[lag5] * deviations[lag5];

            runs[wrapIndex(sampleIndex, 31)] = 0;

            long gap = sampleCount - lastRunTime;
            if (weighted[lag5] > 0) {
                runs[lag5] = weighted[lag5];
                if (lastRunSign > 0 && gap <= 30) {
                    runs[lastRunIndex] = 0;
                }
                lastRunSign = runs[lag5];
                lastRunIndex = lag5;
                lastRunTime = sampleCount;
            } else if (weighted[lag5] < 0) {
                runs[lag5] = weighted[lag5];
                if (lastRunSign < 0 && gap <= 30) {
                    runs[lastRunIndex] = 0;
                }
                lastRunSign = runs[lag5];
                lastRunIndex = lag5;
                lastRunTime = sampleCount;
            }
            if (gap > 30) {
                lastRunSign = 0;
            }

            if (runs[wrapIndex(sampleIndex, 30)] > 0) {
                levels[sampleIndex] = 32767;
            } else if (runs[wrapIndex(sampleIndex, 30)] < 0) {
                levels[sampleIndex] = -32768;
            } else {
                levels[sampleIndex] = levels[lag1];
            }
        }

        // The slope check below compares two consecutive level slots, head and the one before it;
        // a flat stretch gives slope 1 and leaves prevSlope untouched.
        final int[] levels = this.levels;

        // slope of the level at head compared with the previous head
        if (levels[head] > levels[prevHead]) {
            slope = 2;
        } else if (levels[head] < levels[prevHead]) {
            slope = 3;
        } else {
            slope = 1;
        }

        // on every slope reversal, the interval since the last one drives the state machine
        if ((slope == 2 && prevSlope == 3) || (slope == 3 && prevSlope == 2)) {
            // Only changes of direction count, so the interval runs from one reversal to the next
            // across any flat slots; for example, reversals at sampleCount 1000 and 1012 give 12.
            interval = (int)(sampleCount - lastEventTime);
            idleCount = 0;
            // In state 1, two consecutive lower-band intervals whose sum lies in the middle band
            // move the machine to state 2. That clears the peaks, thresholds and interval average
            // and sets warmup to 150. Any other reversal stays in state 1 with a reset that keeps
            // the peak arrays.
            if (context.getState() == 1) {
                if (isInMiddleBand(interval + prevInterval)
                        && isInLowerBand(interval)
                        && isInLowerBand(prevInterval)) {
                    context.setState(2);
                    stableCount = 0;
                    reset(true);
                    intervalHistory = new int[48];
                    intervalPos = 0;
                    intervalSum = 0;
                    averageInterval = 0;
                    warmup = 150;
                } else {
                    context.setState(1);
                    reset(false);
                }
            } else if (context.getState() == 2) {
                // State 2 moves to state 3 when a middle-band interval follows a lower-band one
                // and their sum lies in the upper band. It also needs either 48 stable pairs with
                // an average in the peak window, or phase 2 with phaseCount left.
                if (isInUpperBand(interval + prevInterval)
                        && isInMiddleBand(interval)
                        && isInLowerBand(prevInterval)
                        && ((stableCount >= 48 && isInPeakWindow(averageInterval))
                            || (phase == 2 && phaseCount > 0))) {
                    // Entering state 3 seeds symbolState at 1, sets thresholds from the peaks
                    // gathered so far, and empties the interval ring so classification starts at
                    // slot 0.
                    symbolState = 1;
                    context.setState(3);
                    updateThresholds();
                    clearHistory();
                    if (phase == 1) phase = 2;
                    // One phaseCount is spent on each entry; when none is left, phase drops to 0.
                    if (phaseCount > 0) phaseCount--; else phase = 0;
                } else if (isInMiddleBand(interval + prevInterval)) {
                    // A middle-band sum keeps the machine in state 2. It counts toward
                    // stableCount, records one extreme and the single interval, and refreshes the
                    // thresholds once upperPeakPos reaches 21.
                    stableCount += 1;
                    updateExtremes();
                    if (upperPeakPos == 21) updateThresholds();
                    recordInterval(interval);
                } else {
                    context.setState(1);
                    reset(false);
                }
            } else if (context.getState() == 3) {
                // The interval is stored before ringSpan is measured, so ringSpan excludes the
                // entry just written; for example, symbolPos 18 and historyPos 3 give 3 + 20 − 18
                // = 5.
                symbolIntervals[historyPos] = interval;
                firstIndex = symbolPos;
                secondIndex = (firstIndex + 1 >= 20) ? 0 : firstIndex + 1;
                thirdIndex = (secondIndex + 1 >= 20) ? 0 : secondIndex + 1;
                int fourthIndex = (thirdIndex + 1 >= 20) ? 0 : thirdIndex + 1;
                ringSpan = (historyPos < firstIndex)
                    ? (historyPos + 20 - firstIndex)
                    : (historyPos - firstIndex);

                // classify the buffered intervals into symbols
                if (ringSpan >= 5) {
                    // The tests run in order and the first match wins, so a four-interval sum in
                    // the wide band beats every shorter pattern. A 0 advances symbolPos by two
                    // slots and a 1 by one, so the double-zero branch moves past all four
                    // intervals it summed.
                    if (isInWideBand(symbolIntervals[firstIndex]
                        + symbolIntervals[secondIndex]
                        + symbolIntervals[thirdIndex]
                        + symbolIntervals[fourthIndex])) {
                        emitSymbol(0); emitSymbol(0);
                    } else if (isInWideBand(
                        symbolIntervals[firstIndex] + symbolIntervals[secondIndex] + symbolIntervals[thirdIndex])
                        && isWithinScaled(symbolIntervals[firstIndex], 0.2, 0.8)
                        && isWithinScaled(symbolIntervals[secondIndex], 0.2, 0.8)
                        && isWithinScaled(symbolIntervals[thirdIndex], 0.7, 1.3)) {
                        // With bitPeriod 20, the bounds (0.2, 0.8) accept 4 to 16 and (0.7, 1.3)
                        // accept roughly 14 to 26, so this branch matches short, short, long.
                        emitSymbol(0); emitSymbol(1);
                    } else if (isInWideBand(
                        symbolIntervals[firstIndex] + symbolIntervals[secondIndex] + symbolIntervals[thirdIndex])
                        && isWithinScaled(symbolIntervals[firstIndex], 0.7, 1.3)
                        && isWithinScaled(symbolIntervals[secondIndex], 0.2, 0.8)
                        && isWithinScaled(symbolIntervals[thirdIndex], 0.2, 0.8)) {
                        emitSymbol(1); emitSymbol(0);
                    } else if (isInWideBand(symbolIntervals[firstIndex] + symbolIntervals[secondIndex])
                        && isWithinScaled(symbolIntervals[firstIndex], 0.7, 1.3)
                        && isWithinScaled(symbolIntervals[secondIndex], 0.7, 1.3)) {
                        emitSymbol(1); emitSymbol(1);
                    } else if (isInMiddleBand(symbolIntervals[firstIndex] + symbolIntervals[secondIndex])) {
                        emitSymbol(0);
                    } else if (isInMiddleBand(symbolIntervals[firstIndex])) {
                        emitSymbol(1);
                    } else if (isWithinScaled(symbolIntervals[firstIndex], 0.75, 2.0)) {
                        // The last branches loosen the bounds to 0.75 to 2.0 bitPeriod, then try
                        // the pair starting at secondIndex before giving up.
                        emitSymbol(1);
                    } else if (isInMiddleBand(symbolIntervals[secondIndex] + symbolIntervals[thirdIndex])) {
                        emitSymbol(1); emitSymbol(0);
                    } else if (isWithinScaled(symbolIntervals[secondIndex], 0.75, 2.0)) {
                        emitSymbol(1); emitSymbol(1);
                    } else {
                        // When no pattern matches, the machine returns to state 1 with a partial
                        // reset; historyPos still advances below.
                        context.setState(1);
                        reset(false);
                    }
                }
                // historyPos wraps at 20; there is at most one classification per reversal, and
                // only once five entries are buffered.
                historyPos += 1;
                if (historyPos >= 20) historyPos = 0;
                updateExtremes();
                if (upperPeakPos == 21) updateThresholds();
            }
            // This reversal's time, direction and interval become the reference for the next one.
            lastEventTime = sampleCount;
            prevSlope = slope;
            prevInterval = interval;
        } else if (slope != 1 && prevSlope == 1) {
            // prevSlope is 1 only until the first level change, because both branches store 2 or
            // 3, so this branch runs once: it restarts state 1 with prevInterval unmeasured.
            lastEventTime = sampleCount;
            prevSlope = slope;
            prevInterval = 99999;
            context.setState(1);
            reset(false);
        }

        // A reversal earlier in this call zeroed idleCount, so the count is of calls since that
        // reversal; past context.getIdleLimit() the machine falls back to state 1.
        idleCount += 1;
        if (idleCount > context.getIdleLimit()) {
            idleCount = 0;
            context.setState(1);
            reset(false);
        }
        // Shifting from the oldest lag first keeps each lag one slot further back; lag1 takes the
        // slot just written, before sampleIndex advances.
        lag11 = lag10; lag10 = lag9; lag9  = lag8; lag8  = lag7; lag7  = lag6;
        lag6  = lag5;  lag5  = lag4; lag4  = lag3; lag3  = lag2; lag2  = lag1;
        lag1 = sampleIndex;
        if (sampleIndex < 63) sampleIndex++; else sampleIndex = 0;
        prevHead = head;
        // head and sampleIndex both wrap at 64 and move together, so their offset never changes.
        head = head + 1;
        if (head >= 64) head = 0;
        sampleCount++;

        // isDone is read after every state change made in this call.
        return context.isDone();
    }

    /**
     * Band bounds are inclusive and neighbouring bands share an edge; a value equal to middleMax
     * lies in both the middle and upper bands, so the order of the checks in pushSample decides
     * the outcome.
     */
    public final boolean isInUpperBand(double v) {
        return v >= context.middleMax && v <= context.upperMax;
    }

    public final boolean isInMiddleBand(double v) {
        return v >= context.lowerMax && v <= context.middleMax;
    }

    public final boolean isInLowerBand(double v) {
        return v >= context.lowerMin && v <= context.lowerMax;
    }

    /**
     * Applied only to averageInterval, in state 2.
     */
    public final boolean isInPeakWindow(double v) {
        return v >= context.peakMin && v <= context.peakMax;
    }

    /**
     * The wide band starts at upperMax, inclusive; state 3 applies it to sums of two to four
     * intervals.
     */
    public final boolean isInWideBand(double v) {
        return v >= context.upperMax && v <= context.wideMax;
    }

    // Adds an interval to the 48-slot moving average; out-of-range values count as 9999.
    public final void recordInterval(int interval) {
        // For a positive bitPeriod, hi is 0.65 times bitPeriod and always below bitPeriod + 2, so
        // maxLimit is bitPeriod + 2. With bitPeriod 20, lo is about 7 and stays under 18, so an
        // interval of 5 or 23 is stored as 9999.
        int lo = (int)(0.7 * context.bitPeriod / 2.0);
        int hi = (int)(1.3 * context.bitPeriod / 2.0);
        int minLimit = (lo > ((int) context.bitPeriod - 2)) ? ((int) context.bitPeriod - 2) : lo;
        int maxLimit = (hi < ((int) context.bitPeriod + 2)) ? ((int) context.bitPeriod + 2) : hi;
        if (interval < minLimit || interval > maxLimit) interval = 9999;
        // The running sum drops the slot being overwritten and adds the new value, so it always
        // covers exactly 48 slots; each 9999 adds about 208 to the average (9999 / 48 ≈ 208.3).
        intervalSum = intervalSum - intervalHistory[intervalPos] + interval;
        intervalHistory[intervalPos] = interval;
        // Divides by 48 even before the ring has filled, so early averages include zero slots.
        averageInterval = intervalSum / 48.0;
        intervalPos += 1;
        if (intervalPos >= 48) intervalPos = 0;
    }

    /**
     * Puts the thresholds back to plus and minus 300 and both peak positions to 0. With true it
     * also swaps in zeroed peak rings; with false the old peaks stay and later updateThresholds
     * calls still sum them.
     */
    public final void reset(boolean clearGainHistory) {
        upperThreshold = 300;
        lowerThreshold = -300;
        upperPeakPos = 0;
        lowerPeakPos = 0;
        if (clearGainHistory) {
            upperPeaks = new double[24];
            lowerPeaks = new double[24];
        }
    }

    /**
     * A 0 repeats symbolState and a 1 flips it; either way lastSymbol is pushed to the context,
     * and any other value does nothing.
     */
    public final void emitSymbol(int value) {
        if (value == 0) {
            lastSymbol = symbolState;
            context.pushBit(lastSymbol);
            // a 0 symbol consumes two intervals
            symbolPos++;
            if (symbolPos >= 20) symbolPos = 0;
            symbolPos++;
            if (symbolPos >= 20) symbolPos = 0;
        } else if (value == 1) {
            // symbolState 1 gives 0, 0 gives 1, and 2 stays 2.
            lastSymbol = (byte) ((symbolState == 0) ? 1 : (symbolState == 1) ? 0 : 2);
            context.pushBit(lastSymbol);
            symbolState = lastSymbol;
            symbolPos++;
            if (symbolPos >= 20) symbolPos = 0;
        }
    }

    // Sets the thresholds from the averaged peaks, or to +/-300 when peak tracking is off.
    public final void updateThresholds() {
        // These cases record no peaks in updateExtremes, so the thresholds stay fixed.
        if (mode == 3 || context.kind == 2) {
            upperThreshold = 300;
            lowerThreshold = -300;
            return;
        }
        // Flag 8 also keeps fixed thresholds, even though peaks are still being recorded.
        if ((flags & 8) == 8) {
            upperThreshold = 300;
            lowerThreshold = -300;
            return;
        }
        // Sums the truncated peaks of all 24 slots, divides by 24, then halves the result, or
        // quarters it with flag 4; integer division rounds toward zero. For example, 24 maxima of
        // 4000 give 96000 / 24 / 2 = 2000, or 1000 with flag 4.
        upperThreshold = 0;
        lowerThreshold = 0;
        for (int k = 0; k < 24; k++) {
            upperThreshold += (int) upperPeaks[k];
            lowerThreshold += (int) lowerPeaks[k];
        }
        if ((flags & 4) == 4) {
            upperThreshold = upperThreshold / 24 / 4;
            lowerThreshold = lowerThreshold / 24 / 4;
        } else {
            upperThreshold = upperThreshold / 24 / 2;
            lowerThreshold = lowerThreshold / 24 / 2;
        }
    }

    /**
     * Zeros the interval ring and both of its positions, so state 3 classification starts from an
     * empty buffer at slot 0.
     */
    public final void clearHistory() {
        for (int i = 0; i < 20; i++) symbolIntervals[i] = 0;
        historyPos = 0;
        symbolPos = 0;
    }

    /**
     * The double modulo maps negative differences into 0..63; for example, index 2 with offset 4
     * gives ((−2 % 64) + 64) % 64 = 62.
     */
    public static int wrapIndex(int index, int offset) {
        int size = 64;
        return ((index - offset) % size + size) % size;
    }

    /**
     * Both bounds are inclusive multiples of bitPeriod; for example, bitPeriod 20 with scales 0.75
     * and 2.0 accepts 15 to 40.
     */
    public final boolean isWithinScaled(double value, double lowerScale, double upperScale) {
        return value >= lowerScale * context.bitPeriod && value <= context.bitPeriod * upperScale;
    }
}
