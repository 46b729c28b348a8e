/*
 * Builds, once at class initialization, a set of int arrays that each turn the position of an enum
 * constant into a small case number. Each array is sized from its enum's constant count and then
 * filled slot by slot using literal indices, so what a slot holds depends only on the writes here,
 * not on the names of the constants. Slots that are never written keep the default 0, which no
 * write uses because every array numbers its cases from 1 upward. Most arrays come in pairs: a
 * table for an app.switchmap enum followed by one for a com.bbpos.bbdevice enum, with the same or
 * a similar layout. Each block writes only its own array, so the blocks do not depend on each
 * other, but they run strictly top to bottom.
 */
package app.switchmap;

/**
 * Ordinal-to-case lookup tables used by switch statements over enum values.
 */
public abstract class EnumSwitchMaps2 {
    /**
     * Slot 1 gets case 1 and slot 0 gets case 2, so the two positions swap relative to their
     * natural order. The field is final, so the static block must assign it exactly once. That
     * rule fixes only the reference; the slots are filled after the array is created.
     */
    public static final int[] $SwitchMap$app$switchmap$ReaderMode;
    /**
     * Filled with exactly the same two writes as the ReaderMode table above it: slot 1 holds 1 and
     * slot 0 holds 2. A given position therefore yields the same case number from either table.
     * Changing one layout without the other ends that match.
     */
    public static final int[] $SwitchMap$com$bbpos$bbdevice$e0_2;
    public static final int[] $SwitchMap$app$switchmap$ReaderResult;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$a0_2;
    public static final int[] $SwitchMap$app$switchmap$ReaderPowerMode;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$o_2;
    /**
     * Although named after ReaderDisplayText, this table is sized from PromptKind.values(), so its
     * length follows PromptKind. The 41 writes below cover every position from 0 to 40.
     */
    public static final int[] $SwitchMap$app$switchmap$ReaderDisplayText;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$v_2;
    public static final int[] $SwitchMap$app$switchmap$ReaderBatteryStatus;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$c0_2;
    /**
     * Sized from TransactionResult.values(), not from an enum carrying the name in the field.
     */
    public static final int[] $SwitchMap$app$switchmap$ReaderTransactionResult;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$h0_2;
    public static final int[] $SwitchMap$app$switchmap$ReaderCardType;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$f0_2;
    /**
     * Sized from CheckCardMode.values(); its seven writes cover positions 0 through 6.
     */
    public static final int[] $SwitchMap$app$switchmap$ReaderCheckCardMode;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$d0_2;
    public static final int[] $SwitchMap$app$switchmap$ReaderEvent;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$i0_2;
    public static final int[] $SwitchMap$app$switchmap$ReaderInputType;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$q_2;
    /**
     * Sized from TerminalSetting.values(). Only positions 0 and 1 are written, in natural order,
     * so any further positions read 0.
     */
    public static final int[] $SwitchMap$app$switchmap$ReaderTerminalSetting;
    /**
     * Sized from androidx.fragment.app.x_2._values() rather than from a values() method. Only
     * positions 0 and 1 are written.
     */
    public static final int[] fragmentStateMap;
    /**
     * Sized from kotlin.text.b0_2._values$3(). It receives the same nine writes as
     * fragmentStateAltMap, even though the two arrays take their lengths from different methods.
     */
    public static final int[] kotlinTextMap;
    /**
     * Sized from x_2._values$1(), which is a different method from the one that sizes
     * fragmentStateMap. The two arrays for the same class can therefore differ in length.
     */
    public static final int[] fragmentStateAltMap;
    /**
     * ReaderError and the t_2 table that follows share one 40-write layout covering positions 0
     * through 39. Every position of either enum up to 39 gets a nonzero case number.
     */
    public static final int[] $SwitchMap$app$switchmap$ReaderError;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$t_2;
    /**
     * ReaderConnectionState and p_2 both cover positions 0 to 8 but differ in the first four
     * writes. Here 1 maps to 1, 0 to 2, 3 to 3 and 2 to 4, while p_2 maps 2 to 1, 1 to 2, 0 to 3
     * and 3 to 4.
     */
    public static final int[] $SwitchMap$app$switchmap$ReaderConnectionState;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$p_2;

