/*
 * Holds lookup arrays, each sized from a values().length (unboxedMap from h_2.d(2)) and indexed by
 * constant position, that map positions to numbers from 1 upward. The static block fills them once
 * at class initialization with fixed literal indices, and positions never assigned keep Java's
 * default 0. Each literal index must be below its array's length, since an
 * ArrayIndexOutOfBoundsException is not a NoSuchFieldError and would abort initialization with
 * ExceptionInInitializerError.
 */
package app.audio;

import app.switchmap.ConnectionType;
import app.switchmap.DeviceError;
import app.switchmap.PromptKind;
import app.switchmap.SelfTestItem;
import app.switchmap.TransactionResult;

public abstract class EnumSwitchMaps
{
    /**
     * Sized from DeviceError. Positions 0-13, 17, 20-22 and 25-27 get 1 to 21, and positions
     * 14-16, 18, 19, 23 and 24 stay 0.
     */
    public static final int[] $SwitchMap$codes$EventCode = new int[DeviceError.values().length];
    /**
     * Sized from ConnectionType and created after $SwitchMap$codes$EventCode; positions 0 and 1
     * map in reverse, to 2 and 1.
     */
    public static final int[] $SwitchMap$codes$LinkMode;
    /**
     * Sized from h_2.d(2) rather than from an enum's values, with the same reversed pair as
     * $SwitchMap$codes$LinkMode.
     */
    public static final int[] unboxedMap;
    /**
     * Sized from TransactionResult; 18 positions get 1 to 18, and position 16 stays 0.
     */
    public static final int[] $SwitchMap$codes$DisplayPrompt;
    /**
     * Sized from SelfTestItem; positions 0-6 and 9 get 1 to 8, and positions 7 and 8 stay 0.
     */
    public static final int[] $SwitchMap$codes$StateCode;
    /**
     * Sized from PromptKind; all positions 0-44 are assigned, reading 1 to 45, so PromptKind needs
     * at least 45 constants.
     */
    public static final int[] $SwitchMap$codes$ErrorCode;

    /**
     * Every final array except $SwitchMap$codes$EventCode is assigned here exactly once, each
     * created just before its entries are set.
     */
    static
    {
        try { $SwitchMap$codes$EventCode[0] = 1; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[1] = 2; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[2] = 3; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[3] = 4; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[4] = 5; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[5] = 6; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[6] = 7; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[7] = 8; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[8] = 9; } catch (NoSuchFieldError e) {}
        // Position 13 is numbered 10, ahead of positions 9-12, which then take 11 to 14; numbers
        // follow the listed order, not the position.
        try { $SwitchMap$codes$EventCode[13] = 10; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[9] = 11; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[10] = 12; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[11] = 13; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[12] = 14; } catch (NoSuchFieldError e) {}
        // From here positions jump: 17 reads 15, 20-22 read 16-18 and 25-27 read 19-21, so
        // DeviceError needs at least 28 constants.
        try { $SwitchMap$codes$EventCode[17] = 15; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[20] = 16; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[21] = 17; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[22] = 18; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[25] = 19; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[26] = 20; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$EventCode[27] = 21; } catch (NoSuchFieldError e) {}
        $SwitchMap$codes$LinkMode = new int[ConnectionType.values().length];
        // Reverse pairing: position 1 reads 1 and position 0 reads 2.
        try { $SwitchMap$codes$LinkMode[1] = 1; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$LinkMode[0] = 2; } catch (NoSuchFieldError e) {}
        unboxedMap = new int[androidx.camera.core.impl.utils.h_2.d(2).length];
        try { unboxedMap[1] = 1; } catch (NoSuchFieldError e) {}
        try { unboxedMap[0] = 2; } catch (NoSuchFieldError e) {}
        $SwitchMap$codes$DisplayPrompt = new int[TransactionResult.values().length];
        // The first listed position, 13, reads 1, and position 0 reads 2; further on, position 1
        // reads 16.
        try { $SwitchMap$codes$DisplayPrompt[13] = 1; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[0] = 2; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[3] = 3; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[4] = 4; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[6] = 5; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[8] = 6; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[12] = 7; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[2] = 8; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[7] = 9; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[14] = 10; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[11] = 11; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[9] = 12; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[15] = 13; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[5] = 14; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[10] = 15; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[1] = 16; } catch (NoSuchFieldError e) {}
        // Positions 17 and 18 take 17 and 18, skipping position 16, so TransactionResult needs at
        // least 19 constants.
        try { $SwitchMap$codes$DisplayPrompt[17] = 17; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$DisplayPrompt[18] = 18; } catch (NoSuchFieldError e) {}
        $SwitchMap$codes$StateCode = new int[SelfTestItem.values().length];
        // Position 3 reads 1 and position 0 reads 6; the block ends with position 9 reading 8, so
        // SelfTestItem needs at least ten constants.
        try { $SwitchMap$codes$StateCode[3] = 1; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$StateCode[1] = 2; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$StateCode[5] = 3; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$StateCode[4] = 4; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$StateCode[2] = 5; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$StateCode[0] = 6; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$StateCode[6] = 7; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$StateCode[9] = 8; } catch (NoSuchFieldError e) {}
        $SwitchMap$codes$ErrorCode = new int[PromptKind.values().length];
        // Positions 0-4 read 1-5 in order, then position 34 reads 6 and positions 5-10 read 7-12.
        // The order stays mixed until positions 35-44 read 36-45 in sequence.
        try { $SwitchMap$codes$ErrorCode[0] = 1; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[1] = 2; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[2] = 3; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[3] = 4; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[4] = 5; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[34] = 6; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[5] = 7; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[6] = 8; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[7] = 9; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[8] = 10; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[9] = 11; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[10] = 12; } catch (NoSuchFieldError e) {}
        // Example from the mixed stretch: position 29 reads 13 and position 11 reads 14.
        try { $SwitchMap$codes$ErrorCode[29] = 13; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[11] = 14; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[33] = 15; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[12] = 16; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[13] = 17; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[23] = 18; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[21] = 19; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[14] = 20; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[27] = 21; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[15] = 22; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[30] = 23; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[18] = 24; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[32] = 25; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[16] = 26; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[17] = 27; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[19] = 28; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[20] = 29; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[31] = 30; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[24] = 31; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[28] = 32; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[25] = 33; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[26] = 34; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[22] = 35; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[35] = 36; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[36] = 37; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[37] = 38; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[38] = 39; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[39] = 40; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[40] = 41; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[41] = 42; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[42] = 43; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[43] = 44; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$codes$ErrorCode[44] = 45; } catch (NoSuchFieldError e) {}
    }
}
