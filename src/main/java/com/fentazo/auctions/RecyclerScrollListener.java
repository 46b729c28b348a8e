/*
 * Routes RecyclerView scroll callbacks to one target chosen by kind: 0 is an AuctionLotsFragment,
 * 1 a RetailProductsFragment, 2 a LiveSalesActivity, and any other value a scroll.ScrollObserver.
 * Targets for kinds 0 and 2 are updated when scrolling settles or when an idle list reports a
 * scroll. The observer is notified on every scroll.
 */
package com.fentazo.auctions;

import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.ui.LiveSalesActivity;

import app.retail2.RetailProductsFragment;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener
{
	public final int kind;
	/**
	 * Must be of the type that kind expects, or the casts below throw ClassCastException.
	 */
	public final Object target;

	public RecyclerScrollListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState)
	{
		int kind = this.kind;
		Object target = this.target;
		switch(kind) {
			case 0:
				// The work is done only once scrolling settles.
				if(newState == RecyclerView.SCROLL_STATE_IDLE) {
					AuctionLotsFragment.onScrollSettled((AuctionLotsFragment) target);
					return;
				}

				return;
			case 1:
			// Kind 1 and observer kinds ignore state changes and act only in onScrolled.
			default:
				return;
			case 2:
				if(newState == RecyclerView.SCROLL_STATE_IDLE) {
					LiveSalesActivity liveSalesActivity = (LiveSalesActivity) target;
					int lastVisible = liveSalesActivity.lotList.layoutManager.findLastVisibleItemPosition();
					liveSalesActivity.lastVisiblePosition = lastVisible;

					liveSalesActivity.lotList.layoutManager.getChildCount();
					liveSalesActivity.updateVisibleLots();
					return;
				}

				return;
		}
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		int kind = this.kind;
		Object target = this.target;
		switch(kind) {
			case 0:
				// RecyclerView also calls onScrolled with dx and dy of 0 after a layout changes
				// the visible range. Checking for the idle state (0) covers that case and skips
				// calls made during a drag or fling.
				if(recyclerView.getScrollState() == 0) {
					AuctionLotsFragment.onScrollSettled((AuctionLotsFragment) target);
					return;
				}

				return;
			case 1:
				RetailProductsFragment retailProductsFragment = (RetailProductsFragment) target;

				if(!retailProductsFragment.loading) {
					retailProductsFragment.layoutManager.findFirstVisibleItemPosition();

					retailProductsFragment.layoutManager.getChildCount();
					retailProductsFragment.layoutManager.getItemCount();
				}

				return;
			case 2:
				if(recyclerView.getScrollState() == 0) {
					LiveSalesActivity liveSalesActivity = (LiveSalesActivity) target;
					int lastVisible = liveSalesActivity.lotList.layoutManager.findLastVisibleItemPosition();
					liveSalesActivity.lastVisiblePosition = lastVisible;

					liveSalesActivity.lotList.layoutManager.getChildCount();
					liveSalesActivity.updateVisibleLots();
					return;
				}

				return;
			default:
				((scroll.ScrollObserver) target).callback.onScrolled();
				return;
		}
	}
}
