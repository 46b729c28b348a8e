/*
 * Maps FunctionCode constants to byte arrays in one static Hashtable filled when the class
 * initialises. The keys are the letters A to Z plus currency signs, space, dot and slash-and-dot.
 * As written, every one of the 40 entries holds a zero-length array, and nothing here changes the
 * table after that.
 */
package app.switchmap;

import java.util.Hashtable;

public abstract class SymbolTable {
    /**
     * Because the Hashtable is raw, callers must cast what get returns to byte[]. get returns null
     * for a code with no entry, and Hashtable rejects null keys and values. Each call is
     * synchronized, and a repeated put replaces the earlier array.
     */
    public static final Hashtable symbolMap = new Hashtable();

    static {
        // Each put stores its own new array instance, so no two entries share an array.
        symbolMap.put(FunctionCode.A, new byte[]{});
        symbolMap.put(FunctionCode.B, new byte[]{});
        symbolMap.put(FunctionCode.C, new byte[]{});
        symbolMap.put(FunctionCode.D, new byte[]{});
        symbolMap.put(FunctionCode.E, new byte[]{});
        symbolMap.put(FunctionCode.F, new byte[]{});
        symbolMap.put(FunctionCode.G, new byte[]{});
        symbolMap.put(FunctionCode.H, new byte[]{});
        symbolMap.put(FunctionCode.I, new byte[]{});
        symbolMap.put(FunctionCode.J, new byte[]{});
        symbolMap.put(FunctionCode.K, new byte[]{});
        symbolMap.put(FunctionCode.L, new byte[]{});
        symbolMap.put(FunctionCode.M, new byte[]{});
        symbolMap.put(FunctionCode.N, new byte[]{});
        symbolMap.put(FunctionCode.O, new byte[]{});
        symbolMap.put(FunctionCode.P, new byte[]{});
        symbolMap.put(FunctionCode.Q, new byte[]{});
        symbolMap.put(FunctionCode.R, new byte[]{});
        symbolMap.put(FunctionCode.S, new byte[]{});
        symbolMap.put(FunctionCode.T, new byte[]{});
        symbolMap.put(FunctionCode.U, new byte[]{});
        symbolMap.put(FunctionCode.V, new byte[]{});
        symbolMap.put(FunctionCode.W, new byte[]{});
        symbolMap.put(FunctionCode.X, new byte[]{});
        symbolMap.put(FunctionCode.Y, new byte[]{});
        symbolMap.put(FunctionCode.Z, new byte[]{});
        symbolMap.put(FunctionCode.RUPEE, new byte[]{});
        symbolMap.put(FunctionCode.YEN, new byte[]{});
        symbolMap.put(FunctionCode.POUND, new byte[]{});
        symbolMap.put(FunctionCode.EURO, new byte[]{});
        symbolMap.put(FunctionCode.WON, new byte[]{});
        symbolMap.put(FunctionCode.DIRHAM, new byte[]{});
        symbolMap.put(FunctionCode.RIYAL, new byte[]{});
        symbolMap.put(FunctionCode.RIYAL_2, new byte[]{});
        symbolMap.put(FunctionCode.DOLLAR, new byte[]{});
        symbolMap.put(FunctionCode.SPACE, new byte[]{});
        symbolMap.put(FunctionCode.SLASH_AND_DOT, new byte[]{});
        symbolMap.put(FunctionCode.DOT, new byte[]{});
        symbolMap.put(FunctionCode.YUAN, new byte[]{});
        symbolMap.put(FunctionCode.NEW_SHEKEL, new byte[]{});
    }
}
