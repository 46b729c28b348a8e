/*
 * Profile screen showing the customer's name, email and phone above a set of option rows that open
 * other screens. onViewCreated sets up the rows according to DefaultBuildRules flags. The customer
 * details are cached in customerRecord: seeded in onCreate, then refreshed from the UserController
 * in onResume and on each UserProfileRefreshedEvent received between onStart and onStop. The host
 * must implement UserProfileHost, and must be an AuthActivity for shipping, saved searches and
 * logout. A click either swaps in a child fragment through replaceFragment or starts an activity.
 */
package com.fentazo.auctions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.SavedSearchesActivity;
import com.fentazo.auctions.ui.ShippingPreferencesActivity;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

public class UserProfileOptionsFragment extends UserProfileFragment implements View.OnClickListener {

    /**
     * Last known customer details; onResume and the event handler keep this value when the
     * controller has none.
     */
    public CustomerDetailRecord customerRecord;
    /**
     * Host cast from the attaching context and cleared in onDetach; the shipping and saved-search
     * clicks check it for null.
     */
    public UserProfileHost callbacks;
    public TextView nameView;
    public TextView emailView;
    public TextView phoneView;

    /**
     * When profile editing is disabled the row is left as the layout defines it, and the settings
     * title, looked up in the fragment's view rather than in row, is hidden. Otherwise the row is
     * shown, sends its clicks to this fragment's onClick, and gets its title text and icon.
     */
    public final void setupOptionRow(View row, int titleResId, int iconResId) {
        if (DefaultBuildRules.getInstance().isDisableUserProfileEditing()) {
            TextView tvSettingTitle = (TextView) findViewById(R.id.tvSettingTitle);
            if (tvSettingTitle != null) {
                tvSettingTitle.setVisibility(View.GONE);
            }
        } else {
            TextView title = (TextView)row.findViewById(R.id.profile_option_title);
            ImageView icon = (ImageView)row.findViewById(R.id.profile_option_icon);

            row.setVisibility(View.VISIBLE);
            row.setOnClickListener(this);
            title.setText(titleResId);
            icon.setImageResource(iconResId);
        }
    }

    /**
     * Fills the three labels only while the fragment is added, and needs the labels found in
     * onViewCreated. An empty or null email or phone shows profile_not_specified; for example,
     * phone "" is shown as that string. The record is stored even when it is null or the labels
     * were not filled.
     */
    public final void showCustomerDetails(CustomerDetailRecord customerDetails) {
        if (customerDetails != null) {
            if (isAdded()) {
                nameView.setText(customerDetails.getName());
                emailView.setText(
                        TextUtils.isEmpty(customerDetails.getEmail()) ? getString(R.string.profile_not_specified) : customerDetails.getEmail());
                phoneView.setText(
                        TextUtils.isEmpty(customerDetails.getPhoneNumber()) ? getString(R.string.profile_not_specified) : customerDetails.getPhoneNumber());
            }
        }
        customerRecord = customerDetails;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Fails at once, with a message naming the host class, when the host does not implement
        // UserProfileHost.
        try{
            callbacks = (UserProfileHost) context;
        } catch ( ClassCastException e ){
            throw new RuntimeException(context.getClass().getSimpleName() +
                    " must implement " + UserProfileHost.class.getSimpleName() );
        }
    }

