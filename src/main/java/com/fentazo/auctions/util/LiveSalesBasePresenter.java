package com.fentazo.auctions.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.RecyclerScrollListener;
import com.fentazo.auctions.VideoFragment;
import com.fentazo.auctions.WebVideoFragment;
import com.fentazo.auctions.lot_group.entities.LotWrapper;
import com.fentazo.auctions.lot_group.selection.SelectLotsFragment;
import com.fentazo.auctions.lot_group.selection.messages.SelectingLotsFinishedMessage;
import com.fentazo.auctions.lot_group.selection.messages.StartSelectingLotsMessage;
import com.fentazo.auctions.lot_group.selection.messages.UserSelectLotsResponse;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.ui.ActivityDialogClickListener;
import com.fentazo.auctions.ui.AuctionRoomFinishedActivity;
import com.fentazo.auctions.ui.LiveSalesActivity;
import com.fentazo.auctions.ui.widget.SlidingTabLayout;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The live sale's room screen (LiveSalesActivity) as the room's events (the live sales bus, from
 * LiveAuctionService) change it: the lot on the block with its high bid and the auctioneer's word,
 * the bid history, the customer's watched lots, and the bid button offering the next increment
 * over the high bid (the lot's starting price first). Subclasses choose the tabs and the menu.
 */
public abstract class LiveSalesBasePresenter {

    /** What the bid button offers: the next full increment, half of one, or nothing to bid on. */
    public enum IncrementState {
        FULL, HALF, UNAVAILABLE
    }

    /** How long the bid button stays off after a bid, waiting for the room's answer. */
    static final long BID_WAIT_MILLIS = 5000;
    /** How long after a lost connection the room asks the service to connect again. */
    static final long RECONNECT_DELAY_MILLIS = 3000;

    /** Pages by title, one view each. */
    public static final class TabsAdapter extends PagerAdapter {

        public final ArrayList<String> titles = new ArrayList<>();
        public final List<View> pages = new ArrayList<>();

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public String getPageTitle(int position) {
            return position < titles.size() ? titles.get(position) : "";
        }
    }

    public final LiveSalesActivity liveSalesActivity;
    public final AuctionSummaryEntry auction;
    public final TabsAdapter mAdapter = new TabsAdapter();
    public final TabsAdapter mLotsAdapter = new TabsAdapter();
    public ViewPager mViewPager;
    public ViewPager mLotsViewPager;
    public SlidingTabLayout slidingTabLayout;
    public boolean mIsAllLotsVisible;
    public int mTabIndicatorColorId;
    public IncrementState incrementState = IncrementState.UNAVAILABLE;

    /** The customer's id in the room, from the join. */
    public String currentUserId;
    public AuctionLotDetailEntry currentLot;
    /** The lot (or lot group) on the block as the room sent it. */
    public LotWrapper currentWrapper;
    /** The lot's high bid, null before its first. */
    public BigDecimal highBid;
    public boolean isHighBidMine;
    public boolean biddingEnabled;
    public boolean hasWonLots;
    public final ArrayList<String> bidHistory = new ArrayList<>();
    public final ArrayList<String> watchedLots = new ArrayList<>();
    /** The watched lots the room's lot list shows, in watchedLots' order. */
    public final ArrayList<AuctionLotSummaryEntry> watched = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reEnableBiddingTask;
    private final Runnable refreshTask;
    private TextView lotNumberView;
    private TextView lotTitleView;
    private TextView highBidView;
    private TextView messageView;
    private Button bidButton;
    private ArrayAdapter<String> historyAdapter;
    private ArrayAdapter<String> watchedAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> watchedRows;

    public LiveSalesBasePresenter(LiveSalesActivity liveSalesActivity, AuctionSummaryEntry auctionSummaryEntry) {
        this.liveSalesActivity = liveSalesActivity;
        this.auction = auctionSummaryEntry;
        this.reEnableBiddingTask = new LiveSalesTaskRunnable(this, 2);
        this.refreshTask = new LiveSalesTaskRunnable(this, 1);
    }

    public abstract void setMode(int mode);

    public abstract void setMenuItemVisibility(Menu menu);

    public abstract void setupTabs();

    /** Builds the room's pages in the activity's layout and starts hearing the room. */
    public void onCreate() {
        LiveSalesActivity activity = liveSalesActivity;
        slidingTabLayout = activity.findViewById(R.id.livesales_tabs);
        mViewPager = activity.findViewById(R.id.livesales_pager);
        mLotsViewPager = activity.findViewById(R.id.livesales_lots_pager);
        bidButton = activity.findViewById(R.id.livesales_bid);

        View lotPage = activity.getLayoutInflater().inflate(R.layout.page_livesales_current_lot, mViewPager, false);
        lotNumberView = lotPage.findViewById(R.id.livesales_lot_number);
        lotTitleView = lotPage.findViewById(R.id.livesales_lot_title);
        highBidView = lotPage.findViewById(R.id.livesales_high_bid);
        messageView = lotPage.findViewById(R.id.livesales_message);
        historyAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, bidHistory);
        watchedAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, watchedLots);
        mAdapter.pages.add(lotPage);
        mAdapter.pages.add(list(historyAdapter));
        LiveSalesActivity.LotList lotList = new LiveSalesActivity.LotList();
        lotList.recyclerView = new RecyclerView(activity);
        lotList.layoutManager = new LinearLayoutManager(activity);
        lotList.recyclerView.setLayoutManager(lotList.layoutManager);
        watchedRows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(watchedLots.get(position));
            }

            @Override
            public int getItemCount() {
                return watchedLots.size();
            }
        };
        lotList.recyclerView.setAdapter(watchedRows);
        lotList.recyclerView.addOnScrollListener(new RecyclerScrollListener(2, activity));
        activity.lotList = lotList;
        mAdapter.pages.add(lotList.recyclerView);
        mViewPager.setAdapter(mAdapter);
        mLotsAdapter.titles.add(activity.getString(R.string.activity_livesales_watchedlots));
        mLotsAdapter.pages.add(list(watchedAdapter));
        mLotsViewPager.setAdapter(mLotsAdapter);
        setupTabs();

        bidButton.setOnClickListener(view -> bid());
        showLot();
        BaseApplication.get(activity).getLiveSalesEventBus().register(this);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventBus bus = BaseApplication.get(liveSalesActivity).getLiveSalesEventBus();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    private ListView list(ArrayAdapter<String> adapter) {
        ListView list = new ListView(liveSalesActivity);
        list.setAdapter(adapter);
        return list;
    }

    public static String getLotsPageTitle(LiveSalesBasePresenter presenter, int position) {
        return String.valueOf(presenter.mLotsAdapter.getPageTitle(position));
    }

    public static String getTabTitle(LiveSalesBasePresenter presenter, int position) {
        return String.valueOf(presenter.mAdapter.getPageTitle(position));
    }

    /** The screen's title: the sale, and the lot on the block once there is one. */
    public void updateLotCountOnTitle() {
        String title = auction != null ? auction.getTitle() : "";
        if (currentLot != null) {
            title = liveSalesActivity.getString(R.string.livesales_title_lot, title, currentLot.getLotIdentity());
        }
        liveSalesActivity.setTitle(title);
    }

    /** Shows the lot on the block and what the bid button offers. */
    public static void runScheduledUpdate(LiveSalesBasePresenter presenter) {
        presenter.showLot();
    }

    /** Asks the service to connect again if the room's socket is gone. */
    public static void runScheduledRefresh(LiveSalesBasePresenter presenter) {
        presenter.post(new LiveSales.RequestWebSocketConnectionEvent());
    }

    public void reEnableBidding() {
        handler.removeCallbacks(reEnableBiddingTask);
        biddingEnabled = true;
        showLot();
    }

    /** Hides the room's video once its stream shows none. */
    public void hideOnlyContainer() {
        View video = liveSalesActivity.findViewById(R.id.livesales_video);
        if (video != null) {
            video.setVisibility(View.GONE);
        }
    }

    /** The amount the bid button offers: the starting price, then the high bid and an increment. */
    public BigDecimal getNextBidAmount() {
        if (highBid == null) {
            String start = currentLot.getStartingPrice();
            return start == null || start.isEmpty() ? BigDecimal.ZERO : new BigDecimal(start);
        }
        BigDecimal increment = BidTableEntryParserUtil.increment(auction.getBidTable(), highBid);
        if (incrementState == IncrementState.HALF) {
            increment = increment.divide(BigDecimal.valueOf(2));
        }
        return highBid.add(increment);
    }

    private void showLot() {
        updateLotCountOnTitle();
        if (currentLot == null) {
            lotNumberView.setText("");
            lotTitleView.setText(R.string.livesales_waiting);
            highBidView.setText("");
        } else {
            lotNumberView.setText(liveSalesActivity.getString(R.string.livesales_lot_number, currentLot.getLotIdentity()));
            lotTitleView.setText(currentLot.getTitle());
            highBidView.setText(highBid == null
                    ? liveSalesActivity.getString(R.string.livesales_no_bids)
                    : liveSalesActivity.getString(isHighBidMine ? R.string.livesales_high_bid_yours : R.string.livesales_high_bid, amount(highBid)));
        }
        boolean canBid = incrementState != IncrementState.UNAVAILABLE && currentLot != null && !isHighBidMine;
        bidButton.setEnabled(canBid && biddingEnabled);
        bidButton.setText(canBid ? liveSalesActivity.getString(R.string.livesales_bid, amount(getNextBidAmount()))
                : liveSalesActivity.getString(R.string.livesales_bid_unavailable));
    }

    private String amount(BigDecimal value) {
        String currency = currentLot != null && currentLot.getCurrencyCode() != null ? currentLot.getCurrencyCode()
                : auction != null ? auction.getCurrencyCode() : null;
        return CurrencyUtils.formatPriceString(value.toPlainString(), currency);
    }

    private void message(int text, Object... args) {
        messageView.setText(liveSalesActivity.getString(text, args));
    }

    /** Bids the offered amount on the lot on the block; a guest is asked to sign in first. */
    public void bid() {
        if (!AuthController.getInstance().isRegistered()) {
            new AlertDialog.Builder(liveSalesActivity)
                    .setMessage(R.string.livesales_sign_in_to_bid)
                    .setPositiveButton(R.string.livesales_sign_in, new ActivityDialogClickListener(liveSalesActivity, 3))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return;
        }
        BigDecimal amount = getNextBidAmount();
        biddingEnabled = false;
        showLot();
        handler.postDelayed(reEnableBiddingTask, BID_WAIT_MILLIS);
        post(new LiveSales.BidEvent(currentWrapper != null ? currentWrapper.getId() : currentLot.getId(), amount,
                currentWrapper != null && currentWrapper.isGroup()));
    }

    private void post(Object event) {
        BaseApplication.get(liveSalesActivity).getLiveSalesEventBus().post(event);
    }

    private boolean isMine(RTBid bid) {
        return bid != null && currentUserId != null && currentUserId.equals(bid.getUserId());
    }

    //region the room's events
    public void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        if (event.response != null && event.response.getUserDetails() != null) {
            currentUserId = event.response.getUserDetails().getId();
        }
        // the room's webcast (an OpenTok session, or a web video), once
        JoinRoomResponse.Webcast webcast = event.response != null ? event.response.getWebcast() : null;
        if (webcast != null && liveSalesActivity.getSupportFragmentManager().findFragmentById(R.id.livesales_video) == null) {
            liveSalesActivity.getSupportFragmentManager().beginTransaction().add(R.id.livesales_video,
                    webcast.getSessionId() != null ? VideoFragment.newInstance(webcast.getApiKey(), webcast.getSessionId(), webcast.getToken())
                            : WebVideoFragment.newInstance(webcast.getPageUrl(), webcast.getVideoId())).commitAllowingStateLoss();
        }
    }

    public void onEventMainThread(LiveSales.ConnectionSuccess event) {
        message(R.string.livesales_connected);
    }

    public void onEventMainThread(LiveSales.ConnectionError event) {
        message(R.string.livesales_connection_lost);
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, RECONNECT_DELAY_MILLIS);
    }

    public void onEventMainThread(LiveSales.LotsAvailableEvent event) {
        watchedLots.clear();
        watched.clear();
        for (AuctionLotSummaryEntry lot : event.lots.values()) {
            if (lot.isWatched()) {
                watchedLots.add(lot.getLotIdentity() + " " + lot.getTitle());
                watched.add(lot);
            }
        }
        watchedAdapter.notifyDataSetChanged();
        watchedRows.notifyDataSetChanged();
    }

    /** A lot comes on the block: its high bid so far, and the bid history starts again. */
    public void onEventMainThread(LotWrapper lot) {
        if (lot.getLot() == null) {
            return;
        }
        boolean changed = currentLot == null || !currentLot.getId().equals(lot.getLot().getId());
        currentLot = lot.getLot();
        currentWrapper = lot;
        if (changed) {
            highBid = null;
            isHighBidMine = false;
            bidHistory.clear();
            historyAdapter.notifyDataSetChanged();
            message(R.string.livesales_lot_on_block, currentLot.getLotIdentity());
        }
        RTState state = lot.getState();
        if (state != null && state.getHighBid() != null && state.getHighBid().getAmount() != null) {
            highBid = new BigDecimal(state.getHighBid().getAmount());
            isHighBidMine = isMine(state.getHighBid());
        }
        incrementState = state != null && state.isActive() ? IncrementState.FULL : IncrementState.UNAVAILABLE;
        biddingEnabled = true;
        showLot();
    }

    public void onEventMainThread(LiveSales.NewBidEvent event) {
        boolean wasMine = isHighBidMine;
        highBid = new BigDecimal(event.bid.getAmount());
        isHighBidMine = isMine(event.bid);
        bidHistory.add(0, liveSalesActivity.getString(isHighBidMine ? R.string.livesales_history_yours
                : R.string.livesales_history_floor, amount(highBid)));
        historyAdapter.notifyDataSetChanged();
        if (isHighBidMine) {
            message(R.string.livesales_highest_bidder);
        } else if (wasMine) {
            message(R.string.livesales_outbid, amount(highBid));
        } else {
            message(R.string.livesales_new_bid, amount(highBid));
        }
        reEnableBidding();
    }

    public void onEventMainThread(LiveSales.CancelledBidEvent event) {
        message(R.string.livesales_bid_cancelled, amount(new BigDecimal(event.bid.getAmount())));
    }

    public void onEventMainThread(LiveSales.RejectedBidEvent event) {
        if (isMine(event.bid)) {
            message(R.string.livesales_bid_rejected, amount(new BigDecimal(event.bid.getAmount())));
            reEnableBidding();
        }
    }

    public void onEventMainThread(LiveSales.BidEventError event) {
        message(R.string.livesales_bid_failed);
        reEnableBidding();
    }

    public void onEventMainThread(LiveSales.LotClosedEvent event) {
        incrementState = IncrementState.UNAVAILABLE;
        message(R.string.livesales_lot_sold);
        showLot();
    }

    public void onEventMainThread(LiveSales.WonLotEvent event) {
        hasWonLots = true;
        message(R.string.livesales_lot_won);
    }

    public void onEventMainThread(LiveSales.LotPassedEvent event) {
        incrementState = IncrementState.UNAVAILABLE;
        message(R.string.livesales_lot_passed);
        showLot();
    }

    public void onEventMainThread(LiveSales.LotPausedEvent event) {
        incrementState = IncrementState.UNAVAILABLE;
        message(R.string.livesales_lot_paused);
        showLot();
    }

    public void onEventMainThread(LiveSales.FairWarningEvent event) {
        message(R.string.livesales_fair_warning);
    }

    public void onEventMainThread(LiveSales.LastCallEvent event) {
        message(R.string.livesales_last_call);
    }

    public void onEventMainThread(LiveSales.PlainMessageEvent event) {
        if (event.state.getMessage() != null) {
            messageView.setText(event.state.getMessage());
        }
    }

    /** The customer's bid waits for the auctioneer (a null bid: none of theirs waits). */
    public void onEventMainThread(LiveSales.PendingBidsEvent event) {
        if (event.bid != null && event.bid.getAmount() != null) {
            message(R.string.livesales_bid_pending, amount(new BigDecimal(event.bid.getAmount())));
        }
    }

    /** The customer won the lot group on the block: they pick the lots they take. */
    public void onEventMainThread(StartSelectingLotsMessage event) {
        if ((isMine(event.getBid()) || event.isWinner()) && currentWrapper != null && currentWrapper.isGroup()) {
            message(R.string.livesales_group_won);
            liveSalesActivity.getSupportFragmentManager().beginTransaction().replace(R.id.livesales_selection,
                    SelectLotsFragment.newInstance(currentWrapper, event)).commitAllowingStateLoss();
        }
    }

    public void onEventMainThread(UserSelectLotsResponse event) {
        if (!event.isSuccess() && event.getError() != null) {
            messageView.setText(event.getError().getMessage());
        }
    }

    /** The group's selection is over: the customer's choice, if they were choosing. */
    public void onEventMainThread(SelectingLotsFinishedMessage event) {
        androidx.fragment.app.Fragment selection = liveSalesActivity.getSupportFragmentManager().findFragmentById(R.id.livesales_selection);
        if (selection == null) {
            return;
        }
        liveSalesActivity.getSupportFragmentManager().beginTransaction().remove(selection).commitAllowingStateLoss();
        if (event.hasLots()) {
            hasWonLots = true;
            List<String> taken = new ArrayList<>();
            for (AuctionLotDetailEntry lot : event.getLots()) {
                taken.add(lot.getLotIdentity());
            }
            message(R.string.livesales_lots_selected, android.text.TextUtils.join(", ", taken));
        } else {
            message(R.string.livesales_no_lots_selected);
        }
    }

    /** The sale is over: the room is left for the finished screen ("g" when the customer won lots). */
    public void onEventMainThread(RTAuctionEnd event) {
        post(new LiveSales.LeaveRoomEvent());
        Intent intent = new Intent(liveSalesActivity, AuctionRoomFinishedActivity.class);
        intent.putExtra(AuctionRoomFinishedActivity.EXTRA_USER_STATE, hasWonLots ? "g" : "h");
        liveSalesActivity.startActivity(intent);
        liveSalesActivity.finish();
    }
    //endregion
}