    static {
        // Class initialization runs this block once, and the JVM holds other threads back until it
        // finishes, so readers of these arrays see them fully filled. Calling ReaderMode.values()
        // also forces that enum to initialize first. Each allocation must come before the writes
        // that index into it. If a length is smaller than the highest index written,
        // ArrayIndexOutOfBoundsException is thrown, and no catch here handles it. Class
        // initialization then fails, and later uses of this class throw NoClassDefFoundError.
        $SwitchMap$app$switchmap$ReaderMode = new int[ReaderMode.values().length];

        // Each write has its own try, so a NoSuchFieldError raised for one slot is dropped and the
        // next write still runs, leaving that slot at 0. Only that error is caught, so any other
        // failure still ends initialization.
        try {
            // Worked example: position 1 of ReaderMode reads back 1 and position 0 reads back 2,
            // so ReaderMode needs at least two constants.
            $SwitchMap$app$switchmap$ReaderMode[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderMode[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        // Calling e0_2.values() sizes the library-side table. Its two writes repeat the ReaderMode
        // layout, so e0_2 also needs at least two constants for class initialization to succeed.
        $SwitchMap$com$bbpos$bbdevice$e0_2 = new int[com.bbpos.bbdevice.e0_2.values().length];

        try {
            $SwitchMap$com$bbpos$bbdevice$e0_2[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$e0_2[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        // ReaderResult needs at least 20 constants because the highest position written is 19.
        // Nineteen positions receive case numbers. Position 8 is never written and stays 0, as
        // does any position past 19.
        $SwitchMap$app$switchmap$ReaderResult = new int[ReaderResult.values().length];

        try {
            // Case numbers follow the order of the writes, not the positions. Position 18 is
            // written first and gets case 1, then positions 0 through 5 take cases 2 through 7.
            // Each case number is a literal, so inserting a write anywhere changes no value
            // already written.
            $SwitchMap$app$switchmap$ReaderResult[18] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[1] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[2] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[3] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[4] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[5] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // Positions 17, 15, 16 and 19 take cases 8 to 11, and then position 6 takes case 12.
            // The mapping is not monotonic, so a larger position does not imply a larger case
            // number.
            $SwitchMap$app$switchmap$ReaderResult[17] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[15] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[16] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[19] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[6] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[14] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[7] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[13] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // Positions 9 through 12 take cases 16 through 19 in order; position 8 is skipped, so
            // it keeps 0.
            $SwitchMap$app$switchmap$ReaderResult[9] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[10] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[11] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderResult[12] = 19;
        } catch (NoSuchFieldError ignored) {
        }

        // a0_2 gets 16 writes, and the highest position written is 16, so it needs at least 17
        // constants. Position 11 is never written and reads 0. Its layout differs from
        // ReaderResult's, so the same position gives different cases in the two tables. For
        // example, position 0 gives 2 in the ReaderResult table but 16 here.
        $SwitchMap$com$bbpos$bbdevice$a0_2 = new int[com.bbpos.bbdevice.a0_2.values().length];

        try {
            // Trace of the first writes: position 15 becomes case 1, position 7 becomes 2 and
            // position 1 becomes 3.
            $SwitchMap$com$bbpos$bbdevice$a0_2[15] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[7] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[1] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[9] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[14] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[8] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[3] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[12] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[10] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[16] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[6] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[5] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[4] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[13] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$a0_2[2] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // The last write puts position 0 at case 16, the highest case in this table.
            $SwitchMap$com$bbpos$bbdevice$a0_2[0] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        // ReaderPowerMode, and o_2 after it, swap positions 0 and 1 exactly as the ReaderMode pair
        // does. Each needs at least two constants.
        $SwitchMap$app$switchmap$ReaderPowerMode = new int[ReaderPowerMode.values().length];

        try {
            $SwitchMap$app$switchmap$ReaderPowerMode[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderPowerMode[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        // Identical to the ReaderPowerMode layout, so a position yields the same case number from
        // either table.
        $SwitchMap$com$bbpos$bbdevice$o_2 = new int[com.bbpos.bbdevice.o_2.values().length];

        try {
            $SwitchMap$com$bbpos$bbdevice$o_2[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$o_2[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        // The 41 writes below cover every position from 0 to 40 exactly once, so PromptKind needs
        // at least 41 constants. Each of those positions maps to a distinct case from 1 to 41.
        $SwitchMap$app$switchmap$ReaderDisplayText = new int[PromptKind.values().length];

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // After positions 0 to 2 take cases 1 to 3, positions 24 and 25 take 4 and 5 before
            // positions 3 and 4. As a result, position 3 reads 6, not 4.
            $SwitchMap$app$switchmap$ReaderDisplayText[24] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[25] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[3] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[4] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // Position 34 is written between positions 4 and 5 and takes case 8. Position 5
            // therefore reads 9, and positions 6 through 10 read 10 through 14.
            $SwitchMap$app$switchmap$ReaderDisplayText[34] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[5] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[6] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[7] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[8] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[9] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[10] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[22] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[26] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[20] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[29] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[35] = 19;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[11] = 20;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[33] = 21;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[12] = 22;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[13] = 23;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[23] = 24;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[21] = 25;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[14] = 26;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[27] = 27;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[15] = 28;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[31] = 29;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[28] = 30;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[30] = 31;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[18] = 32;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[32] = 33;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[16] = 34;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[17] = 35;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[19] = 36;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // The closing writes map positions 36 to 40 onto cases 37 to 41, each case one more
            // than its position, as at the start for positions 0 to 2.
            $SwitchMap$app$switchmap$ReaderDisplayText[36] = 37;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[37] = 38;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[38] = 39;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[39] = 40;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderDisplayText[40] = 41;
        } catch (NoSuchFieldError ignored) {
        }

        // v_2 gets 30 writes covering positions 0 through 29, so it needs at least 30 constants.
        // Its layout differs from the PromptKind table's. For example, position 19 reads 36 there
        // but 2 here.
        $SwitchMap$com$bbpos$bbdevice$v_2 = new int[com.bbpos.bbdevice.v_2.values().length];

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // Positions 19 and 21 take cases 2 and 3 right after position 0. This pushes positions
            // 1 through 6 to cases 4 through 9.
            $SwitchMap$com$bbpos$bbdevice$v_2[19] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[21] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[1] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[2] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[3] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[4] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[5] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[6] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[23] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[22] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[17] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[16] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[24] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[7] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[8] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[9] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[15] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[13] = 19;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[10] = 20;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[18] = 21;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[20] = 22;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[14] = 23;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[12] = 24;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[11] = 25;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // The final five writes put positions 25 through 29, in order, at cases 26 through 30.
            $SwitchMap$com$bbpos$bbdevice$v_2[25] = 26;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[26] = 27;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[27] = 28;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[28] = 29;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$v_2[29] = 30;
        } catch (NoSuchFieldError ignored) {
        }

        // ReaderBatteryStatus, and c0_2 after it, share one layout: 4 maps to 1, 2 to 2, 0 to 3, 1
        // to 4 and 3 to 5. Each enum needs at least five constants, and every position from 0 to 4
        // gets a nonzero case.
        $SwitchMap$app$switchmap$ReaderBatteryStatus = new int[ReaderBatteryStatus.values().length];

        try {
            $SwitchMap$app$switchmap$ReaderBatteryStatus[4] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderBatteryStatus[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderBatteryStatus[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderBatteryStatus[1] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderBatteryStatus[3] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        $SwitchMap$com$bbpos$bbdevice$c0_2 = new int[com.bbpos.bbdevice.c0_2.values().length];

        try {
            $SwitchMap$com$bbpos$bbdevice$c0_2[4] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$c0_2[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$c0_2[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$c0_2[1] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$c0_2[3] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        // All positions 0 through 8 are written, so TransactionResult needs at least nine
        // constants. The first five writes reorder positions 4, 2, 0, 1 and 3 into cases 1 to 5.
        // Positions 5 to 8 then follow in order as cases 6 to 9.
        $SwitchMap$app$switchmap$ReaderTransactionResult = new int[TransactionResult.values().length];

        try {
            $SwitchMap$app$switchmap$ReaderTransactionResult[4] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderTransactionResult[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderTransactionResult[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderTransactionResult[1] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderTransactionResult[3] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderTransactionResult[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderTransactionResult[6] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderTransactionResult[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderTransactionResult[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        // h0_2 covers the same nine positions but begins with positions 2, 0 and 1 as cases 1 to
        // 3, then positions 3 to 8 as cases 4 to 9. Position 0 gives 3 in the TransactionResult
        // table but 2 here, and position 4 gives 1 there but 5 here.
        $SwitchMap$com$bbpos$bbdevice$h0_2 = new int[com.bbpos.bbdevice.h0_2.values().length];

        try {
            $SwitchMap$com$bbpos$bbdevice$h0_2[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$h0_2[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$h0_2[1] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$h0_2[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$h0_2[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$h0_2[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$h0_2[6] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$h0_2[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$h0_2[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        // ReaderCardType, and f0_2 after it, share one layout: 1 maps to 1, 3 to 2, 4 to 3, 0 to 4
        // and 2 to 5. Each needs at least five constants.
        $SwitchMap$app$switchmap$ReaderCardType = new int[ReaderCardType.values().length];

        try {
            $SwitchMap$app$switchmap$ReaderCardType[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderCardType[3] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderCardType[4] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderCardType[0] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderCardType[2] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        $SwitchMap$com$bbpos$bbdevice$f0_2 = new int[com.bbpos.bbdevice.f0_2.values().length];

        try {
            $SwitchMap$com$bbpos$bbdevice$f0_2[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$f0_2[3] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$f0_2[4] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$f0_2[0] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$f0_2[2] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        // All positions 0 through 6 are written, so CheckCardMode needs at least seven constants.
        // The write order is 1, 2, 0, 6, 4, 3, 5, so position 6 reads 4 and position 5 reads 7.
        $SwitchMap$app$switchmap$ReaderCheckCardMode = new int[CheckCardMode.values().length];

        try {
            $SwitchMap$app$switchmap$ReaderCheckCardMode[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderCheckCardMode[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderCheckCardMode[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderCheckCardMode[6] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderCheckCardMode[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderCheckCardMode[3] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderCheckCardMode[5] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        // d0_2 covers only positions 0 through 5, so it needs at least six constants. It shares
        // the first three writes with the CheckCardMode table, then diverges: here 5 maps to 4, 3
        // to 5 and 4 to 6. For example, position 3 reads 6 in the CheckCardMode table but 5 here.
        $SwitchMap$com$bbpos$bbdevice$d0_2 = new int[com.bbpos.bbdevice.d0_2.values().length];

        try {
            $SwitchMap$com$bbpos$bbdevice$d0_2[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$d0_2[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$d0_2[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$d0_2[5] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$d0_2[3] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$d0_2[4] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        // The highest position written is 18, so ReaderEvent needs at least 19 constants. Eighteen
        // writes follow. Position 16 is never written and reads 0.
        $SwitchMap$app$switchmap$ReaderEvent = new int[ReaderEvent.values().length];

        try {
            // Position 13 is written first as case 1. Positions 0, 3 and 4 then take cases 2, 3
            // and 4.
            $SwitchMap$app$switchmap$ReaderEvent[13] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[3] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[4] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[6] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[8] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[12] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[2] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[7] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[14] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[11] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[9] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[15] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[5] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[10] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // Position 1 is written late, at case 16. Positions 17 and 18 then close the table
            // with cases equal to their own positions.
            $SwitchMap$app$switchmap$ReaderEvent[1] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[17] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderEvent[18] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        // i0_2 has the same outline as the ReaderEvent table: at least 19 constants, position 16
        // unwritten, position 1 at case 16, and positions 17 and 18 last. The earlier order
        // differs, with position 8 first rather than 13. For example, position 13 reads 1 in the
        // ReaderEvent table but 11 here.
        $SwitchMap$com$bbpos$bbdevice$i0_2 = new int[com.bbpos.bbdevice.i0_2.values().length];

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[8] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[3] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[4] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[10] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[11] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[12] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[2] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[7] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[9] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[13] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[14] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[5] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[15] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[6] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[1] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[17] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$i0_2[18] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        // The highest position written is 9, so ReaderInputType needs at least ten constants.
        // Eight writes follow. Positions 7 and 8 are never written and stay 0.
        $SwitchMap$app$switchmap$ReaderInputType = new int[ReaderInputType.values().length];

        try {
            $SwitchMap$app$switchmap$ReaderInputType[3] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderInputType[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderInputType[5] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderInputType[4] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderInputType[2] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderInputType[0] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderInputType[6] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderInputType[9] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        // q_2 gets nine writes covering positions 0 through 8, so it needs at least nine
        // constants. The first four writes match the ReaderInputType table, then the two diverge.
        // For example, position 7 reads 0 in the ReaderInputType table but 7 here. Position 9 has
        // a case only in the ReaderInputType table.
        $SwitchMap$com$bbpos$bbdevice$q_2 = new int[com.bbpos.bbdevice.q_2.values().length];

        try {
            $SwitchMap$com$bbpos$bbdevice$q_2[3] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$q_2[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$q_2[5] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$q_2[4] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$q_2[0] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$q_2[2] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$q_2[7] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$q_2[6] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$q_2[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        // Two writes map positions 0 and 1 to cases 1 and 2, keeping natural order.
        $SwitchMap$app$switchmap$ReaderTerminalSetting = new int[TerminalSetting.values().length];

        try {
            $SwitchMap$app$switchmap$ReaderTerminalSetting[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderTerminalSetting[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        // Uses the _values() method for its length. Like the TerminalSetting table, it maps
        // positions 0 and 1 to cases 1 and 2.
        fragmentStateMap = new int[androidx.fragment.app.x_2._values().length];

        try {
            fragmentStateMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            fragmentStateMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        // Nine writes cover positions 0 through 8 in the order 2, 0, 3, 5, 6, 8, 1, 4, 7. For
        // example, position 8 reads 6 and position 7 reads 9.
        kotlinTextMap = new int[kotlin.text.b0_2._values$3().length];

        try {
            kotlinTextMap[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            kotlinTextMap[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            kotlinTextMap[3] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            kotlinTextMap[5] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            kotlinTextMap[6] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            kotlinTextMap[8] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            kotlinTextMap[1] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            kotlinTextMap[4] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            kotlinTextMap[7] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        // Receives the same nine writes as kotlinTextMap. Its length comes from x_2._values$1()
        // and must be at least nine.
        fragmentStateAltMap = new int[androidx.fragment.app.x_2._values$1().length];

        try {
            fragmentStateAltMap[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            fragmentStateAltMap[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            fragmentStateAltMap[3] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            fragmentStateAltMap[5] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            fragmentStateAltMap[6] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            fragmentStateAltMap[8] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            fragmentStateAltMap[1] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            fragmentStateAltMap[4] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            fragmentStateAltMap[7] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        // Forty writes cover positions 0 through 39 exactly once, so ReaderError needs at least 40
        // constants.
        $SwitchMap$app$switchmap$ReaderError = new int[ReaderError.values().length];

        try {
            $SwitchMap$app$switchmap$ReaderError[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // After positions 0 to 3 take cases 1 to 4, positions 31, 34 and 37 take cases 5 to 7.
            // Position 4 therefore reads 8 and position 29 reads 9, and positions 5 through 15
            // then read 10 through 20.
            $SwitchMap$app$switchmap$ReaderError[31] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[34] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[37] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[4] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[29] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[5] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[6] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[7] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[8] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[9] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[10] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[11] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[12] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[13] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[14] = 19;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[15] = 20;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[28] = 21;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[16] = 22;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[17] = 23;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[32] = 24;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[33] = 25;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[26] = 26;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[18] = 27;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[36] = 28;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[35] = 29;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[19] = 30;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[20] = 31;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[21] = 32;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[22] = 33;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[30] = 34;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[23] = 35;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[24] = 36;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[27] = 37;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[38] = 38;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderError[25] = 39;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // The last write maps position 39 to case 40, the highest case in this table.
            $SwitchMap$app$switchmap$ReaderError[39] = 40;
        } catch (NoSuchFieldError ignored) {
        }

        // t_2 receives the same 40 writes as the ReaderError table, position for position. A
        // change to either layout must be made to both to keep the two tables matching.
        $SwitchMap$com$bbpos$bbdevice$t_2 = new int[com.bbpos.bbdevice.t_2.values().length];

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // As in the ReaderError table, positions 31, 34 and 37 are written before position 4
            // and take cases 5 to 7.
            $SwitchMap$com$bbpos$bbdevice$t_2[31] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[34] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[37] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[4] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[29] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[5] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[6] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[7] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[8] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[9] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[10] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[11] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[12] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[13] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[14] = 19;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[15] = 20;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[28] = 21;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[16] = 22;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[17] = 23;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[32] = 24;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[33] = 25;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[26] = 26;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[18] = 27;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[36] = 28;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[35] = 29;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[19] = 30;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[20] = 31;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[21] = 32;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[22] = 33;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[30] = 34;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[23] = 35;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[24] = 36;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[27] = 37;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[38] = 38;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[25] = 39;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$t_2[39] = 40;
        } catch (NoSuchFieldError ignored) {
        }

        // Nine writes cover positions 0 through 8, so ReaderConnectionState needs at least nine
        // constants. Positions 4 through 8 map to cases 5 through 9.
        $SwitchMap$app$switchmap$ReaderConnectionState = new int[ReaderConnectionState.values().length];

        try {
            $SwitchMap$app$switchmap$ReaderConnectionState[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderConnectionState[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderConnectionState[3] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderConnectionState[2] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderConnectionState[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderConnectionState[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderConnectionState[6] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderConnectionState[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$switchmap$ReaderConnectionState[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        // p_2 covers positions 0 through 8 and also maps positions 4 to 8 onto cases 5 to 9. Only
        // the first four writes differ from the ReaderConnectionState table. For example, position
        // 0 reads 2 there but 3 here.
        $SwitchMap$com$bbpos$bbdevice$p_2 = new int[com.bbpos.bbdevice.p_2.values().length];

        try {
            $SwitchMap$com$bbpos$bbdevice$p_2[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$p_2[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$p_2[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$p_2[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$p_2[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$p_2[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$p_2[6] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$bbpos$bbdevice$p_2[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // This is the final write of the block. Once it completes without an uncaught error,
            // every static field has been assigned and the class finishes initializing.
            $SwitchMap$com$bbpos$bbdevice$p_2[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }

    }

}
