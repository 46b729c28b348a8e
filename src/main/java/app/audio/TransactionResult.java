/*
 * Two transaction outcomes: approved or declined.
 */
package app.audio;

public enum TransactionResult {
    APPROVED,
    DECLINED;

    TransactionResult() {
    }
}
