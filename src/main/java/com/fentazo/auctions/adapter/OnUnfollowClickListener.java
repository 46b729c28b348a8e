package com.fentazo.auctions.adapter;

import com.fentazo.auctions.svc.node.ArtistSummaryEntry;

/**
 * Told when the unfollow button of an artist's row is tapped.
 */
public interface OnUnfollowClickListener {

    void onUnfollowClick(int position, ArtistSummaryEntry item);
}
