/*
 * Builds fourteen int lookup tables, each indexed by a position and holding a 1-based case number;
 * positions never assigned stay 0. Where a table is sized from an enum's values(), the position is
 * that enum's ordinal; four tables are sized from h_2.d instead. All fourteen are created and
 * filled once, one after another, by the single static initializer when the class is initialized.
 * Seven of the tables fill their slots in ordinal order, and seven fill them in a permuted order,
 * so a slot's number need not equal its index plus one.
 */
package app.audio;

import app.switchmap.CardDetectionState;
import app.switchmap.CheckCardMode;
import app.switchmap.SessionError;
import app.switchmap.TlvStatus;
import app.switchmap.VasResult;

/**
 * Declared abstract, so it cannot be instantiated directly, and every member is static.
 */
public abstract class EnumSwitchMaps2 {
    public static final int[] $SwitchMap$core$Category = new int[CardDetectionState.values().length];
    /**
     * This and the later table fields have no initializer, so the static block must assign each
     * exactly once before class initialization completes.
     */
    public static final int[] fourValueSwitchMap;
    public static final int[] $SwitchMap$core$Level;
    public static final int[] $SwitchMap$core$Phase;
    public static final int[] twoValueSwitchMap;
    public static final int[] tlvStatusSwitchMap;
    public static final int[] $SwitchMap$app$audio$Side;
    public static final int[] $SwitchMap$app$audio$Stage;
    public static final int[] $SwitchMap$app$audio$Priority;
    public static final int[] $SwitchMap$app$audio$Style;
    public static final int[] secondTwoValueSwitchMap;
    public static final int[] $SwitchMap$app$audio$Type;
    public static final int[] $SwitchMap$core$Kind;
    public static final int[] sevenValueSwitchMap;

