/*
 * Logs a user in, either with a session key or with a username and password, and reports the
 * outcome on the default EventBus. The isFeatureAuth0Login flag, not the constructor, chooses the
 * login call, so the job must be built with the constructor that matches that flag. On success,
 * the auth data is saved and user data refreshed before LoginSuccessEvent is posted. A failure the
 * server reports is posted from onRun, while thrown errors go through shouldReRunOnThrowable,
 * which may clear stored tokens.
 */
package com.fentazo.auctions.svc.job.user;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.LoginEmailVerificationFailureEvent;
import com.fentazo.auctions.event.LoginErrorEvent;
import com.fentazo.auctions.event.LoginSuccessEvent;
import com.fentazo.auctions.svc.err.UnverifiedEmailLoginException;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.ErrorMessage;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

public class UserLoginJob extends BaseUserJob {
    private static final String TAG = UserLoginJob.class.getSimpleName();

    private String username;
    private String password;
    /**
     * Set only by the session-key constructor, which leaves username and password null; the other
     * constructor leaves sessionKey null.
     */
    private String sessionKey;

    /**
     * This constructor should be used to perform authorization with auth0 authentication
     */
    public UserLoginJob(Context context, String sessionKey) {
        super(x_2.l(1000, "register-to-bid"));
        this.sessionKey = sessionKey;
    }

    public UserLoginJob(String username, String password) {
        super(x_2.l(1000, "register-to-bid"));
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onAdded() {

    }

    @Override
    public final void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");

        AuthObject authobject;
        if (DefaultBuildRules.getInstance().isFeatureAuth0Login()) {
            authobject = apiService.loginByAuth0(sessionKey);
        } else {
            authobject = apiService.login(username, password);
        }

        // A null result is turned into a thrown error carrying the user-auth message from
        // resources. It therefore ends in loginFailed, and the tokens are cleared.
        if (authobject == null) {
            throw new Throwable(BaseApplication.getAppInstance().getResources().getString(R.string.error_exception_userauth));
        }

        if (!authobject.hasError()) {
            // In session-key mode, username and password are null here.
            saveUserAuthInfo(authobject, username, password);

            if (DefaultBuildRules.getInstance().isFeatureAuth0Login()) {
                refreshUserDataWithSync();
            } else {
                refreshUserData();
            }

            EventBus.getDefault().post(new LoginSuccessEvent());
        } else {
            ErrorMessage errorMessage = authobject.getError();
            // With email verification enabled, an error that carries an access token is posted as
            // a verification failure rather than a login error. Tokens are not cleared on either
            // branch here.
            if (DefaultBuildRules.getInstance().isFeatureCustomerEmailVerificationEnabled()
                    && !TextUtils.isEmpty(errorMessage.access_token)) {
                EventBus.getDefault().post(new LoginEmailVerificationFailureEvent(errorMessage));
            } else {
                EventBus.getDefault().post(new LoginErrorEvent(new Throwable(errorMessage.message)));
            }
        }
    }

    @Override
    public final boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to register for auction");

        // Applies the same verification rule as onRun, using the exception's error message. Every
        // other throwable clears the tokens and posts LoginErrorEvent.
        if (throwable instanceof UnverifiedEmailLoginException) {
            UnverifiedEmailLoginException exception = (UnverifiedEmailLoginException) throwable;
            ErrorMessage errorMessage = exception.getErrorMessage();
            if (DefaultBuildRules.getInstance().isFeatureCustomerEmailVerificationEnabled()
                    && errorMessage != null
                    && !TextUtils.isEmpty(errorMessage.access_token)) {
                EventBus.getDefault().post(new LoginEmailVerificationFailureEvent(errorMessage));
            } else {
                loginFailed(throwable);
            }
        } else {
            loginFailed(throwable);
        }

        return false;
    }

    private void loginFailed(Throwable throwable) {
        AuthController.getInstance().clearTokens();
        EventBus.getDefault().post(new LoginErrorEvent(throwable));
    }

    @Override
    public final void onCancel() {

    }
}
