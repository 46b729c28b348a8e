/*
 * Shows the finished-auction screen and fills it with one fragment, chosen by the string that the
 * launching Intent puts under EXTRA_USER_STATE.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentazo.auctions.AuctionRoomFragmentG;
import com.fentazo.auctions.AuctionRoomFragmentH;
import com.fentazo.auctions.brentwoodwine.R;
import a2.StringUtil;

public class AuctionRoomFinishedActivity extends ToolbarActivity {
    /**
     * Callers must store the user state under this key; onCreate reads it back from the extras.
     */
    public static final String EXTRA_USER_STATE = StringUtil.concat("AuctionRoomFinishedActivity", ".userState");

    public AuctionRoomFinishedActivity() {
    }

    @Override
    public final int getContentView() {
        return R.layout.activity_auction_finished;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Auction Room");

        Bundle extras = getIntent().getExtras();
        // With no extras no fragment is added, so the layout shows without content.
        if (extras == null) {
            return;
        }
        String action = extras.getString( EXTRA_USER_STATE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The action string doubles as the fragment tag, so after recreation the restored fragment
        // is found here and is not added a second time.
        Fragment frag = fragmentManager.findFragmentByTag(action);
        if( frag == null ) {
            if ("g".equals(action)) {
                frag = new AuctionRoomFragmentG();
            } else if ("h".equals(action)) {
                frag = new AuctionRoomFragmentH();
            }

            // Any action other than "g" or "h", or a missing one, leaves frag null and adds
            // nothing.
            if (frag != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fragment, frag, action);
                transaction.commit();
            }
        }
    }
}
