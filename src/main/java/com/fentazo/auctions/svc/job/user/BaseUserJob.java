/*
 * Base class for the user jobs. It supplies the API service, object cache and user controller from
 * the application, plus helpers that reload the current customer's details. Both refresh helpers
 * follow one sequence: set the controller's refreshing flag, fetch, cache the record, clear the
 * flag, and set the record on the controller if the user is still registered. The lifecycle
 * methods here do nothing and shouldReRunOnThrowable declines retries.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.CustomerDetailResponse;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ObjectCacheWrapper;
import com.path.android.jobqueue.Params;

import java.io.IOException;

public class BaseUserJob extends BaseJob {

    protected AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    protected ObjectCacheWrapper objectCacheMgr = BaseApplication.getAppInstance().getObjectCacheManager();
    protected UserController userController = BaseApplication.getAppInstance().getUserController();

    public BaseUserJob(Params params) {
        super(params);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    /**
     * Fetch the user data from server, and set it to userController object.
     */
    public CustomerDetailRecord refreshUserData() throws IOException {
        if (AuthController.getInstance().isRegistered()) {
            // The flag is cleared only after a non-null response. If the fetch returns null or
            // throws, it stays true, and RefreshUserDetailsJob resets it in its failure handler.
            userController.refreshing = true;
            CustomerDetailResponse response = apiService.getCurrentUserInfo();
            if (response != null) {
                CustomerDetailRecord data = response.response;
                // Cached even if the record inside is null, since only the response object itself
                // is checked.
                objectCacheMgr.put(CustomerDetailRecord.CACHE_TAG, data);
                userController.refreshing = false;
                // Registration is checked again after the network call, so a user no longer
                // registered does not get the record set on the controller. The record is still
                // cached and returned.
                if (AuthController.getInstance().isRegistered()) {
                    userController.customerDetails = data;
                }
                return data;
            }
        }
        // Null means the user is not registered or no response came back; RefreshUserDetailsJob
        // treats it as a failure.
        return null;
    }

    /**
     * Force sync the user data from server, and set it to userController object.
     *
     * @throws ServerException
     * @throws IOException
     */
    public CustomerDetailRecord refreshUserDataWithSync() throws ServerException, IOException {
        if (AuthController.getInstance().isRegistered()) {
            userController.refreshing = true;
            // Same sequence as refreshUserData, but it calls the sync variant, which is declared
            // to throw ServerException as well.
            CustomerDetailResponse response = apiService.getCurrentUserInfoWithSync();
            if (response != null) {
                CustomerDetailRecord data = response.response;
                objectCacheMgr.put(CustomerDetailRecord.CACHE_TAG, data);
                userController.refreshing = false;
                if (AuthController.getInstance().isRegistered()) {
                    userController.customerDetails = data;
                }
                return data;
            }
        }
        return null;
    }

    /**
     * Stores the login credentials first, then the access token with its expiry.
     */
    public void saveUserAuthInfo(AuthObject authResponse, String username, String password) {
        AuthController.getInstance().saveCredentials(username, password);
        AuthController.getInstance().setAuthToken(authResponse.getAccessToken(), authResponse.getExpiresIn());
    }
}
