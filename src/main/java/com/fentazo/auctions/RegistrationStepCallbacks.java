/*
 * Lets a registration step report completion, retry, cancellation, status text and error codes.
 */
package com.fentazo.auctions;

public interface RegistrationStepCallbacks {

    void onDone();

    void onRetry();

    void notifyCancel();

    void setStatus(String s);

    void showError(String errorCode);
}
