/*
 * Wraps a real-time lot message and exposes its auction, lot or group, bids, state, mode and lots
 * through delegating getters. It builds localized mode titles and descriptions from the message
 * mode, and the descriptions show the end time in whole seconds. It replaces lots in place with
 * updated entries matched by lot identity, and it reports win status for a single lot or a group.
 * Parcelling writes only the wrapped message.
 */
package com.fentazo.auctions.lot_group.entities;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.v_2;
import android.view.View;

import androidx.annotation.NonNull;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.TakeBetween;
import com.fentazo.auctions.util.Checks;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LotWrapper implements Parcelable {

	/**
	 * The switch cases in getModeTitle and getModeDescription use these same string values as
	 * literals.
	 */
	public static final String MODE_TIMED = "timed";
	public static final String MODE_TAKE_BETWEEN_X_AND_Y = "take_between_x_and_y";
	public static final String MODE_TAKE_ANY_QUANTITY = "take_any_quantity";
	public static final String MODE_TAKE_ONLY_ONE = "take_only_one";
	public static final String MODE_ONE_BID_TAKE_ALL = "one_bid_take_all";


	public static final Parcelable.Creator<LotWrapper> CREATOR = new v_2(11);

	/**
	 * The only state held here; every getter and update reads or changes this message.
	 */
	private final RTLotMessage rtLotMessage;

	public LotWrapper(@NonNull RTLotMessage lotMessage) {
		this.rtLotMessage = lotMessage;
	}

	public LotWrapper(Parcel in) {
		// The message is read using RTLotMessage's class loader, matching the single
		// writeParcelable call in writeToParcel.
		rtLotMessage = in.readParcelable(RTLotMessage.class.getClassLoader());
	}

	/**
	 * getEndTime is treated as milliseconds and truncated to whole seconds. For example, 90500
	 * gives 90.
	 */
	private long getSelectingTimeInSeconds() {
		return TimeUnit.MILLISECONDS.toSeconds(rtLotMessage.getEndTime());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getId() {
		// A group is identified by its group item's id and a single lot by the lot's id.
		return isGroup() ? rtLotMessage.getGroupItem().getId() : getLot().getId();
	}

	public AuctionDetailEntry getAuction() {
		return rtLotMessage.getAuction();
	}

	public RTBid[] getBids() {
		return rtLotMessage.getBids();
	}

	public GroupItem getGroupItem() {
		return rtLotMessage.getGroupItem();
	}

	public AuctionLotDetailEntry getLot() {
		return rtLotMessage.getLot();
	}

	public String getMode() {
		return rtLotMessage.getMode();
	}

	public RTState getState() {
		return rtLotMessage.getState();
	}

	public TakeBetween getTakeBetween() {
		return rtLotMessage.getTakeBetween();
	}

	public int getLotCount() {
		return rtLotMessage.getLots().size();
	}

	public int getTimesTheMoneyVisibility() {
		// INVISIBLE hides the badge but keeps its layout space, unlike GONE.
		return isTimesTheMoney() ? View.VISIBLE : View.INVISIBLE;
	}

	public boolean isGroup() {
		return rtLotMessage.isGroup();
	}

	public boolean isTimesTheMoney() {
		return rtLotMessage.isTimesTheMoney();
	}

	public void setLot(AuctionLotDetailEntry lot) {
		rtLotMessage.setLot(lot);
	}

	public List<AuctionLotDetailEntry> getLots() {
		return rtLotMessage.getLots();
	}

	public String getModeTitle(Resources resources) {
		// A switch on a String throws NullPointerException when the mode is null. Modes other than
		// the four cases return the literal "Wrong mode".
		switch (rtLotMessage.getMode()) {
			case "take_any_quantity":
				return resources.getString(R.string.choice_mode_take_any_quantity_title);
			case "take_between_x_and_y":
				// The take-between minimum and maximum fill the title's two format arguments.
				return resources.getString(R.string.choice_mode_take_between_x_and_y_title, getTakeBetween().getMin(), getTakeBetween().getMax());
			case "take_only_one":
				return resources.getString(R.string.choice_mode_take_only_one_title);
			case "one_bid_take_all":
				return resources.getString(R.string.choice_mode_one_bid_take_all_title);
			default:
				return "Wrong mode";
		}
	}

	public String getModeDescription(Resources resources) {
		switch (rtLotMessage.getMode()) {
			case "take_any_quantity": {
				// Both quantity modes share the general description, formatted with the seconds
				// value.
				String inputString = resources.getString(R.string.choice_mode_general_description,
						getSelectingTimeInSeconds());
				return BrandingController.transformToHybridText(inputString);
			}
			case "take_between_x_and_y": {
				String inputString = resources.getString(R.string.choice_mode_general_description,
						getSelectingTimeInSeconds());
				return BrandingController.transformToHybridText(inputString);
			}
			case "take_only_one": {
				String inputString = resources.getString(R.string.choice_mode_take_only_one_description,
						getSelectingTimeInSeconds());
				return BrandingController.transformToHybridText(inputString);
			}
			case "one_bid_take_all": {
				// This mode's description takes no time argument.
				String inputString = resources.getString(R.string.choice_mode_one_bid_take_all_description);
				return BrandingController.transformToHybridText(inputString);
			}
			default:
				return "Wrong mode";
		}
	}

	/**
	 * Linear search returning the index of the first lot whose identity equals the item's. A null
	 * item or a null identity returns -1.
	 */
	private int getPositionOfItem(AuctionLotSummaryEntry item) {
		if (item == null) {
			return -1;
		}

		for (int i = 0; i < getLots().size(); i++) {
			AuctionLotSummaryEntry entry = getLots().get(i);
			if (item.getLotIdentity() != null && item.getLotIdentity().equals(entry.getLotIdentity())) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Each input entry replaces the lot at its matched index in the wrapped message's list.
	 * Entries without a match are ignored, and if two inputs share an identity the later one wins.
	 * For example, updated lot B matching index 1 of [A, B, C] gives [A, B', C].
	 */
	public final void updateItems(List<AuctionLotDetailEntry> arrayList) {
		for (AuctionLotDetailEntry item : arrayList) {

			int location = getPositionOfItem(item);
			if (location != -1) {
				getLots().set(location, item);
			}
		}
	}

	public final boolean isWon() {
		// A group counts as won when any lot in it is won; an empty group gives false.
		if (isGroup()) {
			for (AuctionLotDetailEntry auctionLotEntry : rtLotMessage.getLots()) {
				if (auctionLotEntry.isWon()) {
					return true;
				}
			}
			return false;
		} else {
			AuctionLotDetailEntry lotEntry = getLot();
			return lotEntry.isWon();
		}
	}

	public final int howManyLotsAreWon() {
		// The count is meant for groups only; the check guards that before counting.
		Checks.checkTrue(isGroup());

		int wonCount = 0;
		for (AuctionLotDetailEntry entry : rtLotMessage.getLots()) {
			if (entry.isWon()) {
				// For example, a group of five lots with three won returns 3.
				wonCount++;
			}
		}
		return wonCount;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("LotWrapper{");
		sb.append("rtLotMessage=").append(rtLotMessage);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the wrapped message is written, which is what the Parcel constructor reads.
		dest.writeParcelable(rtLotMessage, flags);
	}
}
