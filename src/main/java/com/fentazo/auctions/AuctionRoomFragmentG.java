package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fentazo.auctions.brentwoodwine.R;

/**
 * The finished live sale's word to a customer who won lots in it (AuctionRoomFinishedActivity's user state "g").
 */
public class AuctionRoomFragmentG extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_auction_room_finished, container, false);
        view.setText(R.string.livesales_finished_won);
        return view;
    }
}