    static {
        // Slots 0 through 6 receive 1 through 7, so ordinal n maps to n + 1; looking up ordinal 3
        // gives 4.
        try {
            // The handler catches only NoSuchFieldError, so if CardDetectionState has fewer than
            // seven constants, the ArrayIndexOutOfBoundsException from an out-of-range slot
            // escapes the initializer and class initialization fails.
            $SwitchMap$core$Category[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Category[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Category[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Category[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Category[4] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Category[5] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Category[6] = 7;
        } catch (NoSuchFieldError unused) {
        }
        // This table is not sized from an enum: its length is that of h_2.d(4), and the four
        // stores below need that length to be at least 4, giving slot n the value n + 1.
        fourValueSwitchMap = new int[androidx.camera.core.impl.utils.h_2.d(4).length];
        try {
            fourValueSwitchMap[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            fourValueSwitchMap[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            fourValueSwitchMap[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            fourValueSwitchMap[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        // Sized by SessionError's constant count and filled in order over slots 0 to 3; any
        // constants past the fourth keep 0.
        $SwitchMap$core$Level = new int[SessionError.values().length];
        try {
            $SwitchMap$core$Level[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Level[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Level[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Level[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        // VasResult slots 0 to 6 map to 1 to 7 in order, so VasResult needs at least seven
        // constants for the initializer to complete.
        $SwitchMap$core$Phase = new int[VasResult.values().length];
        try {
            $SwitchMap$core$Phase[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Phase[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Phase[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Phase[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Phase[4] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Phase[5] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Phase[6] = 7;
        } catch (NoSuchFieldError unused) {
        }
        // Two-slot table sized by h_2.d(2): slot 0 maps to 1 and slot 1 maps to 2.
        twoValueSwitchMap = new int[androidx.camera.core.impl.utils.h_2.d(2).length];
        try {
            twoValueSwitchMap[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            twoValueSwitchMap[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        // TlvStatus is the longest in-order fill here: slots 0 to 8 map to 1 to 9, which requires
        // nine or more TlvStatus constants.
        tlvStatusSwitchMap = new int[TlvStatus.values().length];
        try {
            tlvStatusSwitchMap[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            tlvStatusSwitchMap[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            tlvStatusSwitchMap[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            tlvStatusSwitchMap[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            tlvStatusSwitchMap[4] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            tlvStatusSwitchMap[5] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            tlvStatusSwitchMap[6] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            tlvStatusSwitchMap[7] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            tlvStatusSwitchMap[8] = 9;
        } catch (NoSuchFieldError unused) {
        }
        // First of the permuted tables: BinaryResult ordinal 1 maps to 1 and ordinal 0 maps to 2,
        // so case numbers follow the order 1, 0 rather than ordinal order.
        $SwitchMap$app$audio$Side = new int[BinaryResult.values().length];
        try {
            $SwitchMap$app$audio$Side[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Side[0] = 2;
        } catch (NoSuchFieldError unused) {
        }
        // EncryptionMode fills eight slots out of order: ordinals 3, 2, 5, 4, 6, 7, 1, 0 receive 1
        // to 8 in that sequence, so ordinal 0 yields 8 and ordinal 5 yields 3.
        $SwitchMap$app$audio$Stage = new int[EncryptionMode.values().length];
        try {
            $SwitchMap$app$audio$Stage[3] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Stage[2] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Stage[5] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Stage[4] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Stage[6] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Stage[7] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Stage[1] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Stage[0] = 8;
        } catch (NoSuchFieldError unused) {
        }
        // PowerResult ordinal 1 gives 1, ordinal 0 gives 2 and ordinal 2 gives 3.
        $SwitchMap$app$audio$Priority = new int[PowerResult.values().length];
        try {
            $SwitchMap$app$audio$Priority[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Priority[0] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Priority[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        // KeyExchangeMode ordinals 2, 0, 1, 3, 4, 5 map to 1 to 6; only the first three slots are
        // reordered, and from ordinal 3 onward the value equals the ordinal plus one.
        $SwitchMap$app$audio$Style = new int[KeyExchangeMode.values().length];
        try {
            $SwitchMap$app$audio$Style[2] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Style[0] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Style[1] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Style[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Style[4] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Style[5] = 6;
        } catch (NoSuchFieldError unused) {
        }
        // Built the same way as twoValueSwitchMap, from h_2.d(2) with the same two entries, but it
        // is a separate array object.
        secondTwoValueSwitchMap = new int[androidx.camera.core.impl.utils.h_2.d(2).length];
        try {
            secondTwoValueSwitchMap[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            secondTwoValueSwitchMap[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        // EntryMode ordinals 1, 5, 0, 3, 6, 4, 2, 7, 8 get 1 to 9 in that order, so ordinal 0
        // yields 3 and ordinal 8 yields 9.
        $SwitchMap$app$audio$Type = new int[EntryMode.values().length];
        try {
            $SwitchMap$app$audio$Type[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Type[5] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Type[0] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Type[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Type[6] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Type[4] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Type[2] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Type[7] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$audio$Type[8] = 9;
        } catch (NoSuchFieldError unused) {
        }
        // CheckCardMode follows the same ordinal order as the EntryMode table (1, 5, 0, 3, 6, 4,
        // 2, 7, 8 mapped to 1 to 9), so ordinal 6 yields 5.
        $SwitchMap$core$Kind = new int[CheckCardMode.values().length];
        try {
            $SwitchMap$core$Kind[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Kind[5] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Kind[0] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Kind[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Kind[6] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Kind[4] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Kind[2] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Kind[7] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$core$Kind[8] = 9;
        } catch (NoSuchFieldError unused) {
        }
        // Seven slots sized by h_2.d(7), filled as 2, 0, 3, 5, 6, 1, 4 getting 1 to 7, so slot 1
        // yields 6 and slot 4 yields 7, and none of the seven slots stays 0.
        sevenValueSwitchMap = new int[androidx.camera.core.impl.utils.h_2.d(7).length];
        try {
            sevenValueSwitchMap[2] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            sevenValueSwitchMap[0] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            sevenValueSwitchMap[3] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            sevenValueSwitchMap[5] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            sevenValueSwitchMap[6] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            sevenValueSwitchMap[1] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            sevenValueSwitchMap[4] = 7;
        } catch (NoSuchFieldError unused) {
        }
    }
}
