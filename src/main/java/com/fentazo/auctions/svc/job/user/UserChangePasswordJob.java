/*
 * Sends an old and a new password for a user id to the server and reports the result on the
 * default EventBus. A server error is posted from onRun as UserChangePasswordErrorEvent without
 * throwing. An exception from the call instead reaches shouldReRunOnThrowable and is posted as the
 * same event type, carrying that exception.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.UserChangePasswordErrorEvent;
import com.fentazo.auctions.event.UserChangePasswordSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

public class UserChangePasswordJob extends BaseJob {

	/**
	 * Holds the user id, the old password in secret and the new one in new_secret; the constructor
	 * takes them in the order uid, old, new.
	 */
	public static class UserChangePasswordRequest {
		private String uid;
		private String secret; // old password
        private String new_secret;

		public UserChangePasswordRequest(String uid, String oldPassword, String newPassword) {
			this.uid = uid;
			this.secret = oldPassword;
            this.new_secret = newPassword;
		}

	}

	transient AuctionsApiServiceAdapter mApiServiceAdapter;

	private UserChangePasswordRequest mChangePasswordUserRequest;

	public UserChangePasswordJob(UserChangePasswordRequest changePasswordUserRequest) {
		super(x_2.l(1000, "user-change-password"));
		mApiServiceAdapter = BaseApplication.getAppInstance().getApiService();
		mChangePasswordUserRequest = changePasswordUserRequest;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		if (mApiServiceAdapter.changePassword(mChangePasswordUserRequest).hasError()) {
			// The error event gets a Throwable with no message, so the server's error detail does
			// not reach listeners.
			EventBus.getDefault().post(new UserChangePasswordErrorEvent(new Throwable()));
			return;
		}

		EventBus.getDefault().post(new UserChangePasswordSuccessEvent());
	}

	@Override
	public boolean shouldReRunOnThrowable(Throwable throwable) {
		EventBus.getDefault().post(new UserChangePasswordErrorEvent(throwable));
		return false;
	}


	@Override
	public void onCancel() {

	}
}
