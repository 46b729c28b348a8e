/*
 * Keeps the signed-in customer's details in memory and answers lookups of registrations, bids and
 * timed-auction bids by auction and lot id. Two of those lookups, findBid and findTimedAuctionBid,
 * load the details from ObjectCacheWrapper when the field is still null. EventBus handlers on the
 * main thread replace the details after a profile refresh, store currency results and turn a
 * server time result into a show or dismiss dialog event. Static helpers store and read the
 * payment processor type in Prefs and queue card, registration, setup-intent and processor-type
 * jobs on the application's JobManager. logout drops the in-memory details and clears a private
 * preferences file.
 */
package com.fentazo.auctions.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentazo.auctions.event.GetCurrencySuccessEvent;
import com.fentazo.auctions.event.GetCurrentTimeUtcDismissDialogEvent;
import com.fentazo.auctions.event.GetCurrentTimeUtcErrorEvent;
import com.fentazo.auctions.event.GetCurrentTimeUtcShowDialogEvent;
import com.fentazo.auctions.event.GetCurrentTimeUtcSuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.job.PaymentProcessorTypeJob;
import com.fentazo.auctions.svc.job.user.GetSetupIntentJob;
import com.fentazo.auctions.svc.job.user.RefreshUserDetailsJob;
import com.fentazo.auctions.svc.job.user.RegisterCreditCardJob;
import com.fentazo.auctions.svc.job.user.UserRegistrationJob;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.Auth0Entry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.BrandingEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Card;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.ObjectCacheWrapper;
import com.fentazo.auctions.util.Prefs;
import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the signed-in user's details and queues user related jobs.
 */
public final class UserController
{
	public final JobManager jobManager;
	public final Context context;
	public final ObjectCacheWrapper objectCache;

	/**
	 * Null until read from the cache by findBid or findTimedAuctionBid, or set by a profile
	 * refresh while registered; logout sets it back to null.
	 */
	public CustomerDetailRecord customerDetails;
	public Auth0Entry auth0;
	public ArrayList cachedItems;
	public String pendingRefreshKey;
	public String pendingLogoutKey;
	public boolean pendingFlag;
	public String pendingValue;
	public int pendingCount;
	/**
	 * While true, refreshUserDetails queues nothing; the UserProfileRefreshedEvent handler sets it
	 * to false.
	 */
	public boolean refreshing;
	public BrandingEntry branding;
	/**
	 * Set to false by both the success and the error handler of the server time check.
	 */
	public boolean timeCheckPending;
	public List currencies;
	public v2.EventMessagingService processorConfig;
	public boolean registrationPending;
	/**
	 * Fallback that getTimedSocket returns when no "timedSocket" preference value is found.
	 */
	public String defaultTimedSocket;
	public boolean processorReady;
	public java.util.ArrayList<com.fentazo.auctions.svc.SpendingRange> amountRanges;
	public String webModuleBaseUrl;
	public String tenantRowId;
	public boolean manuallyApproveOnlineBids;
	public String eventMessageServiceToken;
	public int eventMessageServiceCallInterval;
	public boolean ssoEnabled;

	public UserController(Context context, JobManager jobManager, ObjectCacheWrapper objectCache)
	{
		this.context = context;
		this.jobManager = jobManager;
		this.objectCache = objectCache;
		
		// Registering lets the onEventMainThread handlers below receive events posted to the
		// default bus.
		EventBus.getDefault().register(this);
	}

	public RegistrationEntry findRegistration(String auctionId)
	{
		// Returns null for a null id or when no details are loaded; otherwise a linear scan
		// returns the first registration whose auction id matches.
		if (auctionId == null)
			return null;

		if (customerDetails == null)
			return null;

		RegistrationEntry[] entryList = customerDetails.getRegistrations();

		for (RegistrationEntry r : entryList)
			if (auctionId.equals(r.getAuctionId()))
				return r;

		return null;
	}

	public BidEntry findBid(String auctionId, String lotId)
	{
		if(customerDetails == null)
		{
			// The anonymous TypeToken subclass captures the generic type at runtime, so the cache
			// can rebuild a CustomerDetailRecord.
			Type customer = new TypeToken<CustomerDetailRecord>() {}.getType();

			try
			{
				Object cached = objectCache.get(CustomerDetailRecord.CACHE_TAG, customer);

				if(cached != null)
					customerDetails = (CustomerDetailRecord) cached;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// A cache read failure is printed and reported as "no bid"; customerDetails stays
				// null, so the next call tries the cache again.
				return null;
			}
		}

		if(customerDetails == null)
			return null;

		// A null auctionId also ends here, because findRegistration returns null for it.
		RegistrationEntry registration = findRegistration(auctionId);
		if(registration == null)
			return null;

		BidEntry[] bids = registration.getBids();

		for(int i = 0; i < bids.length; i++)
		{
			String id = bids[i].getLotId();

			// lotId must be non-null, since equals is called on it; the first bid with a matching
			// lot id wins.
			if (lotId.equals(id))
				return bids[i];
		}

		return null;
	}

