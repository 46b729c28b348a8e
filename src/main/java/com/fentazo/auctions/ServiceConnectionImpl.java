/*
 * Handles binding to a service for one of three owners chosen by kind, as the field comment lists.
 * For the two fragments, the service from a LiveSalesServiceBinder is stored on the fragment and
 * the visible lot ids are requested; disconnection clears the stored service. For the
 * RemoteServiceManager, both callbacks are logged and the work is posted as a task to the
 * manager's handler.
 */
package com.fentazo.auctions;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fentazo.auctions.util.BaseFragment;

import remote.RemoteServiceManager;
import remote.ServiceConnectedTask;
import remote.ServiceEventTask;
import services.LiveSalesServiceBinder;

public final class ServiceConnectionImpl implements ServiceConnection
{
	// 0: AuctionLotsFragment, 1: LotQueryFragment, 2: RemoteServiceManager
	public final int kind;

	public final Object owner;

	/**
	 * A RemoteServiceManager always gets kind 2. Fragment owners must pass 0 or 1, because any
	 * other kind casts the fragment to RemoteServiceManager.
	 */
	public ServiceConnectionImpl(RemoteServiceManager manager) {
		this.kind = 2;
		this.owner = manager;
	}

	public ServiceConnectionImpl(BaseFragment baseFragment, int kind) {
		this.kind = kind;
		this.owner = baseFragment;
	}

	@Override // android.content.ServiceConnection
	public final void onServiceConnected(ComponentName name, IBinder service) {
		int kind = this.kind;
		Object owner = this.owner;
		switch (kind) {
			case 0:
				if (service instanceof LiveSalesServiceBinder) {
					AuctionLotsFragment auctionLotsFragment = (AuctionLotsFragment) owner;
					auctionLotsFragment.timedAuctionService = ((LiveSalesServiceBinder) service).service;
					auctionLotsFragment.isBound = true;
				}

				// Runs whether or not the binder matched, so visible lots are requested even when
				// no service was stored.
				AuctionLotsFragment auctionLotsFragment = (AuctionLotsFragment) owner;
				auctionLotsFragment.getVisibleLotIds();
				return;
			case 1:
				if (service instanceof LiveSalesServiceBinder) {
					LotQueryFragment lotQueryFragment = (LotQueryFragment) owner;
					lotQueryFragment.timedAuctionService = ((LiveSalesServiceBinder) service).service;
					lotQueryFragment.isBound = true;
				}
				((LotQueryFragment) owner).getVisibleLotIds();
				return;
			default:
				RemoteServiceManager manager = (RemoteServiceManager) owner;
				manager.logger.d("ServiceConnectionImpl.onServiceConnected(%s)", name);

				ServiceConnectedTask task = new ServiceConnectedTask(this, service);
				// Posting moves the handling onto the handler's looper instead of running it
				// inside the binding callback.
				manager.getHandler().post(task);

				return;
		}
	}

	@Override // android.content.ServiceConnection
	public final void onServiceDisconnected(ComponentName name) {
		int kind = this.kind;
		Object owner = this.owner;
		switch (kind) {
			case 0:
				((AuctionLotsFragment) owner).timedAuctionService = null;
				return;
			case 1:
				((LotQueryFragment) owner).timedAuctionService = null;
				return;
			default:
				RemoteServiceManager manager = (RemoteServiceManager) owner;
				manager.logger.d("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
				ServiceEventTask task = new ServiceEventTask(1, this);
				manager.getHandler().post(task);
		}
	}
}
