package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.RTRegisterAuctionLotsMap;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.util.AuctionSummaryEntryDataHolder;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LiveSalesBasePresenter;
import com.fentazo.auctions.util.LiveSalesPresenterDefaultImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import services.TimedAuctionService;

/**
 * The live sale's room, opened once the room is joined (JoinRoomJob): it starts the live auction
 * service for the auction in AuctionSummaryEntryDataHolder and shows the room through its presenter;
 * leaving the screen leaves the room. Its lot list keeps the position of the last lot on screen,
 * which the list's scroll listener (RecyclerScrollListener) sets once a scroll settles. The room
 * binds the timed-auction updates service (LiveSalesServiceConnection), which listens to the lots of
 * the list up to that position.
 */
public class LiveSalesActivity extends BaseActivity {

    /** The room's lot list with its layout manager. */
    public static final class LotList {
        public RecyclerView recyclerView;
        public LinearLayoutManager layoutManager;
    }

    public LotList lotList;
    public int lastVisiblePosition;
    public LiveSalesBasePresenter presenter;
    public TimedAuctionService liveSalesService;
    public boolean isServiceBound;
    private LiveSalesServiceConnection serviceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livesales);
        presenter = new LiveSalesPresenterDefaultImpl(this, AuctionSummaryEntryDataHolder.getData());
        presenter.onCreate();
        startService(new Intent(this, LiveAuctionService.class));
        serviceConnection = new LiveSalesServiceConnection(this);
        bindService(new Intent(this, TimedAuctionService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        unbindService(serviceConnection);
        if (isFinishing()) {
            BaseApplication.get(this).getLiveSalesEventBus().post(new LiveSales.LeaveRoomEvent());
        }
        super.onDestroy();
    }

    public void onLiveSalesServiceConnected() {
        updateVisibleLots();
    }

    /** Called after a scroll settles, with lastVisiblePosition up to date. */
    public void updateVisibleLots() {
        if (liveSalesService == null) {
            return;
        }
        List<String> lotIds = new ArrayList<>();
        List<AuctionLotSummaryEntry> lots = presenter.watched;
        for (int i = 0; i <= lastVisiblePosition && i < lots.size(); i++) {
            lotIds.add(lots.get(i).getId());
        }
        liveSalesService.listen(Collections.singletonList(new RTRegisterAuctionLotsMap(presenter.auction.getId(), lotIds)));
    }
}
