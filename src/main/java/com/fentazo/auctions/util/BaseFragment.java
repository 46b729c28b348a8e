package com.fentazo.auctions.util;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** Base of the app's fragments: they reach the application and the screen's action bar, and have menus. */
public abstract class BaseFragment extends Fragment {

    public abstract String getAnalyticsScreenName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public BaseApplication getBaseApplication() {
        return (BaseApplication) requireActivity().getApplication();
    }

    public ActionBar getSupportActionBar() {
        return ((AppCompatActivity) requireActivity()).getSupportActionBar();
    }

    public ActionBar getReallySupportActionBar() {
        return getSupportActionBar();
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
