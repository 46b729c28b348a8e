/*
 * Handles list taps for two different fragments, choosing the behaviour by kind. Kind 0 treats the
 * fragment as a DeviceSession and forwards the tapped adapter item to its listener, if one is set.
 * Any other kind treats the fragment as a GroupSelectFragment whose list starts with two fixed
 * rows. Row 0 sends null to onGroupSelected. Row 1 builds a new GroupEntry named by
 * GroupNameHelper from the existing entries, stores it on the host activity and goes back. Later
 * rows select a stored group. The fragment must match kind, or the cast throws ClassCastException.
 */
package com.fentazo.auctions;

import android.view.View;
import android.widget.AdapterView;

import com.fentazo.auctions.adapter.GroupAdapter;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.ui.AbstractPlaceBidActivity;
import com.fentazo.auctions.ui.PlaceBidActivity;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.GroupNameHelper;

import java.util.ArrayList;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

    /** Kind of target: 0 DeviceSession, otherwise GroupSelectFragment. */
    public final int kind;

    public final BaseFragment fragment;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                DeviceSession session = (DeviceSession) this.fragment;
                DeviceSessionListener listener = session.listener;
                if (listener != null) {
                    // The row id, not the position, is cast to int and used as the index into the
                    // adapter.
                    listener.onItemSelected(session.adapter.getItem((int) id));
                }
            } break;
            default: {
                if (position == 0) {
                    ((PlaceBidActivity) ((GroupSelectFragment) this.fragment).groupSelectListener).onGroupSelected(null);
                } else if (position == 1) { // New group
                    GroupSelectFragment t = (GroupSelectFragment) this.fragment;
                    GroupSelectListener groupSelectListener = t.groupSelectListener;
                    GroupNameHelper helper = new GroupNameHelper();
                    GroupAdapter groupAdapter = t.groupAdapter;
                    ArrayList<GroupEntry> entries = new ArrayList<>();
                    // Only GroupEntry items are passed to the helper, so other Group types play no
                    // part in choosing the new name.
                    for (Group group : groupAdapter.items) {
                        if (group instanceof GroupEntry) {
                            entries.add((GroupEntry) group);
                        }
                    }
                    helper.setGroupEntries(entries);
                    String name = helper.getName();
                    AbstractPlaceBidActivity activity = (AbstractPlaceBidActivity) groupSelectListener;
                    // The new group is written straight to the activity field instead of through
                    // onGroupSelected, and then a back press is dispatched.
                    activity.group = new GroupEntry(name, "1", 1);
                    activity.getOnBackPressedDispatcher().onBackPressed();
                } else {
                    GroupSelectFragment t = (GroupSelectFragment) this.fragment;
                    // The two fixed rows are skipped by subtracting 2, so position 2 reads groups
                    // index 0 and position 5 reads index 3.
                    Group group = (Group) t.groups.get(position - 2);
                    ((PlaceBidActivity) t.groupSelectListener).onGroupSelected(group);
                }
            } break;
        }
    }

    public ItemClickListener(final BaseFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
