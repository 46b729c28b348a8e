package com.fentazo.auctions;

import android.view.View;

import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseFragment;

/** Base of the account registration form: its fields' clicks come to onClick. */
public abstract class GlobalRegistrationFragment extends BaseFragment implements View.OnClickListener {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) requireActivity();
    }
}
