/*
 * Tracks and starts lot-related background work: listing an auction's lots, loading one lot's
 * details, loading comments, and watching or unwatching a lot. Request methods add jobs to the
 * shared JobManager, and EventBus handlers on the same instance clear the matching "in progress"
 * state when a response or error event arrives. Two sets, loadingLots and loadingDetails, hold ids
 * that are in flight, and one flag, watchInProgress, blocks overlapping watch requests. queryLots
 * does not queue its job right away; it posts a runnable to the main looper and records it in
 * pendingJobs under the auction id.
 */
package com.fentazo.auctions.controller;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.impl.x0_2;
import androidx.camera.core.processing.k;

import com.fentazo.auctions.event.LotDetailsErrorEvent;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.job.auction.GetAuctionLotsJob;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import jobs.LoadLotDetailsJob;
import jobs.QueryLotCommentsJob;
import jobs.WatchLotJob;
import query.QueryHandle;

/**
 * This object can be used to request data about lots.
 */
public final class LotController
{
	public static final int DEFAULT_CODE = 0;

	public final JobManager jobManager;
	/**
	 * Auction ids with a lot query in flight; LotQueryResponseEvent and LotQueryErrorEvent remove
	 * them.
	 */
	@SuppressWarnings("unchecked")
	public final HashSet loadingLots;
	/**
	 * Lot ids whose details are loading; an id stays here until a details response or error event
	 * removes it, and while it is here repeat requests are ignored.
	 */
	public final HashSet loadingDetails;
	/**
	 * One flag for watch and unwatch together, so only one such request over all lots can be
	 * pending at a time.
	 */
	public boolean watchInProgress;
	/**
	 * Delayed query runnables keyed by auction id; a second put for the same id replaces the
	 * earlier entry.
	 */
	public final ConcurrentHashMap pendingJobs = new ConcurrentHashMap<>();
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	public LotController(JobManager jobManager)
	{
		this.jobManager = jobManager;
		loadingDetails = new HashSet();
		loadingLots = new HashSet();

		// Registering is what routes posted events to the onEvent and onEventMainThread methods
		// below, which clear the loading state.
		EventBus.getDefault().register(this);
	}

	@SuppressWarnings("unchecked")
	public QueryHandle queryLots(String auctionId, final boolean isLiveAuction)
	{
		// HashSet.contains accepts null, so testing membership before the null check does not
		// throw; either case returns a handle without scheduling anything.
		if(loadingLots.contains(auctionId) || auctionId == null)
		{
			return new io.sentry.hints.f_2(24);
		}

		GetAuctionLotsJob job = new GetAuctionLotsJob(auctionId, isLiveAuction);

		final x0_2 pendingJob = new x0_2(6,this,auctionId,job);

		// the job is started after a short delay
		mainHandler.postDelayed(pendingJob, 500);

		synchronized (this)
		{
			// The runnable is recorded only after postDelayed, still well inside its 500 ms delay.
			pendingJobs.put(auctionId,pendingJob);
		}

		return new k(2,this,auctionId,job);
	}

	/**
	 * Queues a job that loads the details of the specified auction lot, unless one is
	 * already loading.
	 *
	 * @param lotId The id of the auction lot to query for
	 */
	public void loadLotDetails2(String lotId)
	{
		LogUtil.LOGD(TAG, "loadLotDetails()");

		// Set membership makes a second call for the same lot a no-op until an event removes the
		// id.
		if(loadingDetails.contains(lotId))
			return;

		loadingDetails.add(lotId);

		LoadLotDetailsJob job = new LoadLotDetailsJob(lotId);

		jobManager.addJobInBackground(job);
	}

	/** Loads the first count comments of the lot; they arrive as a LotCommentsResponseEvent. */
	public void loadLotComments(String lotId, String count)
	{
		// No duplicate check here: each call queues a new job.
		jobManager.addJobInBackground(new QueryLotCommentsJob(lotId, count));
	}

	public void watchItem(int listPosition, AuctionLotSummaryEntry item)
	{
		if(item == null)
			return;

		// Also returns when an unwatch is pending, since both methods share the flag.
		if(watchInProgress)
			return;

		// Set before queuing; only WatchItemFailedEvent or WatchItemSuccessEvent set it back to
		// false.
		watchInProgress = true;

		// The first argument is true here and false in unwatchItem; it is the only difference
		// between the two requests.
		WatchLotJob job = new WatchLotJob(true, item, listPosition);

		jobManager.addJobInBackground(job);
	}

	public void unwatchItem(int listPosition, AuctionLotSummaryEntry item)
	{
		if(item == null)
			return;

		if(watchInProgress)
			return;

		watchInProgress = true;

		WatchLotJob job = new WatchLotJob(false, item, listPosition);

		jobManager.addJobInBackground(job);
	}

	/**
	 * EventBus calls plain onEvent on the posting thread, not the main thread, so this removal
	 * runs wherever the event was posted.
	 */
	public void onEvent(LotDetailsErrorEvent event)
	{
		LogUtil.LOGD(TAG, "(%s) ErrorResponse", event.message);

		// The id is removed only if event.message equals the lotId added in loadLotDetails2.
		loadingDetails.remove(event.message);
	}
	@SuppressWarnings("unused")
	public void onEventMainThread(LotQueryErrorEvent event)
	{
		LogUtil.LOGD(TAG, "(%s) ErrorResponse", event.message);

		loadingLots.remove(event.message);
	}

	public void onEvent(LotDetailsResponseEvent event)
	{
		LogUtil.LOGD(TAG, "(%s) DetailsResponse", event.lotId);

		loadingDetails.remove(event.lotId);
	}

	/**
	 * Failure and success both clear the flag, so a new watch or unwatch can start after either.
	 */
	public void onEventMainThread(WatchItemFailedEvent packet)
	{
		LogUtil.LOGD(TAG, "(%s) WatchItemErrorResponse", packet.message);

		watchInProgress = false;
	}

	public void onEventMainThread(WatchItemSuccessEvent event)
	{
		LogUtil.LOGD(TAG, "(%s) WatchItemSuccessResponse", event.watch);

		watchInProgress = false;
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(LotQueryResponseEvent event)
	{
		LogUtil.LOGD(TAG, "(%s) LotsResponse", event.query);

		loadingLots.remove(event.query);
	}

	/**
	 * Tag passed to every LogUtil.LOGD call in this class.
	 */
	private static final String TAG = "h";
}
