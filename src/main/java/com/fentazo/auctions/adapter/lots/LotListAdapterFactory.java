/*
 * Builds the lot list adapters. Each creator first looks up a brand-specific subclass by class
 * name at runtime and falls back to a built-in implementation when that class is absent or cannot
 * be instantiated. The four-argument createAdapterInstance is the main entry point: it maps the
 * view type to one of the creators below. It then sets the fragment manager, auction summary and
 * auction status on whichever adapter came back.
 */
package com.fentazo.auctions.adapter.lots;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import lotlist.LotAdapter;
import lotlist.LotImagesRecyclerAdapter;
import lotlist.LotListRecyclerAdapter;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.LogUtil;

public class LotListAdapterFactory
{
	public static final String TAG = LotListAdapterFactory.class.getName();

	public static LotAdapter createAdapterInstance(final Context context, final int lotViewType)
	{
		LotAdapter lotAdapter = null;

		try
		{
			// Loading by name lets a branded build supply its own adapter; newInstance needs a
			// public no-argument constructor on that class.
			Class brandLotAdapterClass = Class.forName("com.fentazo.auctions.branding.LotListRecyclerAdapterBrandImpl");
			lotAdapter = (LotAdapter)brandLotAdapterClass.newInstance();
		}
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
		{}
		finally
		{
			// The three reflection failures are swallowed and leave lotAdapter null, so this block
			// substitutes the standard adapter; context and status are then set on whichever
			// adapter results.
			if (lotAdapter == null)
			{
				LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
				lotAdapter = new LotListRecyclerAdapter();
			}

			lotAdapter.context = context;
			lotAdapter.auctionStatus = lotViewType;
		}

		return lotAdapter;
	}

	public static LotAdapter createImagesAdapterInstance(final Context context)
	{
		LotAdapter lotAdapter = null;

		try
		{
			Class brandLotAdapterClass = Class.forName("com.fentazo.auctions.branding.LotImagesRecyclerAdapterBrandImpl");
			lotAdapter = (LotAdapter)brandLotAdapterClass.newInstance();
		}
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
		{}
		finally
		{
			if (lotAdapter == null)
			{
				LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
				lotAdapter = new LotImagesRecyclerAdapter();
			}

			// Unlike the list creator, this one leaves auctionStatus unset; the four-argument
			// factory assigns it afterwards.
			lotAdapter.context = context;
		}

		return lotAdapter;
	}

	public static LotAdapter createAdapterInstance(final Context context, boolean withTvHeaders)
	{
		// Delegates to the int overload with view type 1.
		return createAdapterInstance(context, 1);
	}

	public static LotAdapter createAdapterWithSimpleHeadersInstance(final Context context)
	{
		LotAdapter lotAdapter = null;

		try
		{
			Class brandLotAdapterClass = Class.forName("com.fentazo.auctions.branding.LotListRecyclerAdapterHeadersBrandImpl");
			lotAdapter = (LotAdapter)brandLotAdapterClass.newInstance();
		}
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
		{}
		finally
		{
			if (lotAdapter == null)
			{
				LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
				lotAdapter = new LotListRecyclerAdapterHeadersImpl();
			}

			lotAdapter.context = context;
		}

		return lotAdapter;
	}

	public static LotAdapter createAdapterWithTimedGroupHeadersInstance(final Context context)
	{
		LotAdapter lotAdapter = null;

		try
		{
			Class brandLotAdapterClass = Class.forName("com.fentazo.auctions.branding.LotListRecyclerAdapterTimedGroupHeadersBrandImpl");
			lotAdapter = (LotAdapter)brandLotAdapterClass.newInstance();
		}
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
		{}
		finally
		{
			if (lotAdapter == null)
			{
				LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
				lotAdapter = new LotListRecyclerAdapterTimedGroupHeadersImpl();
			}

			lotAdapter.context = context;
		}

		return lotAdapter;
	}

	public static LotAdapter createAdapterInstance(final Context context, final FragmentManager fm,
												   final AuctionSummaryEntry auctionSummaryEntry, final int viewType)
	{
		LotAdapter adapter;

		// Example: view type 13 yields the images adapter, 9 the timed group header adapter, and 2
		// the standard adapter with auctionStatus 2.
		switch (viewType)
		{
			case 4:
			{
				adapter = createAdapterWithSimpleHeadersInstance(context);
				break;
			}
			case 7:
			case 13:
			{
				adapter = createImagesAdapterInstance(context);
				break;
			}
			case 9:
			{
				adapter = createAdapterWithTimedGroupHeadersInstance(context);
				break;
			}
			default:
				adapter = createAdapterInstance(context, viewType);
				break;
		}
		adapter.fragmentManager = fm;
		adapter.auctionSummary = auctionSummaryEntry;
		// Overwrites any status a creator set, so every returned adapter carries the requested
		// view type, including on the header and image paths.
		adapter.auctionStatus = viewType;
		return adapter;
	}
}
