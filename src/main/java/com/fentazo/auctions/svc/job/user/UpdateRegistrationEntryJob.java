/*
 * Sends a changed auction registration entry to the server, refreshes the user's data, and only
 * then checks the response. The refresh runs even when the server reported an error, so local user
 * data is reloaded either way. A server error is thrown as a Throwable, reaches
 * shouldReRunOnThrowable and is posted as a ThrowableEvent; success posts
 * UpdateAuctionRegistrationSuccessEvent.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.UpdateAuctionRegistrationSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;

import events.ThrowableEvent;

import de.greenrobot.event.EventBus;

import logging.LogTagSource;

public class UpdateRegistrationEntryJob extends BaseJob {
	private static final String TAG = LogTagSource.class.getSimpleName();
	transient AuctionsApiServiceAdapter apiService;
	transient UserController userController;

	private String mAuctionId;
	private RegistrationEntry mRequest;

	public UpdateRegistrationEntryJob(String auctionId, RegistrationEntry request) {
		super(x_2.l(1000, "register-to-bid"));
		apiService = BaseApplication.getAppInstance().getApiService();
		userController = BaseApplication.getAppInstance().getUserController();
		mRequest = request;
		mAuctionId = auctionId;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		LogUtil.LOGD(TAG, "onRun()");

		GenericServerResponse response = apiService.updateRegistrationEntry(mAuctionId, mRequest);

		// The refresh job is not queued; its methods are called directly and run on this job's
		// thread. When isFeatureAuth0Login is on, the sync variant is used.
		BaseUserJob refreshUserDetailsJob = new RefreshUserDetailsJob();
		if (DefaultBuildRules.getInstance().isFeatureAuth0Login()) {
			refreshUserDetailsJob.refreshUserDataWithSync();
		} else {
			refreshUserDetailsJob.refreshUserData();
		}

		// An error becomes a thrown Throwable whose message is the error's toString, so it takes
		// the same route as a network failure.
		if (response.hasError()) {
			throw new Throwable(response.getError().toString());
		} else {
			EventBus.getDefault().post(new UpdateAuctionRegistrationSuccessEvent());
		}
	}

	@Override
	public boolean shouldReRunOnThrowable(Throwable throwable) {
		LogUtil.LOGE(TAG, throwable, "Failed to register for auction");
		EventBus.getDefault().post(new ThrowableEvent(throwable));
		return false;
	}

	@Override
	public void onCancel() {

	}
}
