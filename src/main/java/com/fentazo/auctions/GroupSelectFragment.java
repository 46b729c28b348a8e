package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.AbstractPlaceBidActivity;
import com.fentazo.auctions.util.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The either-or groups of the customer's registration for the bid screen's auction, to pick one for
 * the bid; refreshGroups reads them again after the profile is refreshed.
 */
public class GroupSelectFragment extends BaseFragment {

    public final List<GroupEntry> groups = new ArrayList<>();
    private ArrayAdapter<String> names;

    @Override
    public String getAnalyticsScreenName() {
        return "Group Select";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        names = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(names);
        refreshGroups();
        return list;
    }

    public void refreshGroups() {
        groups.clear();
        AbstractPlaceBidActivity activity = (AbstractPlaceBidActivity) requireActivity();
        RegistrationEntry registration = getUserController().findRegistration(activity.lotSummary.getAuction().getId());
        if (registration != null && registration.getEitherOr() != null) {
            for (GroupEntry group : registration.getEitherOr().getGroups()) {
                groups.add(group);
            }
        }
        if (names != null) {
            names.clear();
            for (GroupEntry group : groups) {
                names.add(group.getName());
            }
        }
    }
}
