/*
 * Builds and themes an Auth0 Lock widget for login and sign-up from the Auth0 settings held by the
 * user controller, the brand's colours and logo, and the terms and privacy URLs. Each getLock call
 * runs the full setup again and returns a freshly built Lock. After a successful authentication
 * the credentials go into a UserLoginJob queued in the background on the app's job manager. A
 * cancel does nothing and an error is only logged. The URLs are read through
 * AuthController.getInstance(), which stays null until AuthController.init has run, so init must
 * come first.
 */
package com.fentazo.auctions.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.job.user.UserLoginJob;
import com.fentazo.auctions.svc.node.Auth0Entry;
import com.auth0.android.Auth0;
import com.auth0.android.lock.AuthenticationCallback;
import com.auth0.android.lock.Lock;
import com.auth0.android.lock.internal.configuration.Theme;
import com.auth0.android.lock.utils.CustomField;
import com.auth0.android.lock.utils.LockException;
import com.auth0.android.result.Credentials;

import java.util.ArrayList;
import java.util.List;

public class Auth0Login {

    /**
     * Requests the openid scope plus the profile, email and address claims.
     */
    private static final String SCOPE = "openid profile email address";
    /**
     * The placeholder takes the Auth0 domain when the audience is set in authMethodSetup.
     */
    private static final String WITH_AUDIENCE = "https://%s/userinfo";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String HTTPS = "demo";
    private static final String MFA_CONNECTION = "mfa-connection";
    private static final String WITH_STRENGTH = "with-strength";
    private static final String U_P_AUTHENTICATION = "Username-Password-Authentication";

    /**
     * Used both to build the Lock and to create the login job after authentication.
     */
    private Context context;
    private Lock lock;

    public Auth0Login(Context context) {
        this.context = context;
    }