	public TimedAuctionBidEntry findTimedAuctionBid(String auctionId)
	{
		if(customerDetails == null)
		{
			// Same lazy cache load as in findBid; the two methods share whatever customerDetails
			// ends up holding.
			Type customer = new TypeToken<CustomerDetailRecord>() {}.getType();

			try
			{
				Object cached = objectCache.get(CustomerDetailRecord.CACHE_TAG, customer);

				if(cached != null)
					customerDetails = (CustomerDetailRecord) cached;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}

		if(customerDetails == null)
			return null;

		RegistrationEntry registration = findRegistration(auctionId);
		if(registration == null)
			return null;

		return registration.getTimedAuctionBid();
	}

	public String getTimedSocket(Context context)
	{
		// getString returns defaultTimedSocket only when the key is absent; the null check covers
		// a stored null as well, so the result is null only when defaultTimedSocket is null.
		String socket = Prefs.get(context).getString("timedSocket", defaultTimedSocket);
		if(socket == null)
			socket = defaultTimedSocket;
		return socket;
	}

	public void logout()
	{
		// Push messaging and auth type are reset before the details and preferences are dropped.
		BaseApplication.getAppInstance().getFcmController().deinitialize();
		AuthController.getInstance().clearAuthType();
		customerDetails = null;

		SharedPreferences sharedPreferences = context.getSharedPreferences("PREFS_NDA_DATA",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// clear() empties the whole "PREFS_NDA_DATA" file, and apply() writes it to disk
		// asynchronously.
		editor.clear().apply();
	}

	public void refreshUserDetails()
	{
		if(refreshing)
			return;

		RefreshUserDetailsJob job = new RefreshUserDetailsJob();

		jobManager.addJobInBackground(job);
	}

	@SuppressWarnings("unused,unchecked")
	public void onEventMainThread(GetCurrencySuccessEvent event)
	{
		currencies = event.response.getResults();
	}

	public void updateRegistration(RegistrationEntry newEntry)
	{
		// customerDetails must be non-null here; this method does not read the cache.
		RegistrationEntry[] entryList = customerDetails.getRegistrations();

		int i = 0;

		// i counts positions along the for-each loop so that the matching slot can be overwritten
		// in place.
		for (RegistrationEntry r : entryList)
		{
			if (newEntry.getAuctionId().equals(r.getAuctionId()))
			{
				entryList[i] = newEntry;

				// The same array is written back after the slot changes; with no matching auction
				// id nothing is replaced or appended.
				customerDetails.setRegistrations(entryList);

				return;
			}

			i++;
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(UserProfileRefreshedEvent event)
	{
		// Cleared whether or not the new details are kept; when the user is not registered, the
		// previous customerDetails stays.
		refreshing = false;
		
		if(AuthController.getInstance().isRegistered())
			customerDetails = event.customerDetails;

	}

	@SuppressWarnings("unused")
	public void onEventMainThread(GetCurrentTimeUtcSuccessEvent event)
	{
		timeCheckPending = false;

		long deviceDate = DateUtils.getLocalConvertedUtcTimeMillis(event.result.getResponse().getDateTime());

		// A zero result from the conversion also dismisses the dialog instead of showing it.
		if (DateUtils.isServerDateAndDeviceDateValid(deviceDate) || deviceDate == 0)
		{
			EventBus.getDefault().post(new GetCurrentTimeUtcDismissDialogEvent());
		}
		else
		{
			EventBus.getDefault().post(new GetCurrentTimeUtcShowDialogEvent());
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(GetCurrentTimeUtcErrorEvent event)
	{
		timeCheckPending = false;

		if (event.getError() != null)
		{
			event.getError().printStackTrace();
		}
	}

	/**
	 * Unlike findBid, this static lookup uses the application's UserController and never falls
	 * back to the cache; each bid's lot id must be non-null.
	 */
	public static BidEntry findBidForLot(AuctionLotSummaryEntry data)
	{
		UserController userController = BaseApplication.getAppInstance().getUserController();

		if (userController.customerDetails == null)
			return null;

		RegistrationEntry registration = userController.findRegistration(data.getAuction().getId());

		if (registration == null)
			return null;

		for (BidEntry b : registration.getBids())
			if (b.getLotId().equals(data.getId()))
				return b;

		return null;
	}

	public static String getProcessorType(Context context)
	{
		return Prefs.get(context).getString("processorType", null);
	}

	public static void registerCreditCard(Card card, String customerId, String paymentMethodToken)
	{
		RegisterCreditCardJob job = new RegisterCreditCardJob(card, customerId, paymentMethodToken);
		BaseApplication.getAppInstance().getJobManager().addJob(job);
	}

	public static void registerUser(Context context, UserRegistrationRequest request, String token)
	{
		// The processor type is read at call time, so setProcessorType has to run first for the
		// Braintree flag to be true.
		UserRegistrationJob job = new UserRegistrationJob(request, isBraintree(context), token);
		BaseApplication.getAppInstance().getJobManager().addJob(job);
	}

	public static boolean isBraintree(Context context)
	{
		// Calling equals on the literal makes a missing (null) processor type yield false here and
		// in isCardConnect and isStripe.
		return "braintree".equals(getProcessorType(context));
	}

	public final static boolean isCardConnect(Context context)
	{
		return "cardconnect".equals(getProcessorType(context));
	}

	public static boolean isStripe(Context context)
	{
		return "stripe".equals(getProcessorType(context));
	}

	public static void requestSetupIntent()
	{
		GetSetupIntentJob job = new GetSetupIntentJob();

		BaseApplication.getAppInstance().getJobManager().addJob(job);
	}

	public static void setProcessorType(Context context, String type)
	{
		SharedPreferences.Editor edit = Prefs.get(context).edit();
		edit.putString("processorType", type);
		// apply() persists the value asynchronously.
		edit.apply();
	}

	public static void requestProcessorType(Context context)
	{
		UserController.getProcessorType(context);
		PaymentProcessorTypeJob job = new PaymentProcessorTypeJob();
		// This job is added with addJobInBackground, while the card, registration and setup-intent
		// helpers use addJob.
		BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}

	public boolean hasRegistration(String auctionId)
	{
		return findRegistration(auctionId) != null;
	}

}
