package com.fentazo.auctions;

/**
 * Base of the first step of the two-step registration: the account's email, password, names and
 * phone; its fields' clicks come to onClick.
 */
public abstract class RegistrationFirstStepFragment extends GlobalRegistrationFragment {

    public void showToast(int message) {
        showToast(getString(message));
    }
}
