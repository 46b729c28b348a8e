/*
 * Seven constants in declaration order; inserting or moving one changes the ordinal() of every
 * later constant.
 */
package app.switchmap;

public enum BluetoothState {
   IDLE,   // 0
   SCANNING_BTV2,   // 1
   CONNECTING_BTV2,   // 2
   CONNECTED_BTV2,   // 3
   SCANNING_BTV4,   // 4
   CONNECTING_BTV4,   // 5
   CONNECTED_BTV4;   // 6
}
