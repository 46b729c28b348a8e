package com.fentazo.auctions.ui;

import android.os.Bundle;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.GroupEntry;

/**
 * An either-or group of the customer's bids, opened from the bid screen: its name as the title.
 */
public class GroupDetailsActivity extends ToolbarActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_placebid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupEntry group = getIntent().getParcelableExtra("com.fentazo.auctions.ui.selectedGroupEntry");
        if (group != null) {
            setTitle(group.getName());
        }
    }
}