    @Override
    public final void onClick(View v) {
        Fragment fragment = null;
        // Rows that open a child fragment set fragment and reach the single replaceFragment call
        // below; rows that start an activity leave it null.
        switch (v.getId()) {
            case R.id.profile_option_change_password:
                // Change password and account info need a loaded customer record; without one the
                // click does nothing.
                if (customerRecord != null) {
                    fragment = new ChangePasswordFragment();
                }

                break;
            case R.id.profile_option_shipping: {
                if (callbacks != null) {
                    // The host is cast to AuthActivity to start the activity, so a host of any
                    // other type throws here.
                    Context context = (AuthActivity) callbacks;
                    context.startActivity(new Intent(context, ShippingPreferencesActivity.class));
                }

                break;
            }
            case R.id.profile_option_account_info:
                if (customerRecord != null) {
                    UserAccountInfoFragment accountInfoFragment;
                    // A branded build may bundle its own implementation; otherwise the standard one is used.
                    try {
                        accountInfoFragment = (UserAccountInfoFragment) Class.forName(
                                "com.fentazo.auctions.branding.UserAccountInfoFragmentBrandImpl").newInstance();
                        if (accountInfoFragment == null) {
                            throw new NullPointerException();
                        }
                    } catch (ClassNotFoundException | NullPointerException | java.lang.InstantiationException
                            | IllegalAccessException e) {
                        LogUtil.LOGD("UserAccountInfoFragment", "Using standard sign in fragment impl");
                        accountInfoFragment = new DefaultUserAccountInfoFragment();
                    }
                    fragment = accountInfoFragment;
                }
                break;
            case R.id.profile_option_saved_searches: {
                if (callbacks != null) {
                    Context context = (AuthActivity) callbacks;
                    context.startActivity(new Intent(context, SavedSearchesActivity.class));
                }

                break;
            }
            case R.id.profile_option_delete_account:
                fragment = new DeleteAccountFragment();
                break;

            default:
                break;
        }

        if (fragment != null) {
            replaceFragment(fragment, true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Seeds the cache before the view exists; with no controller customerRecord stays null
        // until onResume or a refresh event sets it.
        UserController userController = getUserController();
        if (userController != null) {
            customerRecord = userController.customerDetails;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // With the white theme the dark menu variant is inflated; otherwise the standard one is.
        inflater.inflate(brandingController.getColorManager().isUsingWhiteTheme() ? R.menu.profile_menu_dark : R.menu.profile_menu, menu);

        getToolbar().setTitle(R.string.profile);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    public void onEventMainThread(UserProfileRefreshedEvent e){
        UserController userController = getUserController();
        CustomerDetailRecord customerDetails = userController != null ? userController.customerDetails : null;
        if (customerDetails != null) {
            customerRecord = customerDetails;
        }

        if (customerRecord != null) {
            showCustomerDetails(customerRecord);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_logout:
                // Logout marks that the home activity must be opened next, then logs out with
                // false; returning true consumes the item.
                AuthActivity activity = (AuthActivity)callbacks;
                activity.setRequiredToOpenHomeActivity(true);
                activity.logout(false);

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final String getAnalyticsScreenName() {
        return "UserProfileScreen";
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-reads the controller's details each time the fragment resumes, so the labels follow
        // the controller; the cached record is shown when the controller has none.
        UserController userController = getUserController();
        CustomerDetailRecord customerDetails = userController != null ? userController.customerDetails : null;
        if (customerDetails != null) {
            customerRecord = customerDetails;
        }

        if (customerRecord != null) {
            showCustomerDetails(customerRecord);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop, after onViewCreated has found the
        // labels.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupOptionRow(findViewById(R.id.profile_option_change_password), R.string.profile_change_password_option, R.drawable.ic_change_password);
        // Shipping and saved searches rows are set up only when their build flag is on, and
        // account info only when both live sales and account info are enabled; change password and
        // delete account are always set up.
        if (DefaultBuildRules.getInstance().isShippingOptionsEnabled()) {
            setupOptionRow(findViewById(R.id.profile_option_shipping), R.string.profile_option_shipping, 2131231677);
        }

        if (DefaultBuildRules.getInstance().isLiveSalesEnabled() && DefaultBuildRules.getInstance().isAccountInfoEnabled()) {
            setupOptionRow(findViewById(R.id.profile_option_account_info), R.string.profile_account_info_option, 2131231314);
        }

        if (DefaultBuildRules.getInstance().isSavedSearchesEnabled()) {
            setupOptionRow(findViewById(R.id.profile_option_saved_searches), R.string.profile_option_saved_searches, R.drawable.icon_search_large);
        }

        setupOptionRow(findViewById(R.id.profile_option_delete_account), R.string.delete_account, R.drawable.ic_delete_account);

        // These labels must be found before showCustomerDetails runs from onResume or from a
        // refresh event.
        nameView = (TextView)findViewById(R.id.lblName);
        emailView = (TextView)findViewById(R.id.lblEmail);
        phoneView = (TextView)findViewById(R.id.lblPhone);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_userprofile, container, false);
    }
}
