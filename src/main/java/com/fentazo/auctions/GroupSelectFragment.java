package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentazo.auctions.adapter.GroupAdapter;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.AbstractPlaceBidActivity;
import com.fentazo.auctions.util.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The either-or group picker of the bid screen: "No group", "New group", then the groups of the
 * customer's registration for the auction (ItemClickListener kind 1 hands the pick to the
 * groupSelectListener, the bid screen); refreshGroups reads them again after the profile is
 * refreshed.
 */
public class GroupSelectFragment extends BaseFragment {

    public final List<GroupEntry> groups = new ArrayList<>();
    public GroupSelectListener groupSelectListener;
    public GroupAdapter groupAdapter;

    @Override
    public String getAnalyticsScreenName() {
        return "Group Select";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        groupSelectListener = (GroupSelectListener) requireActivity();
        ListView list = new ListView(requireContext());
        groupAdapter = new GroupAdapter();
        list.setAdapter(groupAdapter);
        list.setOnItemClickListener(new ItemClickListener(this, 1));
        refreshGroups();
        return list;
    }

    public void refreshGroups() {
        groups.clear();
        AbstractPlaceBidActivity activity = (AbstractPlaceBidActivity) requireActivity();
        RegistrationEntry registration = getUserController().findRegistration(activity.lotSummary.getAuction().getId());
        if (registration != null && registration.getEitherOr() != null && registration.getEitherOr().getGroups() != null) {
            for (GroupEntry group : registration.getEitherOr().getGroups()) {
                groups.add(group);
            }
        }
        if (groupAdapter != null) {
            groupAdapter.items.clear();
            String none = getString(R.string.group_none);
            String added = getString(R.string.group_new);
            groupAdapter.items.add(() -> none);
            groupAdapter.items.add(() -> added);
            groupAdapter.items.addAll(groups);
            groupAdapter.notifyDataSetChanged();
        }
    }
}
