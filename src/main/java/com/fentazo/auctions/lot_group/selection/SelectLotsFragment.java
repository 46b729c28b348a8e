package com.fentazo.auctions.lot_group.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.lot_group.LotSelectionFragment;
import com.fentazo.auctions.lot_group.entities.LotWrapper;
import com.fentazo.auctions.lot_group.selection.messages.StartSelectingLotsMessage;
import com.fentazo.auctions.lot_group.selection.messages.UserSelectLotsMessage;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;

import java.util.ArrayList;

/**
 * The winner of a lot group picks the group's lots they take (StartSelectingLotsMessage), as the
 * group's choice mode says; "Select" or "Not interested" sends the choice to the room
 * (UserSelectLotsMessage, through LiveAuctionService's socket).
 */
public class SelectLotsFragment extends LotSelectionFragment {

    private LotWrapper lot;
    private StartSelectingLotsMessage message;
    private SelectLotsAdapter adapter;

    public static SelectLotsFragment newInstance(LotWrapper lot, StartSelectingLotsMessage message) {
        SelectLotsFragment fragment = new SelectLotsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LOT_WRAPPER, lot);
        args.putParcelable(ARG_START_SELECTING_LOTS_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Select lots";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lot = requireArguments().getParcelable(ARG_LOT_WRAPPER);
        message = requireArguments().getParcelable(ARG_START_SELECTING_LOTS_MESSAGE);
        View view = inflater.inflate(R.layout.fragment_select_lots, container, false);
        ((TextView) view.findViewById(R.id.select_lots_title)).setText(lot.getModeTitle(getResources()));
        ((TextView) view.findViewById(R.id.select_lots_description)).setText(lot.getModeDescription(getResources()));
        RecyclerView list = view.findViewById(R.id.select_lots_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new SelectLotsAdapter(createSelectables(message.getLots()));
        list.setAdapter(adapter);
        view.findViewById(R.id.select_lots_confirm).setOnClickListener(this);
        view.findViewById(R.id.select_lots_not_interested).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        boolean notInterested = v.getId() == R.id.select_lots_not_interested;
        UserSelectLotsMessage selection = new UserSelectLotsMessage();
        selection.setAccessToken(AuthController.getInstance().getAuthToken());
        selection.setLotsIds(notInterested ? new ArrayList<>() : adapter.getSelectedLotIds());
        selection.setNotInterested(notInterested);
        selection.setSubjectTo(message.isSubjectTo());
        BaseApplication.get(requireContext()).getLiveSalesEventBus().post(selection);
    }
}
