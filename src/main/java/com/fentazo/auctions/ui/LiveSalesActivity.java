package com.fentazo.auctions.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.util.BaseActivity;

/**
 * The live sale's room. First version: its lot list and the position of the last lot on screen,
 * which the list's scroll listener (RecyclerScrollListener) keeps once a scroll settles.
 */
public class LiveSalesActivity extends BaseActivity {

    /** The room's lot list with its layout manager. */
    public static final class LotList {
        public RecyclerView recyclerView;
        public LinearLayoutManager layoutManager;
    }

    public LotList lotList;
    public int lastVisiblePosition;

    /** Called after a scroll settles, with lastVisiblePosition up to date. */
    public void updateVisibleLots() {
    }
}
