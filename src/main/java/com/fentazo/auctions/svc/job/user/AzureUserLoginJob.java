/*
 * Logs the user in with a token and a buyer number. On success it stores the returned access token
 * with its expiry, marks the auth type, refreshes the customer details and posts a login success
 * event. A null reply is thrown and ends in shouldReRunOnThrowable. An error carried inside the
 * reply is posted directly as a login error event, without throwing.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.LoginErrorEvent;
import com.fentazo.auctions.event.LoginSuccessEvent;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

public class AzureUserLoginJob extends BaseUserJob {

    private static final String TAG = AzureUserLoginJob.class.getSimpleName();
    private String mToken;
    private String mBuyerNumber;

    public AzureUserLoginJob(String token, String buyerNumber) {
        super(x_2.l(1000, "register-to-bid"));
        mToken = token;
        mBuyerNumber = buyerNumber;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        LogUtil.LOGD(TAG, "onRun()");
        AuthObject authObject = apiService.loginWithAzure(mToken, mBuyerNumber);
        if (authObject == null) {
            throw new Throwable(BaseApplication.getAppInstance().getResources().getString(R.string.error_exception_userauth));
        }

        // saveAuthInfo runs before refreshUserData because that helper only fetches when
        // AuthController.isRegistered is true.
        if (!authObject.hasError()) {
            saveAuthInfo(authObject);
            refreshUserData();
            EventBus.getDefault().post(new LoginSuccessEvent());
        } else {
            EventBus.getDefault().post(new LoginErrorEvent(new Throwable(authObject.getError().message)));
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to Login with azure token and buyer number.");
        EventBus.getDefault().post(new LoginErrorEvent(throwable));
        return false;
    }

    /**
     * Stores the token and its expiry, then flags the session as Azure-authenticated. Unlike
     * saveUserAuthInfo in the base class, no username or password is saved.
     */
    private void saveAuthInfo(AuthObject authResponse) {
        AuthController.getInstance().setAuthToken(authResponse.getAccessToken(), authResponse.getExpiresIn());
        AuthController.getInstance().setAzureAuthType();
    }
}
