/*
 * Fills a lot's bid status line for timed auctions. active first picks a label phrase and text
 * color from the user's standing on the lot (winning, outbid, proxy bidder, a current timed bid,
 * an own bid, or none). A second chain, keyed on whether a timed bid exists, then formats that
 * phrase with currency or percentage amounts and writes it to the bid view. The phrase chosen
 * first must therefore hold as many format placeholders as the branch that later fills it.
 * getLiveBidTimedCount supplies an optional parenthesised bid count that is joined to the price
 * text through a two-argument template, and passed either shows an ended label or hides the view.
 */
package com.fentazo.auctions.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;

import java.util.MissingFormatArgumentException;

import strings.StringUtil;

public class LotStatusViewTimedAuctionHelper extends LotStatusViewHelper {
    public LotStatusViewTimedAuctionHelper(boolean isLotDetailsPage) {
        super(isLotDetailsPage);
    }

    @Override
    public void active(AuctionSummaryEntry auction, AuctionLotSummaryEntry lotEntry, TextView lotBidCountView, TextView bidView, ImageView bidStatusImage) {
        setBidViewVisible(lotBidCountView, bidView, true, lotEntry.isActive());
        boolean hasPremiumLayout = DefaultBuildRules.getInstance().hasPremiumLayout();
        final TimedAuctionBidEntry timedAuctionBidEntry = lotEntry.getTimedAuctionBid();
        BidEntry bidEntry = lotEntry.getBidEntry();
        bidView.getContext().getString(R.string.dash);
        // Two-argument template used below to join a price text with the bid-count suffix, as in
        // String.format(priceRangeString, txt, count).
        String priceRangeString = bidView.getContext().getString(R.string.combine_from_to_);
        String phrase = null;
        // Both stay at their defaults unless the outbid premium branch runs; the later outbid
        // branches check maxBidSpannableString for null before touching it.
        int breakIndex = 0;
        SpannableStringBuilder maxBidSpannableString = null;
        // Branch order sets precedence: winning, then outbid, then proxy bid (list only), then a
        // current timed bid, then an own bid, and otherwise the starting price.
        if (lotEntry.isUserWinning()) {
            if (DefaultBuildRules.getInstance().hasPremiumLayout()) {
                // The premium winning phrase is used at the formatting step as a format string
                // that receives the current bid and the user's max bid.
                phrase = context.getString(R.string.lot_list_winning_bid_premium);
                bidView.setTextColor(colorManager.getWinningLabelTextColor());
            } else if (!isLotdetails) {
                // lot list status is just winning bid/current bid
                phrase = context.getString(R.string.lot_list_winning_bid);
                bidView.setTextColor(colorManager.getBiddingLabelTextColor());
            } else {
                // On the details page without a premium layout, this phrase is formatted later
                // with "%s %s", not as a template.
                phrase = context.getString(R.string.lot_review_winning_bid);
                bidView.setTextColor(colorManager.getWinningLabelTextColor());
            }
        } else if (lotEntry.isUserOutbid()) {
            bidView.setTextColor(colorManager.getOverlayOutbid());
            if (hasPremiumLayout) {
                // The bold span covers as many characters as the plain outbid label has, taken
                // from the start of the premium template.
                int sliceIndex = context.getString(R.string.lot_review_outbid).length();
                maxBidSpannableString = new SpannableStringBuilder(context.getString(R.string.lot_review_outbid_max_bid_premium));
                // breakIndex points just past the first ')': the outbid-max color covers
                // 0..breakIndex and the current-bid color the rest. For example, ')' at index 11
                // gives breakIndex 12. With no ')', indexOf returns -1, breakIndex becomes 0 and
                // the whole text takes the current-bid color.
                breakIndex = maxBidSpannableString.toString().indexOf(")") + 1;
                maxBidSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, sliceIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                maxBidSpannableString.setSpan(new ForegroundColorSpan(colorManager.getOutBidMaxLabelColor()), 0, breakIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                maxBidSpannableString.setSpan(new ForegroundColorSpan(colorManager.isBrandAutomated() ? colorManager.getCurrentBidLabelColor() : ContextCompat.getColor(context, R.color.status_text_currentbid_premium)), breakIndex, maxBidSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The visible text for this case comes from the span builder, not from phrase.
                phrase = "";
            } else {
                bidView.setTextColor(colorManager.getCurrentBidLabelColor());
                phrase = context.getString(R.string.lot_review_current_bid);
            }
        } else if (bidEntry != null && bidEntry.isProxyBid() && !isLotdetails) {
            if (DefaultBuildRules.getInstance().isStacksBrand()) {
                // For this brand the color depends on isProxyBidGeTimedBid: the bidding color when
                // true, the outbid color when false.
                bidView.setTextColor(lotEntry.isProxyBidGeTimedBid() ? colorManager.getOverlayBidding() : colorManager.getOverlayOutbid());
            } else {
                bidView.setTextColor(colorManager.getOverlayBidding());
            }
            phrase = context.getString(R.string.lot_review_your_proxy_bid);
        } else if (timedAuctionBidEntry != null) {
            bidView.setTextColor(colorManager.getCurrentBidLabelColor());
            phrase = context.getString(R.string.lot_review_current_bid);
        } else if (bidEntry != null) {
            bidView.setTextColor(colorManager.getOverlayBidding());
            phrase = context.getString(R.string.lot_review_your_bid);
        } else {
            bidView.setTextColor(colorManager.getTextColorSold());
            // In the list, a lot with no bids is greyed whenever a starting price may be shown.
            if ((DefaultBuildRules.getInstance().shouldDisplayStartingPrice() || auction.isTimedAuction() || auction.isTimedThenLiveAuction()) && !isLotdetails) {
                bidView.setTextColor(ContextCompat.getColor(context, R.color.grey_b2));
            }
            phrase = context.getString(R.string.lot_review_startingbid);
        }

        boolean isPercentageBidding = auction.isPercentageBidding();
        if (timedAuctionBidEntry != null) {
            // Both the currency and the percentage path start from this amount, and each path
            // branches on the same user states in the same order.
            String price = timedAuctionBidEntry.getAmount(isPercentageBidding);
            String txt;

            if (!isPercentageBidding) {
                CurrencyValue bidCurrency = new CurrencyValue(String.valueOf(price), lotEntry.getCurrencyCode());

                // Equivalent to winning && (list view || premium layout); winning on the details
                // page without a premium layout falls to the final else.
                if ((lotEntry.isUserWinning() && !isLotdetails) ||
                    (lotEntry.isUserWinning() && DefaultBuildRules.getInstance().hasPremiumLayout())) {
                    BidEntry userBidEntry = BaseApplication.getAppInstance().getUserController().findBidForLot(lotEntry);
                    // If no bid for this lot is found for the user, the current price stands in,
                    // so both amounts show the same value.
                    CurrencyValue userBidCurrency = new CurrencyValue(String.valueOf(userBidEntry != null ? userBidEntry.getMaxBid(isPercentageBidding) : price), lotEntry.getCurrencyCode());
                    // Check for the max bid for the user on the current lot.
                    txt = String.format(phrase, CurrencyUtils.getValidatedSimpleCurrencyString(bidView.getContext(), bidCurrency), CurrencyUtils.getValidatedSimpleCurrencyString(bidView.getContext(), userBidCurrency));
                    // Show buyer's premium values in lot details view
                    if (DefaultBuildRules.getInstance().hasBuyersPremiumSupport() && !CurrencyUtils.isInvalidCurrencyValue(bidCurrency)
                        && lotEntry.getAuction().getDefaultBuyersPremiumAsMap() != null && isLotdetails) {
                        // The premium amount is derived from the current bid's numeric value, and
                        // txt is rebuilt with three arguments: current bid, premium and user max.
                        String premiumString = CurrencyUtils.getValidatedSimpleCurrencyString(context, new CurrencyValue(lotEntry.getAuction().getPremiumBidValueFromPrice(bidCurrency.getValue()), bidCurrency.getCurrencyCode()));
                        txt = String.format(context.getString(R.string.lot_review_winning_bid_premium),
                            CurrencyUtils.getValidatedSimpleCurrencyString(bidView.getContext(), bidCurrency), premiumString,
                            CurrencyUtils.getValidatedSimpleCurrencyString(bidView.getContext(), userBidCurrency));
                    }
                    // Append (bidcount)
                    String timedBidCountWithText = getLiveBidTimedCount(lotEntry);
                    if (!TextUtils.isEmpty(timedBidCountWithText)) {
                        // The bid count, when present, wraps the whole winning text, not only the
                        // price.
                        txt = String.format(priceRangeString, txt, timedBidCountWithText);
                    }
                } else if (bidEntry != null && lotEntry.isUserOutbid() && DefaultBuildRules.getInstance().hasPremiumLayout()) {
                    // display the user's max amount followed by the current bid amount
                    if (maxBidSpannableString != null) {
                        // The user's max amount falls back to the current price when no bid is
                        // found, as in the winning branch.
                        BidEntry userBid = BaseApplication.getAppInstance().getUserController().findBidForLot(lotEntry);
                        CurrencyValue maxBidCurrency = new CurrencyValue(String.valueOf(userBid != null ? userBid.getMaxBid(isPercentageBidding) : price), lotEntry.getCurrencyCode());
                        // This time without +1, so the max amount is inserted just before ')'. The
                        // insert falls inside the outbid-color span, which grows to cover the
                        // inserted text.
                        breakIndex = maxBidSpannableString.toString().indexOf(")");
                        maxBidSpannableString.insert(breakIndex, CurrencyUtils.getValidatedSimpleCurrencyString(bidView.getContext(), maxBidCurrency));

                        // get number of auction lot bids count and will be placed beside the current bid number
                        String currentBid = CurrencyUtils.getValidatedSimpleCurrencyString(bidView.getContext(), bidCurrency);
                        String auctionLotBidCount = getLiveBidTimedCount(lotEntry);
                        if (!TextUtils.isEmpty(auctionLotBidCount)) {
                            currentBid = String.format(priceRangeString, currentBid, auctionLotBidCount);
                        }
                        maxBidSpannableString.append(currentBid);
                        // An append lands past the end of an INCLUSIVE_EXCLUSIVE span and is not
                        // covered by it, so the appended current bid needs its own span. Its start
                        // is the new length minus the appended length.
                        maxBidSpannableString.setSpan(new ForegroundColorSpan(colorManager.isBrandAutomated() ? colorManager.getCurrentBidLabelColor() : ContextCompat.getColor(context, R.color.status_text_currentbid_premium)),
                            maxBidSpannableString.length() - currentBid.length(), maxBidSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        bidView.setText(maxBidSpannableString);
                    }
                    // null keeps the final setText from overwriting the span text; if the span was
                    // never built, the view text is left as it was.
                    txt = null;
                } else if (bidEntry != null && bidEntry.isProxyBid() && !isLotdetails) {
                    // For a list-view proxy bidder the user's own max bid replaces the current
                    // price.
                    price = String.valueOf(bidEntry.getMaxBid(isPercentageBidding));

                    CurrencyValue timedMaxBidCurrency = new CurrencyValue(String.valueOf(price), lotEntry.getCurrencyCode());
                    txt = String.format("%s %s", phrase, CurrencyUtils.getValidatedSimpleCurrencyString(bidView.getContext(), timedMaxBidCurrency));

                } else {
                    String currentBid = CurrencyUtils.getValidatedSimpleCurrencyString(bidView.getContext(), bidCurrency);
                    if (DefaultBuildRules.getInstance().isUsingBoldCurrencyText()) {
                        // The <b> tags are rendered by the HTML conversion at the end. This path
                        // skips the buyer's premium text.
                        txt = String.format("%s %s", phrase, StringUtil.concat("<b>", currentBid, "</b>"));
                    } else {
                        txt = String.format("%s %s", phrase, currentBid);
                        // Show buyer's premium values
                        if (DefaultBuildRules.getInstance().hasBuyersPremiumSupport() && !CurrencyUtils.isInvalidCurrencyValue(bidCurrency)
                            && lotEntry.getAuction().getDefaultBuyersPremiumAsMap() != null && isLotdetails && lotEntry.isUserWinning()) {
                            String premiumString = CurrencyUtils.getValidatedSimpleCurrencyString(context, new CurrencyValue(lotEntry.getAuction().getPremiumBidValueFromPrice(bidCurrency.getValue()), bidCurrency.getCurrencyCode()));
                            // The template receives the already built "phrase amount" text plus
                            // the premium amount.
                            txt = String.format(context.getString(R.string.absentee_bid_view_incl_bp), txt, premiumString);
                        }
                    }
                    // Append (bidcount)
                    String timedBidcount = getLiveBidTimedCount(lotEntry);
                    if (!TextUtils.isEmpty(timedBidcount)) {
                        txt = String.format(priceRangeString, txt, timedBidcount);
                    }
                }
            } else {
                // The percentage path mirrors the currency branch order but adds no bid count and
                // no buyer's premium text.
                if ((lotEntry.isUserWinning() && !isLotdetails) ||
                    (lotEntry.isUserWinning() && DefaultBuildRules.getInstance().hasPremiumLayout())) {
                    BidEntry userBidEntry = BaseApplication.getAppInstance().getUserController().findBidForLot(lotEntry);
                    // Check for the max bid for the user on the current lot.
                    String maxBid = userBidEntry != null ? userBidEntry.getMaxBid(isPercentageBidding) : price;
                    txt = String.format(phrase, PercentageUtils.getPercentageString(price, 1), PercentageUtils.getPercentageString(maxBid, 1));
                } else if (bidEntry != null && lotEntry.isUserOutbid() && DefaultBuildRules.getInstance().hasPremiumLayout()) {
                    // proxy amount MAX-current bid-amount%
                    if (maxBidSpannableString != null) {
                        // Here only the current percentage is appended. The max amount is not
                        // inserted, and no new color span is set.
                        maxBidSpannableString.append(PercentageUtils.getPercentageString(price, 1));
                        bidView.setText(maxBidSpannableString);
                    }
                    txt = null;
                } else if (bidEntry != null && bidEntry.isProxyBid() && !isLotdetails) {
                    txt = String.format("%s %s", phrase, PercentageUtils.getPercentageString(bidEntry.getMaxBid(isPercentageBidding), 1));
                } else {
                    txt = String.format("%s %s", phrase, PercentageUtils.getPercentageString(price, 1));
                }
            }

            if (txt != null) {
                bidView.setText(Utils.getStringFromHtml(txt));
            }
        } else if (bidEntry != null && !isLotdetails) {
            // Without a timed bid, a list-view lot with an own bid shows the user's max bid, as a
            // percentage or as currency.
            CurrencyValue bidCurrency = bidEntry.getMaxBidCurrencyValue();

            bidView.setText(Utils.getStringFromHtml(String.format("%s %s", phrase, isPercentageBidding ? PercentageUtils.getPercentageString(bidEntry.getMaxBid(isPercentageBidding)) : CurrencyUtils.getValidatedSimpleCurrencyString(bidView.getContext(), bidCurrency))));
        } else if (lotEntry.getStartingPrice() != null && (DefaultBuildRules.getInstance().shouldDisplayStartingPrice() || auction.isTimedAuction() || auction.isTimedThenLiveAuction())) {
            // When a starting price exists and the rules allow it, that price is shown. With
            // percentage bidding and an own bid, the max bid is shown instead. If neither this nor
            // any earlier case applies, the view's text is not set here.
            bidView.setText(Utils.convertHtmlString(String.format("%s %s", phrase, isPercentageBidding && bidEntry != null ? PercentageUtils.getPercentageString(bidEntry.getMaxBid(isPercentageBidding)) : CurrencyUtils.getValidatedSimpleCurrencyString(bidView.getContext(), lotEntry.getStartingPrice()))));
        }
    }

    /**
     * Builds the lot's bid count text in parentheses when the feature applies.
     * @return the bid count text, or an empty string
     */
    private String getLiveBidTimedCount(AuctionLotSummaryEntry lotEntry) {
        String liveBidTimedCount = lotEntry.getLiveBidTimedCount(), timedBidCountWithText = "";
        try {
            // A count is shown only for an active timed or timed-then-live lot on the details page
            // with the feature enabled.
            if (lotEntry.isActive() && (lotEntry.isTimedAuction() || lotEntry.isTimedThenLiveAuction()) && !liveBidTimedCount.isEmpty()
                    && isLotdetails && DefaultBuildRules.getInstance().isFeatureLiveBidTimedCount()) {
                int count = Integer.parseInt(liveBidTimedCount);
                // Zero or negative counts leave the result empty.
                if (count > 0) {
                    // The plural form is chosen by the parsed count, while the original count
                    // string is the format argument. The result is wrapped in parentheses and
                    // lower-cased.
                    timedBidCountWithText = String.format("(%s)", context.getResources().getQuantityString(R.plurals.auction_bid_count, count, liveBidTimedCount)).toLowerCase();
                }
            }
        } catch (MissingFormatArgumentException e) {
            // If the plural text lacks a matching argument, the assignment never completes and the
            // empty string is returned.
            e.printStackTrace();
        }
        return timedBidCountWithText;
    }

    @Override
    public void passed(AuctionSummaryEntry auction, AuctionLotSummaryEntry lotEntry, TextView lotBidCountView, TextView bidView, ImageView bidStatusImage) {
        setBidViewVisible(lotBidCountView, bidView, true, lotEntry.isActive());
        // setBidViewVisible has just made the view visible, so this rule has to clear and hide it
        // again.
        if (DefaultBuildRules.getInstance().hideEndedTextForPassedState()) {
            bidView.setText("");
            bidView.setVisibility(View.GONE);
        } else {
            bidView.setTextColor(colorManager.getTextColorSold());
            bidView.setText(context.getString(R.string.lot_review_passed));
        }
    }

    public LotStatusViewTimedAuctionHelper() {
    }

    /**
     * The view is left unchanged for this state.
     */
    @Override
    public void now(AuctionSummaryEntry auction, AuctionLotSummaryEntry lotEntry, TextView lotBidCountView, TextView bidView, ImageView bidStatusImage) {
    }

}
