/*
 * Shows a paged grid of followed artists, loading each page by queuing a background fetch job and
 * taking the results back as EventBus events on the main thread. Events reach the fragment only
 * between onStart and onStop, and onResume starts the first load, so handlers can assume the views
 * and adapters from onCreateView and onViewCreated exist. Shared state is the artist list, the
 * next-page URL, a loading flag and the last error; together they decide when scrolling or
 * resuming fetches more. Unfollowing removes the artist from the grid at once and queues a job,
 * and a later success event drops it from the stored list.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import strings.StringUtil;

import app.job.AuctionFetchJob;
import app.savedsearch.SaveSearchJob;

import com.fentazo.auctions.adapter.ArtistsAdapter;
import com.fentazo.auctions.adapter.OnUnfollowClickListener;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.ArtistsController;
import com.fentazo.auctions.event.GetArtistsErrorEvent;
import com.fentazo.auctions.event.GetArtistsResponseEvent;
import com.fentazo.auctions.event.WatchArtistFailedEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.ArtistsResponse;
import com.fentazo.auctions.svc.node.QueryInfo;
import com.fentazo.auctions.ui.WatchedArtistLotsActivity;
import com.fentazo.auctions.ui.WatchedArtistsActivity;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;

public class ArtistQueryFragment extends BaseFragment
        implements
        AdapterView.OnItemClickListener,
        View.OnClickListener,
        AbsListView.OnScrollListener,
        OnUnfollowClickListener {

    /**
     * Used as the log tag and as the prefix of the argument key.
     */
    public static final String TAG = ArtistQueryFragment.class.getSimpleName();
    //Constants
    public static final String ARG_BASE_URL = StringUtil.concat(TAG, ".baseUrl");
    /**
     * Fade-in time in milliseconds for the grid, applied only when the first page arrives.
     */
    private static final int FADE_DURATION = 400;
    //Views
    private EmptyViewLayout mEmptyView;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    //Data
    private com.fentazo.auctions.adapter.LoadingFooterAdapter mAdapter;
    /**
     * URL of the first page, from the arguments; it is used to restart the query and, in
     * hasMoreData, to mean there is no further page.
     */
    private String mBaseUrl;
    /**
     * Host activity, kept only if it implements CommandQueue and cleared on detach; the click
     * handlers cast it to WatchedArtistsActivity.
     */
    private CommandQueue mCallbacks;
    /**
     * Artists received so far. It lives as long as the fragment instance, so onViewCreated can
     * refill a freshly built adapter after the view is recreated.
     */
    private ArrayList<ArtistSummaryEntry> mItems;
    /**
     * Last load failure, or null after a successful page; onResume uses it to decide between
     * retrying and showing the error again.
     */
    private Exception mLastError;
    /**
     * True from loadPage until a response or error event arrives, which stops the scroll listener
     * from queuing duplicate fetches.
     */
    private boolean mLoading;
    /**
     * URL for the next fetch. It starts equal to mBaseUrl and is replaced by the next-page URL of
     * each response that carries query info.
     */
    private String mNextUrl;
    private ArtistsAdapter mWrappedAdapter;

    /**
     * Creates a new instance of {@code ArtistQueryFragment}.
     *
     * @param firstUrl initial URL to load the data
     * @return new instance of the {@code ArtistQueryFragment}
     */
    public static ArtistQueryFragment createInstance(String firstUrl) {
        // The URL goes into the arguments bundle rather than a field so that it survives the
        // fragment being recreated by the system.
        ArtistQueryFragment fragment = new ArtistQueryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BASE_URL, firstUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With an empty grid the full-screen progress bar replaces the grid; otherwise the footer
     * adapter shows a loading row under the existing items. The fetch runs in the background and
     * its result comes back as a GetArtistsResponseEvent or GetArtistsErrorEvent.
     */
    private void loadPage(String nextUrl) {
        if (mWrappedAdapter.getCount() == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        } else {
            mAdapter.setLoading(true);
        }

        EmptyViewLayout.Helper.hide(mEmptyView);
        mLoading = true;

        ArtistsController artistsController = BaseApplication.getAppInstance()
                .getArtistsController();
        artistsController.jobManager.addJobInBackground(new AuctionFetchJob(nextUrl, 0));
    }

    /**
     * Both branches make the empty view clickable, so a tap reaches onClick and closes the host.
     * An empty-results error shows the zero-followed-artists message; any other error shows the
     * generic one.
     */
    private void showError(Exception mLastError) {
        if (mLastError instanceof ClientEmptyResultsException) {
            mEmptyView.setOnClickListener(this);
            EmptyViewLayout.Helper.displayZeroFavArtists(mEmptyView);
        } else {
            mEmptyView.setOnClickListener(this);
            EmptyViewLayout.Helper.displayUnknownError(mEmptyView);
        }
    }
    // MARK: Lifecycle.

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that is not a CommandQueue leaves mCallbacks null, which turns the click handlers
        // into no-ops.
        if (context instanceof CommandQueue) {
            mCallbacks = (CommandQueue) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the empty view is handled. It finishes the host, which therefore has to be
        // a WatchedArtistsActivity.
        switch (v.getId()) {
            case R.id.emptyViewLayout:
                if (null != mCallbacks) {
                    ((WatchedArtistsActivity) mCallbacks).finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Both URLs start at the argument value; without arguments both stay null.
            mNextUrl = mBaseUrl = args.getString(ARG_BASE_URL);
        }

        mItems = new ArrayList<ArtistSummaryEntry>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_list, container, false);

        mGridView = v.findViewById(R.id.list);
        mEmptyView = v.findViewById(R.id.emptyViewLayout);
        mProgressBar = v.findViewById(R.id.progressBar);

        // Pull-to-refresh is turned off when the layout has one; reloading happens only through
        // refresh.
        SwipeRefreshLayout swipeRefresh = v.findViewById(R.id.swiperefresh);
        if (null != swipeRefresh) {
            swipeRefresh.setEnabled(false);
        }

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCallbacks = null;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WatchArtistSuccessEvent watchArtistSuccessResponse) {
        LogUtil.LOGD(TAG, "(%s) WatchArtistSuccessResponse", watchArtistSuccessResponse.watchUrl);

        // Only unfollow events (watching false) are acted on. The first stored artist with the
        // same watch URL is removed, since the adapter row was already removed in onUnfollowClick.
        // If that leaves the list empty, the query restarts from the base URL: for example,
        // unfollowing the only artist leaves the adapter count at 0, so loadPage shows the full
        // progress bar.
        if (!watchArtistSuccessResponse.watching) {
            for (int i = 0; i < mItems.size(); i++) {
                ArtistSummaryEntry item = mItems.get(i);
                String unfollowUrl = item.getWatchUrl();
                if (watchArtistSuccessResponse.watchUrl.equals(unfollowUrl)) {
                    mItems.remove(i);
                    if (mItems.isEmpty()) {
                        loadPage(mBaseUrl);
                    }
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WatchArtistFailedEvent event) {
        LogUtil.LOGD(TAG, "(%s) WatchArtistErrorResponse", event.message);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GetArtistsResponseEvent getArtistsResponse) {
        mLastError = null;
        mLoading = false;

        // The count is taken before adding, so the fade runs only for the first page: a first page
        // of 20 starts at 0 and fades in over 400 ms, and the next page starts at 20 and appears
        // without a fade.
        int startSize = mWrappedAdapter.getCount();

        ArtistsResponse response = getArtistsResponse.response;
        Collection<ArtistSummaryEntry> result_page = response.result_page;
        mWrappedAdapter.addItems(result_page);
        mItems.addAll(result_page);
        mWrappedAdapter.notifyDataSetChanged();

        mAdapter.setLoading(false);

        mProgressBar.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
        if (startSize == 0) {
            mGridView.setAlpha(0.0f);
            mGridView.animate().setDuration(FADE_DURATION).alpha(1.0f).start();
        }

        // A successful reply that leaves nothing stored is turned into an empty-results error,
        // which shows the zero-followed-artists view and makes onResume query again.
        if (mItems.isEmpty()) {
            mLastError = new ClientEmptyResultsException();
            showError(mLastError);
        }

        QueryInfo query_info = response.query_info;
        // Without query info, mNextUrl keeps its previous value.
        if (query_info != null) {
            mNextUrl = query_info.getNextPageURL();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GetArtistsErrorEvent getArtistsErrorResponse) {
        Exception error = (Exception) getArtistsErrorResponse.getError();
        mLastError = error;
        mLoading = false;
        Log.e(TAG, "Server Error", error);

        mAdapter.setLoading(false);
        mProgressBar.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);

        // When mAdapter's getWrappedCount is zero, the error fills the empty view. Otherwise the
        // loaded artists stay visible and a short alert reports the failure instead.
        if (mAdapter.getWrappedCount() == 0) {
            showError(mLastError);
        } else {
            CroutonWrapper.showAlert(getActivity(), getString(R.string.load_artist_list_unknown_error));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ArtistSummaryEntry item = (ArtistSummaryEntry) adapterView.getItemAtPosition(position);

        if (mCallbacks != null) {
            WatchedArtistsActivity activity = (WatchedArtistsActivity) mCallbacks;
            // Prefer the branded activity when it is present in the build
            Class<?> activityClass;
            // The branded activity is used when its class is present in the build, and the
            // standard one otherwise. Both receive the artist id and name, and nothing opens while
            // no host is attached.
            try {
                activityClass = Class.forName("com.fentazo.auctions.ui.branding.WatchedArtistLotsActivityBrandImpl");
            } catch (ClassNotFoundException e) {
                activityClass = WatchedArtistLotsActivity.class;
            }
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra(WatchedArtistLotsActivity.EXTRA_ARTIST_ID, item.getId());
            intent.putExtra(WatchedArtistLotsActivity.EXTRA_ARTIST_NAME, item.getName());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //The scroller will take care of loading next page.
        //Any load error will be kept in mLastError
        if (mLastError != null) {
            // A stored error takes priority: empty results trigger a fresh query, while other
            // errors are shown again without a retry. With no error, the first resume has an empty
            // adapter, so hasMoreData is true and mNextUrl, which still equals the base URL, is
            // loaded.
            if (mLastError instanceof ClientEmptyResultsException) {
                // Restart the artist query if there were zero results
                loadPage(mBaseUrl);
            } else {
                showError(mLastError);
            }
        } else if (hasMoreData()) {
            String nextUrl = null == mNextUrl ? mBaseUrl : mNextUrl;
            loadPage(nextUrl);
        }
    }

    // MARK: ListView.OnScrollListener

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The extra 3 starts a fetch once fewer than three items remain below the visible ones.
        // For example, first 10, visible 8 and total 20 give 21 > 20 and load, while a total of 21
        // gives 21 > 21 and does not. Calls with no visible items are ignored.
        int lastVisibleItem = firstVisibleItem + visibleItemCount + 3;
        if (!mLoading && visibleItemCount > 0 && lastVisibleItem > totalItemCount && hasMoreData()) {
            loadPage(mNextUrl);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop must stay paired, so that the
        // onEventMainThread handlers run only while the view is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // MARK: Other callbacks

    @Override
    public void onUnfollowClick(final int position, final ArtistSummaryEntry item) {
        // Confirms the unfollow first. On Yes the row leaves the adapter at once and the job is
        // queued; mItems is updated later by the WatchArtistSuccessEvent handler. No does nothing.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_artist_unfollow_title)
                .setMessage(getString(R.string.dialog_artist_unfollow, item.getName()))
                .setPositiveButton(R.string.btnYes, (dialogInterface, i) -> {
                    mWrappedAdapter.removeItemAt(position);
                    mWrappedAdapter.notifyDataSetChanged();
                    unwatchArtist(item);
                })
                .setNegativeButton(R.string.btnNo, null)
                .show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGridView.setSelector(R.drawable.list_selector_holo_light);
        mGridView.setOnScrollListener(this);
        mGridView.setOnItemClickListener(this);

        boolean multiColumn = getResources().getBoolean(R.bool.artist_multi_column);
        int minWidth = getResources().getDimensionPixelOffset(R.dimen.artist_min_width);

        mGridView.setVerticalSpacing(0);
        mGridView.setHorizontalSpacing(0);
        // Several columns are used only when the resource flag is set and the minimum width is
        // positive; columns of that width are then auto-fitted and stretched to fill the row, and
        // otherwise a single stretched column is used.
        if (multiColumn && minWidth > 0) {
            mGridView.setColumnWidth(minWidth);
            mGridView.setNumColumns(GridView.AUTO_FIT);
            mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        } else {
            mGridView.setNumColumns(1);
            mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        }

        // The artist adapter reports unfollow clicks back to this fragment. It is refilled from
        // mItems, so artists loaded before a view recreation reappear without a new fetch.
        mWrappedAdapter = new ArtistsAdapter(requireActivity());
        mWrappedAdapter.setListener(this);
        mAdapter = new com.fentazo.auctions.adapter.LoadingFooterAdapter(getActivity(), mWrappedAdapter);
        mWrappedAdapter.addItems(mItems);

        mGridView.setAdapter(mWrappedAdapter);
    }

    /**
     * Empties both the stored list and the adapter, so loadPage shows the full progress bar, then
     * fetches the base URL again. The view must exist, since the adapter is created in
     * onViewCreated.
     */
    public void refresh() {
        mItems.clear();
        mWrappedAdapter.clear();
        mWrappedAdapter.notifyDataSetChanged();
        loadPage(mBaseUrl);
    }

    /**
     * Only queues the job with false and the artist; this method does not change the list or the
     * adapter.
     */
    public void unwatchArtist(ArtistSummaryEntry artist) {
        ArtistsController artistsController = BaseApplication.getAppInstance()
                .getArtistsController();
        artistsController.jobManager.addJobInBackground(new SaveSearchJob(false, artist));
    }

    // MARK: Utility methods

    private boolean hasMoreData() {
        // True when nothing has loaded yet and there is no error, or when mNextUrl is non-null and
        // differs from the base URL. For example, a reply whose next-page URL is null sets
        // mNextUrl to null and ends paging once items are shown.
        return (mLastError == null && mWrappedAdapter.getCount() == 0) ||
                (!(mNextUrl == null || mNextUrl.equals(mBaseUrl)));
    }
}
