/*
 * Base for fragments that query and list auction items, plus a factory that picks the concrete
 * class at run time. create loads a branded subclass by class name when the build bundles one,
 * falls back to DefaultAuctionQueryFragment, and hands the requested mode over as a fragment
 * argument; subclasses supply fetching, the current item list and refresh.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fentazo.auctions.adapter.QueryResultsListener;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;

import java.util.ArrayList;

import strings.StringUtil;

public abstract class AuctionQueryFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener, QueryResultsListener {

    /**
     * Argument key under which create stores the mode; subclasses read the int back from
     * getArguments() with this key.
     */
    public static final String ARG_MODE = StringUtil.concat(AuctionQueryFragment.class.getSimpleName(), ".mode");

    public abstract void fetchItems();

    public abstract ArrayList getItems();

    public abstract void refresh();

    public static AuctionQueryFragment create(int mode) {
        AuctionQueryFragment auctionQueryFragment;
        // A branded build may bundle its own implementation; otherwise the default one is used.
        try {
            auctionQueryFragment = (AuctionQueryFragment) Class.forName(
                    "com.fentazo.auctions.branding.ClassicAuctionQueryFragmentBrandImpl").newInstance();
            if (auctionQueryFragment == null) {
                throw new NullPointerException();
            }

        } catch (ClassNotFoundException|NullPointerException|java.lang.InstantiationException|IllegalAccessException e) {
            LogUtil.LOGD("o0", "Using default impl");
            auctionQueryFragment = new DefaultAuctionQueryFragment();

        }

        // Arguments are set before the fragment is returned, so they are in place before any
        // transaction attaches it.
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        auctionQueryFragment.setArguments(args);

        return auctionQueryFragment;
    }
}
