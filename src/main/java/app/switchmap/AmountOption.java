/*
 * Five constants with ordinal() values 0 to 4 in declaration order; reordering them changes those
 * values.
 */
package app.switchmap;

public enum AmountOption {
   AMOUNT_ONLY,   // 0
   AMOUNT_AND_CASHBACK,   // 1
   CASHBACK_ONLY,   // 2
   TIPS_ONLY,   // 3
   AMOUNT_AND_TIPS;   // 4

}
