/*
 * Asks the server to reset the password for a user id and reports the result on the default
 * EventBus. A server error is posted from onRun as UserResetPasswordErrorEvent with a bare
 * Throwable that has no message. An exception from the call is posted as the same event type,
 * carrying that exception; shouldReRunOnThrowable returns false for every throwable.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.UserResetPasswordErrorEvent;
import com.fentazo.auctions.event.UserResetPasswordSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

public class UserResetPasswordJob extends BaseJob {

	/**
	 * Carries only the id of the user whose password is to be reset.
	 */
	public static class UserResetPasswordRequest {
		private String uid;

		public UserResetPasswordRequest(String uid) {
			this.uid = uid;
		}
	}

	transient AuctionsApiServiceAdapter mApiServiceAdapter;

	private UserResetPasswordRequest mUserResetPasswordRequest;

	public UserResetPasswordJob(UserResetPasswordRequest userResetPasswordRequest) {
		super(x_2.l(1000, "user-reset-password"));
		mApiServiceAdapter = BaseApplication.getAppInstance().getApiService();
		mUserResetPasswordRequest = userResetPasswordRequest;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		if (mApiServiceAdapter.resetPassword(mUserResetPasswordRequest).hasError()) {
			EventBus.getDefault().post(new UserResetPasswordErrorEvent(new Throwable()));
			return;
		}

		EventBus.getDefault().post(new UserResetPasswordSuccessEvent());
	}

	@Override
	public boolean shouldReRunOnThrowable(Throwable throwable) {
		EventBus.getDefault().post(new UserResetPasswordErrorEvent(throwable));
		return false;
	}


	@Override
	public void onCancel() {

	}
}
