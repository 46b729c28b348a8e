package com.fentazo.auctions.adapter;

import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.widget.TextView;

import app.lotlist.BaseLotAdapter;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

/**
 * Counts a lot's time left down in a text view, once a second; when it runs out the text says the
 * lot has closed and the list is redrawn. kind tells the caller's countdowns apart (2: a list row's).
 */
public class LotCountdownTimer extends CountDownTimer {

    private final BaseLotAdapter adapter;
    private final TextView text;

    public LotCountdownTimer(BaseLotAdapter adapter, long millisInFuture, AuctionLotSummaryEntry lot, TextView text, int kind) {
        super(millisInFuture, 1000L);
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        text.setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        text.setText(R.string.browse_lot_closed);
        adapter.notifyDataSetChanged();
    }
}