    /**
     * Reads the client id, domain and default database connection, builds the Lock with sign-up,
     * login and forgot-password enabled, and then applies the brand theme to the built Lock's
     * options.
     */
    private void authMethodSetup() {
        Auth0Entry auth0Entry = BaseApplication.getAppInstance().getUserController().auth0;
        String domain = auth0Entry.getAuth0Domain();
        String defaultDatabaseConnection = auth0Entry.getAuth0Connection();
        BaseApplication.getAppInstance().getString(R.string.com_auth0_domain, domain);
        Auth0 auth0 = new Auth0(auth0Entry.getAuth0ClientId(), domain, null);
        auth0.e = true;
        auth0.f = true;
        Lock.Builder builder = Lock.newBuilder(auth0, new AuthenticationCallback() {
            @Override
            public void onAuthentication(Credentials credentials) {
                // The job runs in the background, so this callback returns at once and the actual
                // login finishes later.
                UserLoginJob loginJob = new UserLoginJob(context, credentials.a());
                BaseApplication.getAppInstance().getJobManager().addJobInBackground(loginJob);
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(LockException e) {
                Log.e("Error", e.getMessage());
            }
        });

        builder.withScope(SCOPE);
        builder.withAudience(String.format(WITH_AUDIENCE, domain));
        // Sign-up asks for first and last name as two extra fields, each labelled from its string
        // resource.
        List<CustomField> sighUpFields = new ArrayList<>();
        sighUpFields.add(new CustomField(2131231447, 0, FIRST_NAME,
                R.string.first_name_label, 1));
        sighUpFields.add(new CustomField(2131231447, 0, LAST_NAME,
                R.string.last_name_label, 1));
        builder.withSignUpFields(sighUpFields);
        builder.withScheme(HTTPS);
        builder.closable(true);
        builder.useLabeledSubmitButton(true);
        builder.loginAfterSignUp(true);
        builder.withUsernameStyle(2);
        builder.allowLogIn(true);
        builder.allowSignUp(true);
        builder.allowForgotPassword(true);
        builder.initialScreen(0);
        builder.setShowTerms(true);
        // Terms and privacy links are shown, and the user must accept the terms before going on.
        builder.setTermsURL(getTermAndCondition());
        builder.setPrivacyURL(getPrivacyPolicy());
        builder.setMustAcceptTerms(true);

        // The allowed connections are the three fixed names plus the configured default database
        // connection, which is also set as the default below; if the configured name equals a
        // fixed one, it appears twice.
        ArrayList<String> singlePriorityConnectionName = new ArrayList<>();
        singlePriorityConnectionName.add(U_P_AUTHENTICATION);
        singlePriorityConnectionName.add(MFA_CONNECTION);
        singlePriorityConnectionName.add(WITH_STRENGTH);
        singlePriorityConnectionName.add(defaultDatabaseConnection);
        builder.allowedConnections(singlePriorityConnectionName);
        builder.setDefaultDatabaseConnection(defaultDatabaseConnection);
        builder.hideMainScreenTitle(true);
        // The theme is set after build through getOptions, so the Lock must exist before those
        // lines run.
        lock = builder.build(context);

        ColorManager colorScheme = x_2.k();
        IconManager iconManager = BaseApplication.getAppInstance().getBrandingController().getIconManager();

        // The login and register button background is the filter shape drawable, tinted for that
        // button type.
        StateListDrawable stateListCustomDrawable = colorScheme.getThemedButtonBackground(R.drawable.shape_filter_viewmode, "TYPE_COLOR_LOGIN_REGISTER_BUTTON");

        // Combines the app name, launcher icon and login logo with the brand's theme, button,
        // pressed and background colours and the themed button drawable.
        Theme theme = new Theme(
                R.string.app_name,
                R.mipmap.ic_launcher,
                iconManager.getGraphics().getLogoLogin(),
                colorScheme.getThemeColor(),
                colorScheme.getThemeColor(),
                colorScheme.getBtnThemeColor(),
                colorScheme.getBtnThemePressedColor(),
                colorScheme.getBtnThemeColor(),
                colorScheme.getLoginBGColor(), stateListCustomDrawable);

        lock.getOptions().withTheme(theme);
    }

    /**
     * A non-empty custom privacy URL wins; otherwise the server URL is joined with a page path.
     * For example, with automated static pages and brand "Acme", the app_privacy_policy string is
     * formatted with "Acme", else the fixed app_privacy path is used.
     */
    @SuppressLint("StringFormatInvalid")
    private String getPrivacyPolicy() {
        boolean isStaticPagesAuto = AuthController.getInstance().isAutomatedStaticPages();
        String auctionName = AuthController.getInstance().getBrandName();
        String customPrivacyPolicyURL = DefaultBuildRules.getInstance().customPrivacyPolicy();
        if (!TextUtils.isEmpty(customPrivacyPolicyURL)) {
            return customPrivacyPolicyURL;
        } else {
            return Utils.getServerUrl() + (isStaticPagesAuto ?
                    String.format(BaseApplication.getAppInstance().getString(R.string.app_privacy_policy), auctionName)
                    : BaseApplication.getAppInstance().getString(R.string.app_privacy));
        }
    }

    /**
     * Unlike getPrivacyPolicy, the custom terms URL is used whenever it is non-null, even if
     * empty; otherwise the server URL is joined with either the brand-formatted automated path or
     * the fixed terms path.
     */
    private String getTermAndCondition() {
        boolean isStaticPagesAuto = AuthController.getInstance().isAutomatedStaticPages();
        String auctionName = AuthController.getInstance().getBrandName();
        String customTermAndCondition = DefaultBuildRules.getInstance().customTermsAndConditionsUrl();
        return customTermAndCondition != null ? customTermAndCondition : Utils.getServerUrl() +
                (isStaticPagesAuto ? String.format(BaseApplication.getAppInstance().getString(R.string.app_terms_automation), auctionName)
                        : BaseApplication.getAppInstance().getString(R.string.app_terms));
    }

    /**
     * Rebuilds the Lock on each call, so settings or branding changed since the last call are
     * picked up.
     */
    public Lock getLock() {
        authMethodSetup();
        return lock;
    }
}
