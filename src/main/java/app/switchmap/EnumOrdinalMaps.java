/*
 * Builds, once when the class is initialized, twenty int arrays that each turn an ordinal (the
 * array index) into a number counted from 1. Each array takes its length from a values() call on
 * an enum, or, for five of them, from a call on h_2 or b0_2. It is then filled by single-slot
 * stores, and any slot never written keeps Java's default 0. The tables share no state and none
 * reads another, so the order of the blocks in the static initializer carries no dependency.
 * Fourteen tables form seven pairs, one sized from an enum in this package and one from
 * app.linked. Some pairs number matching ordinals alike; in the others the numbering differs.
 */
package app.switchmap;

import androidx.camera.core.impl.utils.h_2;
import kotlin.text.b0_2;

// Ordinal lookup tables used by switch statements over enums.
public abstract class EnumOrdinalMaps {
    /**
     * Maps ordinal 1 to 1 and ordinal 0 to 2, so the two slots are numbered in reverse. If the
     * array h_2.d(2) returns is longer than two, the extra slots read 0.
     */
    public static final int[] pairOrdinalMapA;
    /**
     * Holds the same two values as pairOrdinalMapA, but as a separate array from its own new int[]
     * call, so a write into one does not show in the other.
     */
    public static final int[] pairOrdinalMapB;
    /**
     * Sized like the other two pair tables but numbered the opposite way to both of them.
     */
    public static final int[] pairOrdinalMapC;
    /**
     * A seven-slot table whose numbers 1 to 7 go to ordinals 2, 0, 3, 5, 6, 1, 4 in that order;
     * for example, ordinal 5 reads 4.
     */
    public static final int[] septetOrdinalMapA;
    /**
     * Carries the same seven numbers as septetOrdinalMapA, but its length comes from a different
     * call. Its size therefore need not equal that table's.
     */
    public static final int[] septetOrdinalMapB;
    /**
     * Numbered in declaration order, each slot reading its ordinal plus one.
     */
    public static final int[] $SwitchMap$app$switchmap$BinaryState;
    /**
     * Its indices are ReaderConnectionState ordinals, because that enum's values() gives the
     * length. Ordinals 0 to 8 receive 1 to 9, with the first two pairs swapped.
     */
    public static final int[] $SwitchMap$app$switchmap$Category;
    /**
     * Uses the same assignment as the table above, indexed by app.linked.Category ordinals, so
     * matching ordinals of the two enums read the same number.
     */
    public static final int[] $SwitchMap$app$linked$Category;
    /**
     * Indexed by ReaderEvent ordinals 0 to 18, each given a distinct number from 1 to 19; ordinal
     * 13 is numbered first and ordinal 18 last.
     */
    public static final int[] $SwitchMap$app$switchmap$Kind;
    /**
     * Indexed by app.linked.Kind ordinals 0 to 16 with numbers 1 to 17. Its first twelve stores
     * match the ReaderEvent table, after which the two diverge.
     */
    public static final int[] $SwitchMap$app$linked$Kind;
    /**
     * Indexed by TransactionResult ordinals 0 to 8, numbered 1 to 9 in a partly shuffled order.
     */
    public static final int[] $SwitchMap$app$switchmap$Variant;
    /**
     * Indexed by h0_2 ordinals 0 to 8. It agrees with the TransactionResult table only at ordinals
     * 5 to 8, which read 6 to 9 in both.
     */
    public static final int[] $SwitchMap$app$linked$Variant;
    /**
     * Indexed by ReaderInputType ordinals. Nine ordinals get 1 to 9, but ordinal 8 is never
     * written and keeps 0.
     */
    public static final int[] $SwitchMap$app$switchmap$Mode;
    /**
     * Indexed by app.linked.Mode ordinals 0 to 11, numbered 1 to 12. The first four stores
     * (ordinals 3, 1, 5, 4) match the ReaderInputType table; after that, number 5 goes to ordinal
     * 8 here but to ordinal 2 there.
     */
    public static final int[] $SwitchMap$app$linked$Mode;
    /**
     * Indexed by PromptKind ordinals 0 to 40, which get 1 to 41 in an order that skips around, so
     * most slots do not read their ordinal plus one.
     */
    public static final int[] $SwitchMap$app$switchmap$Code;
    /**
     * Fills app.linked.Code ordinals 0 to 40 with the same range 1 to 41 as the PromptKind table.
     * Several numbers land on other ordinals than there.
     */
    public static final int[] $SwitchMap$app$linked$Code;
    /**
     * Indexed by Side ordinal, in reverse: ordinal 1 gives 1, ordinal 0 gives 2.
     */
    public static final int[] $SwitchMap$app$switchmap$Side;
    /**
     * Same reversed two-slot mapping, applied to app.linked.Side ordinals.
     */
    public static final int[] $SwitchMap$app$linked$Side;
    /**
     * Indexed by ReaderResult ordinals, which get 1 to 19 except ordinal 8, which is never written
     * and stays 0.
     */
    public static final int[] $SwitchMap$app$switchmap$Form;
    /**
     * Indexed by app.linked.Form ordinals 0 to 13, numbered 1 to 14. It covers fewer ordinals than
     * the ReaderResult table and numbers them in another order.
     */
    public static final int[] $SwitchMap$app$linked$Form;

