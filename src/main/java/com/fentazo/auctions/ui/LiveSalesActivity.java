package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.util.AuctionSummaryEntryDataHolder;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LiveSalesBasePresenter;
import com.fentazo.auctions.util.LiveSalesPresenterDefaultImpl;

/**
 * The live sale's room, opened once the room is joined (JoinRoomJob): it starts the live auction
 * service for the auction in AuctionSummaryEntryDataHolder and shows the room through its presenter;
 * leaving the screen leaves the room. Its lot list keeps the position of the last lot on screen,
 * which the list's scroll listener (RecyclerScrollListener) sets once a scroll settles.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livesales);
        presenter = new LiveSalesPresenterDefaultImpl(this, AuctionSummaryEntryDataHolder.getData());
        presenter.onCreate();
        startService(new Intent(this, LiveAuctionService.class));
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        if (isFinishing()) {
            BaseApplication.get(this).getLiveSalesEventBus().post(new LiveSales.LeaveRoomEvent());
        }
        super.onDestroy();
    }

    /** Called after a scroll settles, with lastVisiblePosition up to date. */
    public void updateVisibleLots() {
    }
}
