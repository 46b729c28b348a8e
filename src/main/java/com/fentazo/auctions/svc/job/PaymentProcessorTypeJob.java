/*
 * Fetches the tenant configuration, records the payment processor type, saves the timed websocket
 * and branding URLs in preferences, and copies tenant settings into the shared UserController. It
 * then settles the branding: defaults, stored branding or a queued download. Outcomes reach
 * listeners as EventBus events, with TenantResponseEvent posted last on success. The tenantEntry
 * field links the two paths: onRun sets it, and shouldReRunOnThrowable uses it to pick the stored
 * branding file after a failure.
 */
package com.fentazo.auctions.svc.job;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.BrandingDownloadErrorEvent;
import com.fentazo.auctions.automation.BrandingDownloadSuccessEvent;
import com.fentazo.auctions.automation.BrandingResourcesDownloadJob;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.TenantResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.BrandingEntry;
import com.fentazo.auctions.svc.node.TenantEntry;
import com.fentazo.auctions.svc.node.TenantResponse;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.Prefs;
import com.fentazo.auctions.util.ServerDateFormat;
import com.fentazo.auctions.util.Utils;

import events.ThrowableEvent;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class PaymentProcessorTypeJob extends BaseJob {

	/**
	 * Stays null if onRun fails before the tenant entry is read, so the failure path may then post
	 * a success event with null branding.
	 */
	private TenantEntry tenantEntry;

	transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();


	public PaymentProcessorTypeJob() {
		super(x_2.l(1000, "PaymentProcessor"));
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		TenantResponse response = apiService.getPaymentProcessorType();

		// An error in the body posts a ThrowableEvent and a branding error event, then returns. That
		// skips every update below, and shouldReRunOnThrowable is not called.
		if (response.hasError()) {
			Throwable error = new Throwable(response.getError().message);
			EventBus.getDefault().post(new ThrowableEvent(error));
			EventBus.getDefault().post(new BrandingDownloadErrorEvent(error));
			return;
		}

		UserController userController = BaseApplication.getAppInstance().getUserController();

		Context context = BaseApplication.getAppInstance().getApplicationContext();
		UserController.setProcessorType(context, response.getPaymentProcessor());

		// keep the timed websocket url in memory and in the preferences
		String timedSocket = userController.defaultTimedSocket = response.getTimedWebsocketUrl();
		SharedPreferences.Editor editor = Prefs.get(context).edit();
		editor.putString("timedSocket", timedSocket);
		editor.apply();

		String brandingUrl = response.getBrandingUrl();
		// A second editor is used here, so each apply writes its own key and the two values may be
		// committed separately.
		SharedPreferences.Editor brandingEditor = Prefs.get(context).edit();
		brandingEditor.putString("brandingUrl", brandingUrl);
		brandingEditor.apply();

		tenantEntry = response.getResponse();

		BrandingEntry branding = tenantEntry.getBranding();
		userController.branding = branding;
		AuthController.getInstance().saveBrandName(tenantEntry.getBrand());
		tenantEntry.getShopifyEntry();
		userController.amountRanges = tenantEntry.getSpendingLimitRanges();
		userController.auth0 = tenantEntry.getAuth0Config();

		userController.webModuleBaseUrl = tenantEntry.getWebmoduleBaseUrl();
		userController.tenantRowId = tenantEntry.getRowId();
		userController.manuallyApproveOnlineBids = tenantEntry.getManuallyApproveOnlineBids();
		userController.eventMessageServiceToken = response.getResponse().getEventMessageServiceAPIToken();
		userController.eventMessageServiceCallInterval = response.getResponse().getEventMessageServiceCallInterval();
		userController.processorConfig = response.getResponse().getEventMessagingService();
		userController.ssoEnabled = response.getResponse().isSSOEnable();


		BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
		// Loads the stored branding data before the branch. The result tells whether a stored file
		// exists, which decides below whether it can be reused.
		boolean oldFileExists = brandingController.loadDataFile();
		ServerDateFormat serverDateFormat = new ServerDateFormat();

		// If the tenant has no branding, or the build rules turn off brand automation, defaults
		// are used: init runs and the success event carries null.
		if(branding == null || !DefaultBuildRules.getInstance().useBrandAutomationConfig()) {
			BaseApplication.getAppInstance().getBrandingController().init();
			EventBus.getDefault().post(new BrandingDownloadSuccessEvent(null));
		}
		else {
			// Example: a stored file that isBrandingOld judges current for this updated_at is
			// reused as JSON, while a missing or old file queues BrandingResourcesDownloadJob.
			Date updatedAt = serverDateFormat.parse(branding.getUpdated_at());
			if(oldFileExists && !brandingController.isBrandingOld(updatedAt)) {
				EventBus.getDefault().post(new BrandingDownloadSuccessEvent(brandingController.getJsonFile(tenantEntry)));
			}
			else {
				// stored branding is missing or outdated: download it again
				BrandingResourcesDownloadJob brandingResourcesDownloadJob = new BrandingResourcesDownloadJob(apiService, tenantEntry,  BaseApplication.getAppInstance().getApplicationContext());
				BaseApplication.getAppInstance().getJobManager().addJobInBackground(brandingResourcesDownloadJob);
			}
		}

		// Posted on every path that passes the body-error check, even when a branding download has
		// only just been queued.
		EventBus.getDefault().post(new TenantResponseEvent(response));
	}

	@Override
	public void onCancel() {

	}

	@Override
	public boolean shouldReRunOnThrowable(Throwable t) {

		// Every failure is posted first; exactly one branding event follows.
		EventBus.getDefault().post(new ThrowableEvent(t));

		BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
		boolean oldFileExists = brandingController.loadDataFile();

		// Without a network, a branding error is posted. With a network, an existing stored file
		// is reported as success, using tenantEntry when onRun reached it and null otherwise.
		if(!Utils.isNetworkAvailable()) {
			EventBus.getDefault().post(new BrandingDownloadErrorEvent(t));
		}
		else {
			if(oldFileExists) {
				EventBus.getDefault().post(new BrandingDownloadSuccessEvent(tenantEntry != null ? brandingController.getJsonFile(tenantEntry) : null));
			}
			else {
				EventBus.getDefault().post(new BrandingDownloadErrorEvent(t));
			}
		}

		return false;
	}

}
