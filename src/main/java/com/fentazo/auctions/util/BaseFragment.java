package com.fentazo.auctions.util;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;

/** Base of the app's fragments: they reach the application and the screen's action bar, and have menus. */
public abstract class BaseFragment extends Fragment {

    public final BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();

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

    public UserController getUserController() {
        return getBaseApplication().getUserController();
    }

    /** A view of this fragment's layout, or null before it has one. */
    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    public ActionBar getToolbar() {
        return getSupportActionBar();
    }

    /** Puts the fragment in this one's place in the screen's content (R.id.fragment). */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction()
                .replace(R.id.fragment, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Hides the soft keyboard from the screen's focused view. */
    public void hideKeyboard() {
        View focused = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focused != null) {
            ((android.view.inputmethod.InputMethodManager) requireContext().getSystemService(
                    android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
