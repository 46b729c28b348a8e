package com.fentazo.auctions;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseFragment;

/** Base of the account registration form: its fields' clicks come to onClick. */
public abstract class GlobalRegistrationFragment extends BaseFragment implements View.OnClickListener {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) requireActivity();
    }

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
