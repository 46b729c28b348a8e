package com.fentazo.auctions.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.fentazo.auctions.controller.UserController;

/** Base of the app's fragments that can also show as a dialog: they reach the user controller and hide the keyboard. */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    public abstract String getAnalyticsScreenName();

    public UserController getUserController() {
        return BaseApplication.getAppInstance().getUserController();
    }

    /** Hides the soft keyboard of the focused view, if the fragment's screen has one. */
    public void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