    static {
        // Each table is created with its source array's length and then filled one slot at a time.
        // Every store sits in its own try, so a NoSuchFieldError in one store does not skip the
        // rest. Only that error is caught. An index past the array's end raises
        // ArrayIndexOutOfBoundsException, which leaves the static block and makes class
        // initialization fail. So each source array must be longer than the largest index stored
        // into its table.
        pairOrdinalMapA = new int[h_2.d(2).length];
        try {
            // Ordinal 1 is numbered before ordinal 0. With a source array of length 2, both slots
            // end up non-zero.
            pairOrdinalMapA[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            pairOrdinalMapA[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        // Built from a fresh h_2.d(2) call with the same two stores; the result equals
        // pairOrdinalMapA element for element but is a distinct object.
        pairOrdinalMapB = new int[h_2.d(2).length];
        try {
            pairOrdinalMapB[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            pairOrdinalMapB[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        // The only table whose length comes from b0_2._values$3(). That call must return at least
        // seven elements, or the store to index 6 fails.
        septetOrdinalMapA = new int[b0_2._values$3().length];
        try {
            // Numbers follow store order, not ordinal order. Ordinal 3 happens to read 3, while
            // ordinal 4, stored last, reads 7.
            septetOrdinalMapA[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            septetOrdinalMapA[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            septetOrdinalMapA[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            septetOrdinalMapA[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            septetOrdinalMapA[6] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            septetOrdinalMapA[1] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            septetOrdinalMapA[4] = 7;
        } catch (NoSuchFieldError e) {
        }
        // Repeats the numbering above on a new array whose length comes from h_2.d(7); at least
        // seven elements are needed, since index 6 is written.
        septetOrdinalMapB = new int[h_2.d(7).length];
        try {
            septetOrdinalMapB[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            septetOrdinalMapB[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            septetOrdinalMapB[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            septetOrdinalMapB[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            septetOrdinalMapB[6] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            septetOrdinalMapB[1] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            septetOrdinalMapB[4] = 7;
        } catch (NoSuchFieldError e) {
        }
        // A two-constant enum fills both slots here, ordinal 0 with 1 and ordinal 1 with 2.
        $SwitchMap$app$switchmap$BinaryState = new int[BinaryState.values().length];
        try {
            $SwitchMap$app$switchmap$BinaryState[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$BinaryState[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        // Created after the BinaryState table although declared before it. No table reads another,
        // so this placement changes no result.
        pairOrdinalMapC = new int[h_2.d(2).length];
        try {
            // Ordinal 0 is numbered first here, the opposite of pairOrdinalMapA and
            // pairOrdinalMapB.
            pairOrdinalMapC[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            pairOrdinalMapC[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        // Nine stores cover ordinals 0 to 8. If ReaderConnectionState has more constants, ordinals
        // 9 and up read 0.
        $SwitchMap$app$switchmap$Category = new int[ReaderConnectionState.values().length];
        try {
            // Ordinals 1 and 0 take 1 and 2, and ordinals 3 and 2 take 3 and 4. Ordinals 4 to 8
            // then take 5 to 9, each reading its ordinal plus one.
            $SwitchMap$app$switchmap$Category[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Category[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Category[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Category[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Category[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Category[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Category[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Category[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Category[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        // The same nine stores as the ReaderConnectionState table, applied to an array sized from
        // app.linked.Category.values().
        $SwitchMap$app$linked$Category = new int[app.linked.Category.values().length];
        try {
            $SwitchMap$app$linked$Category[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Category[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Category[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Category[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Category[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Category[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Category[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Category[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Category[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        // Nineteen stores cover ordinals 0 to 18, so ReaderEvent needs at least nineteen constants
        // for the store to ordinal 18 to succeed.
        $SwitchMap$app$switchmap$Kind = new int[ReaderEvent.values().length];
        try {
            // Ordinal 13 gets 1 and ordinal 0 gets 2. Ordinal 1 is reached only near the end,
            // taking 17.
            $SwitchMap$app$switchmap$Kind[13] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[6] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[8] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[12] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[2] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[7] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[14] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[11] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[9] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[15] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[5] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[10] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Ordinals 16, 1, 17 and 18 take 16 to 19, closing the range at the highest ordinal.
            $SwitchMap$app$switchmap$Kind[16] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[1] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[17] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Kind[18] = 19;
        } catch (NoSuchFieldError e) {
        }
        // Seventeen stores cover ordinals 0 to 16, so app.linked.Kind needs at least seventeen
        // constants.
        $SwitchMap$app$linked$Kind = new int[app.linked.Kind.values().length];
        try {
            $SwitchMap$app$linked$Kind[13] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[6] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[8] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[12] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[2] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[7] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[14] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[11] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[9] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            // This is where the two Kind tables part. Ordinal 5 takes 13 here against 14 in the
            // ReaderEvent table, and ordinal 10 takes 14 against 15.
            $SwitchMap$app$linked$Kind[5] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[10] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Ordinal 1 takes 15 here against 17 in the ReaderEvent table. Ordinals 15 and 16 then
            // close the range with 16 and 17.
            $SwitchMap$app$linked$Kind[1] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[15] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Kind[16] = 17;
        } catch (NoSuchFieldError e) {
        }
        // Nine stores cover TransactionResult ordinals 0 to 8.
        $SwitchMap$app$switchmap$Variant = new int[TransactionResult.values().length];
        try {
            // Ordinal 4 is numbered first, then ordinals 2, 0, 1 and 3 take 2 to 5. Ordinals 5 to
            // 8 each read their ordinal plus one, so ordinal 7 reads 8.
            $SwitchMap$app$switchmap$Variant[4] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Variant[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Variant[0] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Variant[1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Variant[3] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Variant[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Variant[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Variant[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Variant[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        // Nine stores cover h0_2 ordinals 0 to 8.
        $SwitchMap$app$linked$Variant = new int[com.bbpos.bbdevice.h0_2.values().length];
        try {
            // Ordinal 2 gets 1, and ordinals 0 and 1 get 2 and 3. From ordinal 3 onward each slot
            // reads its ordinal plus one, so ordinal 6 reads 7.
            $SwitchMap$app$linked$Variant[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Variant[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Variant[1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Variant[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Variant[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Variant[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Variant[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Variant[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Variant[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        // Nine stores write ordinals 0 to 7 and ordinal 9, leaving index 8 untouched.
        $SwitchMap$app$switchmap$Mode = new int[ReaderInputType.values().length];
        try {
            $SwitchMap$app$switchmap$Mode[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Mode[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Mode[5] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Mode[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Mode[2] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Mode[0] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Mode[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Mode[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Ordinal 9 gets 9 although index 8 is skipped. The array needs at least ten slots, or
            // this store throws and class initialization fails.
            $SwitchMap$app$switchmap$Mode[9] = 9;
        } catch (NoSuchFieldError e) {
        }
        // Twelve stores cover ordinals 0 to 11 with no gap, so app.linked.Mode needs at least
        // twelve constants.
        $SwitchMap$app$linked$Mode = new int[app.linked.Mode.values().length];
        try {
            $SwitchMap$app$linked$Mode[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Mode[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Mode[5] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Mode[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Ordinal 8 takes 5 here, while the ReaderInputType table leaves its ordinal 8 at 0.
            $SwitchMap$app$linked$Mode[8] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Mode[0] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Mode[2] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Mode[6] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Ordinal 10 takes 9, ordinal 7 takes 10 and ordinal 9 takes 11, and ordinal 11 closes
            // the range with 12.
            $SwitchMap$app$linked$Mode[10] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Mode[7] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Mode[9] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Mode[11] = 12;
        } catch (NoSuchFieldError e) {
        }
        // Forty-one stores cover ordinals 0 to 40, so PromptKind needs at least forty-one
        // constants.
        $SwitchMap$app$switchmap$Code = new int[PromptKind.values().length];
        try {
            $SwitchMap$app$switchmap$Code[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Ordinals 24 and 25 are numbered 4 and 5 before ordinals 3 and 4, which then take 6
            // and 7.
            $SwitchMap$app$switchmap$Code[24] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[25] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[3] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[4] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[34] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[5] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[6] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[7] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[8] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[9] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[10] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[22] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[26] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[20] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[29] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[35] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Ordinal 11 takes 20, and ordinals 33, 12 and 13 follow with 21 to 23, so low and
            // high ordinals stay interleaved well into the table.
            $SwitchMap$app$switchmap$Code[11] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[33] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[12] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[13] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[23] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[21] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[14] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[27] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[15] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[31] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[28] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[30] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[18] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[32] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[16] = 34;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[17] = 35;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[19] = 36;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Ordinals 36 to 40 close the table in order, each reading its ordinal plus one;
            // ordinal 40 reads 41.
            $SwitchMap$app$switchmap$Code[36] = 37;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[37] = 38;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[38] = 39;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[39] = 40;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Code[40] = 41;
        } catch (NoSuchFieldError e) {
        }
        // Forty-one stores again cover ordinals 0 to 40, handing out the same numbers 1 to 41 as
        // the PromptKind table.
        $SwitchMap$app$linked$Code = new int[app.linked.Code.values().length];
        try {
            $SwitchMap$app$linked$Code[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Number 4 goes to ordinal 30 here, where the PromptKind table gave it to ordinal 24.
            // Ordinals 0 to 18 and 35 to 40 read the same in both tables, such as ordinal 7
            // reading 11. Every ordinal from 19 to 34 reads differently.
            $SwitchMap$app$linked$Code[30] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[32] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[3] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[4] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[26] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[5] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[6] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[7] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[8] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[9] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[10] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[34] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[33] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[28] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[27] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[35] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[11] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[22] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[12] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[13] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[25] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[23] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[14] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[19] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[15] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[29] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[31] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[20] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[18] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[21] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[16] = 34;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[17] = 35;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[24] = 36;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[36] = 37;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[37] = 38;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[38] = 39;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[39] = 40;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Code[40] = 41;
        } catch (NoSuchFieldError e) {
        }
        // Both Side ordinals are written, in the reversed order that pairOrdinalMapA also uses.
        $SwitchMap$app$switchmap$Side = new int[Side.values().length];
        try {
            $SwitchMap$app$switchmap$Side[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Side[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        // The same two stores as the Side table, so both Side tables match slot for slot.
        $SwitchMap$app$linked$Side = new int[app.linked.Side.values().length];
        try {
            $SwitchMap$app$linked$Side[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Side[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        // Nineteen stores cover ordinals 0 to 19 except 8, so the array needs at least twenty
        // slots for the store to index 19.
        $SwitchMap$app$switchmap$Form = new int[ReaderResult.values().length];
        try {
            // Ordinal 18 takes 1. Ordinals 0 to 5 follow with 2 to 7, each reading its ordinal
            // plus two.
            $SwitchMap$app$switchmap$Form[18] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[3] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[4] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[5] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Ordinals 17, 15, 16 and 19 take 8 to 11, and ordinal 6 then takes 12; index 8 is
            // skipped throughout.
            $SwitchMap$app$switchmap$Form[17] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[15] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[16] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[19] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[6] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[14] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[7] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[13] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Ordinals 9 to 12 finish the table with 16 to 19, each reading its ordinal plus
            // seven.
            $SwitchMap$app$switchmap$Form[9] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[10] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[11] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$switchmap$Form[12] = 19;
        } catch (NoSuchFieldError e) {
        }
        // Fourteen stores cover ordinals 0 to 13 with no gap, starting at ordinal 9.
        $SwitchMap$app$linked$Form = new int[app.linked.Form.values().length];
        try {
            $SwitchMap$app$linked$Form[9] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Form[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Form[11] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Form[10] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Form[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Form[3] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Form[13] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Form[8] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Form[6] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Form[5] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Form[7] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Form[2] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Ordinal 0 is numbered only near the end with 13, and ordinal 12 closes the table
            // with 14.
            $SwitchMap$app$linked$Form[0] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linked$Form[12] = 14;
        } catch (NoSuchFieldError e) {
        }
    }
}
