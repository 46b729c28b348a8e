/*
 * Abstract base for the auction info fragment. newInstance2 picks a branded, premium or standard
 * subclass and stores the auction summary as a parcelable argument, and refresh does nothing
 * unless a subclass overrides it.
 */
package com.fentazo.auctions;

import android.os.Bundle;

import strings.StringUtil;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;

public abstract class ClassicAuctionInfoFragment extends BaseFragment {

    /**
     * Key under which newInstance2 stores the auction summary.
     */
    public static final String ARG_AUCTION_SUMMARY = StringUtil.concat("ClassicAuctionInfoFragment", ".auctionSummary");

    private static ClassicAuctionInfoFragment createFragmentInstance() {
        ClassicAuctionInfoFragment instance = null;

        try {
            instance = (ClassicAuctionInfoFragment) Class.forName("com.fentazo.auctions.branding.ClassicAuctionInfoFragmentBrandImpl").newInstance();
        } catch (ClassNotFoundException e) {
            /** do nothing */
        } catch (java.lang.InstantiationException e) {

        } catch (IllegalAccessException e) {

        } finally {
            // Fallback order: the branded class if it loaded, otherwise the premium implementation
            // when DefaultBuildRules reports a premium layout, otherwise the standard one.
            if (instance == null) {
                LogUtil.LOGD(ClassicAuctionInfoFragment.class.getSimpleName(), "Using standard product impl");
                if (DefaultBuildRules.getInstance().hasPremiumLayout()) {
                    instance = new ClassicAuctionInfoFragmentPremiumImpl();
                } else {
                    instance = new ClassicAuctionInfoFragmentImpl();
                }
            }
        }

        return instance;
    }

    public static ClassicAuctionInfoFragment newInstance2(AuctionSummaryEntry summaryEntry) {
        ClassicAuctionInfoFragment instance = createFragmentInstance();

        final Bundle args = new Bundle();
        args.putParcelable(ARG_AUCTION_SUMMARY, summaryEntry);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Empty default, so callers can call refresh on any implementation.
     */
    public void refresh() {}
}
