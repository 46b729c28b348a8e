package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.Group;

/**
 * Hears the either-or group picked in GroupSelectFragment (null: no group).
 */
public interface GroupSelectListener {
    void onGroupSelected(Group group);
}
