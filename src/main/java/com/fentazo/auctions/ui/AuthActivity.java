package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.fentazo.auctions.AzureSignInListener;
import com.fentazo.auctions.ContentFragment;
import com.fentazo.auctions.UserProfileHost;
import com.fentazo.auctions.UserProfileOptionsFragment;
import com.fentazo.auctions.UserStateListener;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.job.user.AzureUserLogoutJob;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;

/**
 * The sign-in and account screen: holds the sign-in form (SignInFragment) in its fragment
 * container. After a sign-in it returns to the screen that opened it (EXTRA_RETURN_TO_CALLER), or
 * else opens the home screen. Logging out forgets the user and their tokens. With
 * EXTRA_AZURE_SIGN_IN it holds the Azure AD sign-in (ContentFragment) instead, with
 * EXTRA_SHOW_PROFILE the signed-in user's profile (UserProfileOptionsFragment).
 */
public class AuthActivity extends BaseActivity implements AzureSignInListener, UserProfileHost, UserStateListener {

    public static final String EXTRA_RETURN_TO_CALLER = "EXTRA_RETURN_TO_CALLER";
    public static final String EXTRA_SHOW_LOGIN = "EXTRA_SHOW_LOGIN";
    public static final String EXTRA_AZURE_SIGN_IN = "EXTRA_AZURE_SIGN_IN";
    public static final String EXTRA_SHOW_PROFILE = "EXTRA_SHOW_PROFILE";

    private boolean requiredToOpenHomeActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment,
                    getIntent().getBooleanExtra(EXTRA_SHOW_PROFILE, false) ? new UserProfileOptionsFragment()
                    : getIntent().getBooleanExtra(EXTRA_AZURE_SIGN_IN, false) ? new ContentFragment() : new SignInFragment()).commit();
        }
    }

    /** Called by the sign-in form once the user is signed in and their details are loaded. */
    public void onSignedIn() {
        if (getIntent().getBooleanExtra(EXTRA_RETURN_TO_CALLER, false)) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }

    public void setRequiredToOpenHomeActivity(boolean requiredToOpenHomeActivity) {
        this.requiredToOpenHomeActivity = requiredToOpenHomeActivity;
    }

    /**
     * Forgets the signed-in user; unless the caller goes on to clearTokenAndOpenHomeActivity
     * itself (tokensClearedByCaller), it also clears the tokens and leaves.
     */
    public void logout(boolean tokensClearedByCaller) {
        if (AuthController.getInstance().isAzureUser()) {
            BaseApplication.getAppInstance().getJobManager().addJob(new AzureUserLogoutJob());
        }
        BaseApplication.getAppInstance().getUserController().logout();
        if (!tokensClearedByCaller) {
            clearTokenAndOpenHomeActivity();
        }
    }

    public void clearTokenAndOpenHomeActivity() {
        AuthController.getInstance().clearTokens();
        if (requiredToOpenHomeActivity) {
            startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }

    /** The profile fragments show the refreshed record themselves. */
    @Override
    public void onUserProfileRefreshed(CustomerDetailRecord customerRecord) {
    }

    @Override
    public void onUserProfileRefreshError(Throwable error) {
        ClientErrorWrapper.showErrorDialog(this, error);
    }

    @Override
    public void onBuyerNumbersError() {
        new AlertDialog.Builder(this).setMessage(R.string.azure_no_buyer_number)
                .setPositiveButton(R.string.btnOK, (dialog, which) -> finish()).show();
    }

    /** Opens a saved card (mode 1) or the form for a new one on the account screen. */
    public void showCreditCard(int mode, String cardId) {
        startActivity(new Intent(this, UserAccountEditActivity.class)
                .putExtra(UserAccountEditActivity.EXTRA_CARD_MODE, mode)
                .putExtra(UserAccountEditActivity.EXTRA_CARD_ID, mode == 1 ? cardId : null));
    }
}
